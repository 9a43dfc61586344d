/*
 * Lists products like the plain product list, but adds a term in days, an expected rate and a buy
 * button to each row. Tapping the buy area passes that row's ObjList to the
 * ListClickBuyButtonInter set through setListClickBuyButtonInter. Rows with status 2 or 3 disable
 * the button and show it as sold out. The principal label and income figure follow the plain list:
 * yuan for type "3" and grams otherwise, with the gains string scaled by ArithUtils.mul with 10000
 * and cast to int.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.ObjList;
import com.raltarel.app.interfaces.ListClickBuyButtonInter;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.StrUtil;

import java.util.List;

public class MelistAdapterTiYanJin extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private List<ObjList> lists;
    private ObjList listInfo;
	/**
	 * The buy click handler calls this without a check, so setListClickBuyButtonInter must run
	 * before any buy area is tapped.
	 */
	ListClickBuyButtonInter listClickBuyButtonInter;

	public MelistAdapterTiYanJin(Context context, List<ObjList> lists) {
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
			convertView = View.inflate(context, R.layout.item_my_product_tiyanjin, null);
			holder.tvProductName = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.tvCapitalName = (TextView) convertView.findViewById(R.id.tv_capital_name);
			holder.tvCapitalCount = (TextView) convertView.findViewById(R.id.tv_capital_count);
			holder.tvIncome = (TextView) convertView.findViewById(R.id.tv_income);
			holder.rlBuy = (RelativeLayout) convertView.findViewById(R.id.rl_buy);
			holder.tvBuy = (TextView) convertView.findViewById(R.id.tv_buy);
			holder.llLiveClick = (LinearLayout)convertView.findViewById(R.id.ll_liveClick);
			holder.leaveTime = (TextView)convertView.findViewById(R.id.tv_leaveTime);
			holder.preCent = (TextView)convertView.findViewById(R.id.tv_percent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ObjList list = lists.get(position);

		// A new listener per bind captures this row's ObjList, so a recycled row reports the item
		// it now shows.
		holder.rlBuy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listClickBuyButtonInter.click(list);
			}
		});

		// The term goes between 期限 and 天, e.g. a limit term of 30 reads "期限30天" (term 30 days).
		holder.leaveTime.setText("期限"+list.getLimit_term()+"天");
		holder.preCent.setText(list.getExcept_rate());
		holder.tvProductName.setText(list.getObj_name());
		if("3".equals(list.getObj_type())){
			holder.tvCapitalName.setText("本金(元)");
		}else{
			holder.tvCapitalName.setText("本金(克)");
		}
		
		holder.tvCapitalCount.setText(list.getMy_amount());
		int income = (int) ArithUtils.mul(StrUtil.strToDouble(list.getGains()), 10000);
		holder.tvIncome.setText(income + "");

		// Status 2 or 3 disables the buy area and shows 售罄 (sold out) in gray; every other status
		// enables it with 买金 (buy gold) in blue. Both branches set all three properties, so
		// recycled rows are fully reset.
		if (list.getStatus() == 3 || list.getStatus() == 2) {
			holder.rlBuy.setEnabled(false);
			holder.tvBuy.setTextColor(context.getResources().getColor(R.color.bt_gray));
			holder.tvBuy.setText("售罄");
		} else {
			holder.rlBuy.setEnabled(true);
			holder.tvBuy.setTextColor(context.getResources().getColor(R.color.blue_text_color));
			holder.tvBuy.setText("买金");
		}

		return convertView;
	}

	class ViewHolder {
		LinearLayout llLiveClick;
		TextView tvProductName;
		TextView tvCapitalName;
		TextView tvCapitalCount;
		TextView tvIncome;
		TextView tvBuy;
		RelativeLayout rlBuy;
		TextView leaveTime;
		TextView preCent;
	}

	/**
	 * Registers the receiver of buy clicks, replacing any earlier one.
	 */
	public void setListClickBuyButtonInter(ListClickBuyButtonInter listClickBuyButtonInter) {
		this.listClickBuyButtonInter = listClickBuyButtonInter;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sell:

			break;
	   case R.id.btn_buy:

			 break;

		}
	}
}
