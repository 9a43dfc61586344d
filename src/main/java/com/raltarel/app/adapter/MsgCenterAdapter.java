/*
 * Shows a list of MsgCenterInfo entries, one title per row, using the record_item layout that the
 * record adapters also use. updateAdapter swaps the list and notifies the view, and getView reuses
 * rows through a ViewHolder stored in the tag.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.MsgCenterInfo;

import java.util.List;

/**
 * 消息中心列表 adapter，每行显示消息标题，点击由 MsgCenterActivity 打开消息链接
 */
public class MsgCenterAdapter extends BaseAdapter {
	private Context context;
	private List<MsgCenterInfo> lists;

	/**
	 * Takes the list first and the context second, the reverse of the other adapters in this
	 * package.
	 */
	public MsgCenterAdapter(List<MsgCenterInfo> lists, Context context) {
		this.context = context;
		this.lists = lists;
	}

	public void updateAdapter(List<MsgCenterInfo> lists) {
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
			// Only the title view is looked up and bound, so tv_recordValue keeps whatever text
			// the layout itself gives it.
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_recordTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MsgCenterInfo info = lists.get(position);
		holder.tvTitle.setText(info.getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
	}
}
