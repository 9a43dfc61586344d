/*
 * Binds transaction records to rows. Each row shows the order time split at its first space, the
 * product name, the order status and a signed amount. Sell or withdraw entries get a minus sign
 * and the sell colour; all other names get a plus sign and the gain colour. The amount string has
 * any '-' removed and is cut to at most four decimals before the sign is prefixed.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.SimproRecJindiliInfo;

import java.util.List;

public class BusRecordAdapter extends BaseAdapter{
	private Context context;
	private List<SimproRecJindiliInfo> lists;
	public  BusRecordAdapter(Context context, List<SimproRecJindiliInfo> lists){
		this.context = context;
		this.lists = lists;
	}
	
	public void updateAdapter(List<SimproRecJindiliInfo> lists){
		this.lists = lists;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// There is no null check here, so the list passed in must never be null.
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.busrecord_list_item, null);
			holder.tvOrderTimeYear = (TextView) convertView.findViewById(R.id.tv_orderTime_year);//交易时间 年
			holder.tvOrderTimeTime = (TextView) convertView.findViewById(R.id.tv_orderTime_time);//交易时间 时分秒
			holder.name = (TextView) convertView.findViewById(R.id.tv_proName);//产品名称（买克，卖克）
			holder.tvOStatus = (TextView) convertView.findViewById(R.id.tv_o_staus);//买入状态
			holder.amount = (TextView) convertView.findViewById(R.id.tv_mountMoney);//金额
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//显示数据
		SimproRecJindiliInfo simproRecInfo = lists.get(position);
		
		// order_time must contain a space. If it does not, indexOf is -1 and substring(0, -1)
		// throws.
		String orderTimeYear = simproRecInfo.getOrder_time().substring(0, simproRecInfo.getOrder_time().indexOf(" "));//交易时间 年
		String orderTimeTime = simproRecInfo.getOrder_time().substring(simproRecInfo.getOrder_time().indexOf(" ")+1, simproRecInfo.getOrder_time().length());//交易时间 时分秒
		holder.tvOrderTimeYear.setText(orderTimeYear);
		holder.tvOrderTimeTime.setText(orderTimeTime);
		
		holder.name.setText(simproRecInfo.getName());//产品名称（买克/卖克,提克币）
		
		//买克和卖 克数都显示 + 卖克 卖克用 - 表示，其他状态和买克相同没有符号
		if("卖金".equals(simproRecInfo.getName()) || "提金".equals(simproRecInfo.getName())){//卖克重量 -
			holder.tvOStatus.setText(simproRecInfo.getO_status());
			// Removing every '-' first means the prefix added below is the only sign, so "-1.5"
			// cannot turn into "--1.5".
			String simproRecInfoObjIN = simproRecInfo.getObj_amount().replace("-", "");//如果返回值就有- 则先把- 号去掉
			//截取到小数点后4位
			String obj = simproRecInfoObjIN.indexOf(".") < 0 ? simproRecInfoObjIN : simproRecInfoObjIN.substring(0, Math.min(simproRecInfoObjIN.indexOf(".")+5, simproRecInfoObjIN.length()));
			holder.amount.setText("-"+obj);//重量
			holder.amount.setTextColor(context.getResources().getColor(R.color.sell_gold_text_color));
		}else{//买入重量 +
			holder.tvOStatus.setText(simproRecInfo.getO_status());
			String simproRecInfoObjIN = simproRecInfo.getObj_amount().replace("-", "");//如果返回值就有- 则先把- 号去掉
			//截取到小数点后4位
			String obj = simproRecInfoObjIN.indexOf(".") < 0 ? simproRecInfoObjIN : simproRecInfoObjIN.substring(0, Math.min(simproRecInfoObjIN.indexOf(".")+5, simproRecInfoObjIN.length()));
			// Same truncation as the outflow branch, but with a '+' prefix and the gain colour.
			holder.amount.setText("+"+obj);//重量
			holder.amount.setTextColor(context.getResources().getColor(R.color.jinbaoli_gain_color));
		}
		
		return convertView;
	}
	
	
	class ViewHolder{
		TextView tvOrderTimeYear;//交易时间 年
		TextView tvOrderTimeTime;//交易时间 时分秒
		TextView name;//产品名称
		TextView tvOStatus;//买入状态
		TextView amount;//克数
	}
}
