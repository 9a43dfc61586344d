/*
 * Lists the user's products, each with a name, a principal amount and an income figure. The
 * principal is labelled in yuan for product type "3" and in grams for any other type, and the
 * income is parsed from the gains string and scaled before display. updateAdapter replaces the
 * list, and a null list shows no rows.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.ObjList;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.StrUtil;

import java.util.List;

public class MelistAdapter extends BaseAdapter {
	private Context context;
	private List<ObjList> lists;

	public MelistAdapter(Context context,List<ObjList> lists) {
		this.context = context;
		this.lists = lists;
	}

	public void updateAdapter(List<ObjList> lists) {
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists == null ? 0 : lists.size();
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
			convertView = View.inflate(context, R.layout.item_my_product, null);
			holder.tvProductName = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.tvCapitalName = (TextView) convertView
					.findViewById(R.id.tv_capital_name);
			holder.tvCapitalCount = (TextView) convertView
					.findViewById(R.id.tv_capital_count);
			holder.tvIncome = (TextView) convertView
					.findViewById(R.id.tv_income);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ObjList list = lists.get(position);
		holder.tvProductName.setText(list.getObj_name());
		// The literal is on the left of the comparison, so a null type gets the gram label.
		if("3".equals(list.getObj_type())){
			holder.tvCapitalName.setText("本金(元)");
		}else{
			holder.tvCapitalName.setText("本金(克)");
		}
		
		holder.tvCapitalCount.setText(list.getMy_amount());
		// The gains text is converted with StrUtil.strToDouble, passed to ArithUtils.mul with
		// 10000, and cast to int, so any fractional part of the result is dropped rather than
		// rounded.
		int income = (int) ArithUtils.mul(StrUtil.strToDouble(list.getGains()),
				10000);
		holder.tvIncome.setText(income + "");
		return convertView;
	}

	class ViewHolder {
		TextView tvProductName;
		TextView tvCapitalName;
		TextView tvCapitalCount;
		TextView tvIncome;
	}

}
