/*
 * Renders CodeListedInfo records into codelisting_item rows with four texts: gold amount, source
 * name, receive time and status. updateList replaces the backing list and notifies the ListView.
 * getView inflates a row only when none is recycled, and otherwise pulls the cached views from the
 * ViewHolder tag.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.CodeListedInfo;

import java.util.List;

/**
 * 领取记录列表 adapter，与 CodeListingAdapter 用同一行布局：金豆数、来源、领取时间和状态
 */
public class CodeListedAdapter extends BaseAdapter {
	private Context context;
	private List<CodeListedInfo> lists;

	public CodeListedAdapter(Context context, List<CodeListedInfo> lists) {
		this.context = context;
		this.lists = lists;
	}

	public void updateList(List<CodeListedInfo> lists) {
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
			// The four lookups below run once per inflated row and recycled rows skip them, so the
			// holder must keep every view that is rebound further down.
			convertView = View.inflate(context, R.layout.codelisting_item, null);
			holder.tvGains = (TextView) convertView.findViewById(R.id.tv_gains);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_YXTime);
			holder.tvResource = (TextView) convertView.findViewById(R.id.tv_resource);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_revice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CodeListedInfo info = lists.get(position);
		// gold_amount "50" shows as "50金豆", and receive_time T shows as "领取时间 T", keeping the
		// space after the prefix.
		holder.tvGains.setText(info.getGold_amount() + "金豆");
		holder.tvTime.setText("领取时间 " + info.getReceive_time());
		holder.tvResource.setText(info.getPrname());
		holder.tvStatus.setText(info.getO_status());
		return convertView;
	}

	class ViewHolder {
		TextView tvGains;
		TextView tvTime;
		TextView tvResource;
		TextView tvStatus;
	}
}
