/*
 * Shows money-box history in two row styles. Entries whose type is "in" or "out" become transfer
 * rows with a signed amount, a status badge, and order and completion times. Every other entry
 * becomes a gain row with a title, a date, an optional remark and a gray amount. getItemViewType
 * picks the style and getView builds the matching holder and layout, while updateAdapter swaps in
 * a new list and redraws.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.GiansMoneyBoxListInfo;

import java.util.List;

public class GainForMoneyBoxAdapter extends BaseAdapter {

	private Context context;
	private List<GiansMoneyBoxListInfo> lists;
	/**
	 * TYPE_SWITCH marks the "in"/"out" transfer rows and TYPE_GAIN all others; currentType holds
	 * the type of the row most recently bound.
	 */
	private static final int TYPE_SWITCH = 1;
	private static final int TYPE_GAIN = 2;
	private static int currentType = 0;

	public GainForMoneyBoxAdapter(Context context, List<GiansMoneyBoxListInfo> lists) {
		this.context = context;
		this.lists = lists;
	}

	public void updateAdapter(List<GiansMoneyBoxListInfo> list) {
		this.lists = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The literal is on the left of each comparison, so an entry with a null type falls
		// through to TYPE_GAIN.
		if ("in".equals(lists.get(position).getType()) || "out".equals(lists.get(position).getType()))
			return TYPE_SWITCH;
		return TYPE_GAIN;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		currentType = getItemViewType(position);
		if (currentType == TYPE_SWITCH) {
			SwitchInOutViewHolder holder = null;
			// A new row is inflated every time; convert views are not reused
			if (true) {
				holder = new SwitchInOutViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gain_for_money_box_switch, null);
				holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
				holder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
				holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_orderTime);
				holder.tvCompleteTimeText = (TextView) convertView.findViewById(R.id.tv_completeTimeText);
				holder.tvCompleteTime = (TextView) convertView.findViewById(R.id.tv_completeTime);
				convertView.setTag(holder);
			} else {
				holder = (SwitchInOutViewHolder) convertView.getTag();
			}
			String text = lists.get(position).getTitle();
			holder.tvText.setText(text);

			// "in" gets a plus sign and "out" a minus, e.g. money "100.00" reads " + 100.00" or "
			// - 100.00".
			if ("in".equals(lists.get(position).getType())) {
				holder.tvValue.setText(" + " + lists.get(position).getMoney());
			} else if ("out".equals(lists.get(position).getType())) {
				holder.tvValue.setText(" - " + lists.get(position).getMoney());
			}

			holder.tvOrderTime.setText(lists.get(position).getOrder_time());
			holder.tvCompleteTime.setText(lists.get(position).getComplete_time());
			// Status "9" shows 成功 (success) on the success badge and labels the completion time as
			// arrival time. "0" shows 处理中 (processing) on a gray badge with an expected-arrival
			// label. Any other status shows 失败 (failure) with a failure-time label.
			if (lists.get(position).getStatus().equals("9")) {
				holder.tvStatus.setText("成功");
				holder.tvStatus.setBackgroundResource(R.drawable.success_shape);
				holder.tvCompleteTimeText.setText("到账时间：");
			} else if (lists.get(position).getStatus().equals("0")) {
				holder.tvStatus.setText("处理中");
				holder.tvStatus.setBackgroundResource(R.drawable.grey_shape);
				holder.tvCompleteTimeText.setText("预计到账：");
			} else {
				holder.tvStatus.setText("失败");
				holder.tvStatus.setBackgroundResource(R.drawable.grey_shape);
				holder.tvCompleteTimeText.setText("失败时间：");
			}

		} else {
			GainViewHolder holder = null;
			if (true) {
				holder = new GainViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gain_for_money_box, null);
				holder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
				holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
				convertView.setTag(holder);
			} else {
				holder = (GainViewHolder) convertView.getTag();
			}
			String text = lists.get(position).getTitle();
			holder.tvText.setText(text);

			holder.tvTime.setText(lists.get(position).getDate());
			// A remark equal to the text "null" is hidden with INVISIBLE, which keeps its space in
			// the row; any other remark is shown in parentheses, e.g. "bonus" reads "(bonus)".
			if (lists.get(position).getRemark().equals("null")) {
				holder.tvRemark.setVisibility(View.INVISIBLE);
			} else {
				holder.tvRemark.setVisibility(View.VISIBLE);
				holder.tvRemark.setText("(" + lists.get(position).getRemark() + ")");
			}

			// Gain amounts are shown exactly as given, without a sign, and always in the gray text
			// colour.
			holder.tvValue.setText(lists.get(position).getMoney());
			holder.tvValue.setTextColor(context.getResources().getColor(R.color.text_gray));
		}
		return convertView;
	}

	/**
	 * Holds the four views of a gain row.
	 */
	class GainViewHolder {
		TextView tvText;
		TextView tvRemark;
		TextView tvTime;
		TextView tvValue;
	}

	/**
	 * Holds a transfer row's views; tvCompleteTimeText is the label beside tvCompleteTime, and its
	 * wording changes with the status.
	 */
	class SwitchInOutViewHolder {
		TextView tvText;
		TextView tvStatus;
		TextView tvValue;

		TextView tvOrderTime;
		TextView tvCompleteTimeText;
		TextView tvCompleteTime;

	}
}
