/*
 * Lists income entries, each with a gold amount after a plus sign, a title, and an icon shown only
 * for entries of type "7". setData swaps the backing list and redraws, and rows reuse views
 * through a ViewHolder kept in the view tag.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.IncomListChildInfo;

import java.util.List;

public class IncomeListAdapter extends BaseAdapter {

	private Context context;
	private List<IncomListChildInfo> infos;

	public IncomeListAdapter(Context context, List<IncomListChildInfo> infos) {
		this.context = context;
		this.infos = infos;
	}

	public void setData(List<IncomListChildInfo> infos) {
		this.infos = infos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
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
			convertView = View.inflate(context, R.layout.income_item, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_incomeGold);
			holder.tvIncomeGold = (TextView) convertView.findViewById(R.id.tv_incomeGold);
			holder.tvIncomeReason = (TextView) convertView.findViewById(R.id.tv_incomeReason);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IncomListChildInfo info = infos.get(position);
		// A goldnum of 20, for example, reads "+20".
		holder.tvIncomeGold.setText("+" + info.getGoldnum());
		holder.tvIncomeReason.setText(info.getVtitle());
		// The icon is hidden first on every bind and then shown for type "7", so a recycled row
		// never keeps an earlier entry's icon. A null type compares false and stays hidden.
		holder.ivIcon.setVisibility(View.INVISIBLE);
		if("7".equals(info.getType())){
			holder.ivIcon.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvIncomeGold;
		TextView tvIncomeReason;
		ImageView ivIcon;
	}

}
