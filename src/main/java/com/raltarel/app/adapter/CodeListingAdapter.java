/*
 * Lists code-listing rows, each showing a gold-bean amount, an expiry date, a resource name and a
 * status label, and hands a row's code to the ReviceInter callback when its status label is
 * tapped. updateList replaces the whole list and triggers a redraw, and rows reuse inflated views
 * through a ViewHolder kept as the view tag.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.CodeListingInfo;
import com.raltarel.app.interfaces.ReviceInter;

import java.util.List;

public class CodeListingAdapter extends BaseAdapter {
	private Context context;
	private List<CodeListingInfo> lists;
	/**
	 * Receives the trimmed code of whichever row's status label is tapped; the click handler calls
	 * it directly, so it must be non-null before any label is tapped.
	 */
	ReviceInter reviceInter;

	public CodeListingAdapter(Context context, List<CodeListingInfo> lists,
			ReviceInter reviceInter) {
		this.context = context;
		this.lists = lists;
		this.reviceInter = reviceInter;
	}

	public void updateList(List<CodeListingInfo> lists) {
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
		ViewHolder holder = null;
		// A fresh row is inflated and its four TextViews looked up once; a recycled row gets the
		// same holder back from its tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.codelisting_item, null);
			holder.tvGains = (TextView) convertView.findViewById(R.id.tv_gains);
			holder.tvYxTime = (TextView) convertView.findViewById(R.id.tv_YXTime);
			holder.tvResrouce = (TextView) convertView.findViewById(R.id.tv_resource);
			holder.tvrevice = (TextView) convertView.findViewById(R.id.tv_revice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CodeListingInfo info = lists.get(position);
		// The amount is followed by the 金豆 (gold bean) unit, e.g. an amount of 50 reads "50金豆".
		holder.tvGains.setText(info.getGold_amount() + "金豆");
		holder.tvYxTime.setText("有效期至" +info.getInvalidate_time());
		// The resource text is written only for a non-empty name, and is trimmed first.
		if(!TextUtils.isEmpty(info.getPrname())){
			holder.tvResrouce.setText(info.getPrname().trim());
		}
        
		holder.tvrevice.setText(info.getO_status());
		// A new listener is attached on every bind, so the captured info always matches what a
		// recycled row now shows.
		holder.tvrevice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reviceInter.clickRevice(info.getCode().trim());
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvGains;
		TextView tvYxTime;
		TextView tvResrouce;
		TextView tvrevice;
	}

}
