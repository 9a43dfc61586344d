/*
 * Lists InviteRecordChildInfo entries in the shared record_item row, with mobile in the title slot
 * and reg_time in the value slot. updateList swaps in a new list and notifies the view, and rows
 * are recycled through a ViewHolder held in each view's tag.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.InviteRecordChildInfo;

import java.util.List;

/**
 * 推荐结果列表 adapter，每行显示被推荐人的手机号和注册时间
 */
public class InviteRecordAdapter extends BaseAdapter {
	private Context context;
	private List<InviteRecordChildInfo> lists;

	public InviteRecordAdapter(Context context, List<InviteRecordChildInfo> lists) {
		this.context = context;
		this.lists = lists;
	}

	/**
	 * Pass a non-null list: getCount calls size on it directly, so null throws
	 * NullPointerException on the next layout pass.
	 */
	public void updateList(List<InviteRecordChildInfo> lists) {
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
		// The id is the row index, so it changes for any row whose position shifts after
		// updateList.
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
		InviteRecordChildInfo info = lists.get(position);
		holder.tvTitle.setText(info.getMobile());
		holder.tvValue.setText(info.getReg_time());
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvValue;
	}
}
