/*
 * Supplies a ListView with one row per BankInfo, showing only its name. getView inflates
 * banklist_item only when no recycled row is offered, caches the TextView in a ViewHolder stored
 * as the view's tag, and rebinds the text on every call.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.BankInfo;

import java.util.List;

/**
 * 选择列表（银行、地区、金条规格等）adapter，每行显示 BankInfo 的名称
 */
public class BankListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference with no update method, so a caller that changes this list must call
	 * notifyDataSetChanged itself; a null list makes getCount throw NullPointerException.
	 */
	private List<BankInfo> lists;

	public BankListAdapter(Context context, List<BankInfo> lists) {
		this.context = context;
		this.lists = lists;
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
			convertView = View.inflate(context, R.layout.banklist_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_bankItemName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(lists.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
	}
}
