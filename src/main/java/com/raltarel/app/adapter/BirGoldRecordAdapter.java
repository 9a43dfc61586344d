/*
 * Binds each BirthGoldInfo to a two-text row from record_item, with order_time as the title and
 * gains as the value. updateAdapter swaps the whole list and triggers a redraw, while getView
 * reuses recycled rows through a ViewHolder kept in the view tag.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.BirthGoldInfo;

import java.util.List;

/**
 * 收益明细列表 adapter，每行显示日期和当天收益
 */
public class BirGoldRecordAdapter extends BaseAdapter {
	private Context context;
	private List<BirthGoldInfo> lists;

	public BirGoldRecordAdapter(Context context, List<BirthGoldInfo> lists) {
		this.context = context;
		this.lists = lists;
	}

	public void updateAdapter(List<BirthGoldInfo> lists) {
		// Replaces the reference rather than merging, so the old list is no longer read after this
		// call.
		this.lists = lists;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.record_item, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_recordTitle);
			holder.tvValue = (TextView) convertView.findViewById(R.id.tv_recordValue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BirthGoldInfo info = lists.get(position);
		holder.tvTitle.setText(info.getOrder_time());
		// Plain string concatenation: gains "0.05" renders as "+0.05克", and a null gains renders
		// as "+null克".
		holder.tvValue.setText("+" + info.getGains() + "克");
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvValue;
	}
}
