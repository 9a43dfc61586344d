/*
 * Lists the red packets the user can apply, plus one trailing row for using none. The row whose
 * index equals Constant.LASTCLICKITEM shows a check image. The selection lives in that shared
 * constant rather than in the adapter, so the mark follows its value whenever rows are rebound.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.MyAvaiableRedPackage;
import com.raltarel.app.util.Constant;

import java.util.List;

public class GoldRedPackagesAdapter extends BaseAdapter{
	private Context context;
	private List<MyAvaiableRedPackage> lists;

	public GoldRedPackagesAdapter(Context context,List<MyAvaiableRedPackage> lists) {
		this.context = context;
		this.lists = lists;
	}

	public void updateAdapter(List<MyAvaiableRedPackage> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One row more than the list holds, for the trailing 不使用红包 (no red packet) row; a null
		// list gives zero rows.
		return lists==null?0:lists.size()+1;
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
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View
					.inflate(context, R.layout.gold_red_packages, null);
			holder.ivSelected_one = (ImageView) convertView.findViewById(R.id.iv_selected_one);
			holder.tvPackagesText = (TextView) convertView.findViewById(R.id.tv_packagesText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The index equal to the list size is the extra row, so it gets a fixed label instead of a
		// list entry.
		if(position==lists.size()){
			holder.tvPackagesText.setText("不使用红包");
		}else{
			MyAvaiableRedPackage marp = lists.get(position);
			holder.tvPackagesText.setText(marp.getName());
		}
		
		holder.ivSelected_one = (ImageView) convertView.findViewById(R.id.iv_selected_one);
		// A LASTCLICKITEM equal to the list size marks the no-packet row. Visibility is set both
		// ways on every bind, so a recycled row never keeps an old check mark.
		if(Constant.LASTCLICKITEM==position){
			holder.ivSelected_one.setVisibility(View.VISIBLE);
		}else{
			holder.ivSelected_one.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView tvPackagesText;
		ImageView ivSelected_one;
	}
}
