/*
 * Binds held or matured records to rows in the same melist_item layout. The order time is split at
 * its first space, and each row shows the amount, a gains value and the end-time label. Gains
 * without a minus sign are parsed and scaled by 10000 with ArithUtils.mul before formatting;
 * signed values are shown raw with extra right padding. The end-time text is coloured unless it
 * equals the matured label.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.SimproRecJindiliInfo;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.StrUtil;

import java.util.List;

/***
 * 金滴利[持有中 已到期]
 */
public class BusDetailJindiliAdapter extends BaseAdapter {
	private List<SimproRecJindiliInfo> lists ;//列表
	private Context context;
	
	public  BusDetailJindiliAdapter(Context context, List<SimproRecJindiliInfo> lists){
		this.context = context;
		this.lists = lists;
	}
	//更新adapter
	public void updateAdapter(List<SimproRecJindiliInfo> lists){
		this.lists = lists;
		notifyDataSetChanged();
	}
	@Override//列表长度
	public int getCount() {
		// A null list reports zero rows, so getItem and getView are never reached with it.
		return lists == null ? 0 :lists.size();
	}
	@Override//列表项
	public Object getItem(int position) {
		return lists.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null ;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.melist_item, null);
			holder.tvCreateTime_year = (TextView) convertView.findViewById(R.id.tv_createTime_year);//买入时间 年
			holder.tvCreateTime_time = (TextView) convertView.findViewById(R.id.tv_createTime_time);//买入时间 时分秒
			holder.tvKS = (TextView) convertView.findViewById(R.id.tv_KS);//买入 克数
			holder.tvJD = (TextView) convertView.findViewById(R.id.tv_JD);//估算益统计率值  CurrentIncomeLabel 
			holder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_endTime);//到期时间 释放日期
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		SimproRecJindiliInfo simproRecInfo = lists.get(position);
		// order_time must contain a space, otherwise substring(0, -1) throws. The date part ends
		// before the first space, and the time part is everything after it.
		String createTime_year = simproRecInfo.getOrder_time().substring(0, simproRecInfo.getOrder_time().indexOf(" "));//买入时间
		String createTime_time = simproRecInfo.getOrder_time().substring(simproRecInfo.getOrder_time().indexOf(" ")+1, simproRecInfo.getOrder_time().length());
		
		holder.tvCreateTime_year.setText(createTime_year);
		holder.tvCreateTime_time.setText(createTime_time);
		holder.tvKS.setText(simproRecInfo.getObj_amount());//买入 克数
	
		//估算益统计率值  CurrentIncomeLabel 的效果处理
		String gains= simproRecInfo.getGains().trim();
		// Only values with no '-' at all are scaled. The product passes through ArithUtils.mul,
		// then is formatted by StrUtil and trimmed before display.
		if(!gains.contains("-")){//不带一个- 号
			double value = StrUtil.strToDouble(gains);
			String temp =StrUtil.subDotNumNoCludeDot("" + ArithUtils.mul(value,10000)  , 0);
			temp = temp.trim();
			holder.tvJD.setText(temp);
		}else{
			// Signed values keep the server text and get 20 dp of right padding so they line up
			// differently from scaled values.
			holder.tvJD.setPadding(0, 0, CommonUtil.dip2px(context, 20), 0);
			holder.tvJD.setText(gains);//开始是0.00 结尾是 -0.00368 这个样子
		}
		
		//根据日期判断 给什么颜色
		if("已到期".equals(simproRecInfo.getEnd_time())){
			holder.tvEndTime.setText(simproRecInfo.getEnd_time());//释放日期
			
		}else{
			holder.tvEndTime.setText(simproRecInfo.getEnd_time());//释放日期
			holder.tvEndTime.setTextColor(context.getResources().getColor(R.color.sell_gold_text_color));
		}
		// Sets the same end-time text again after the branch above, so the displayed value does
		// not depend on which branch ran.
		holder.tvEndTime.setText(simproRecInfo.getEnd_time());
		return convertView;
	}
	class ViewHolder{
		TextView tvCreateTime_year;//买入时间 year
		TextView tvCreateTime_time;//买入时间 time
		TextView tvKS;//买入克数 overWeight
		TextView tvJD;//本金  principalLabel AccumulatedIncomeLabel 
		TextView tvEndTime;//到期时间 //releaseDateLabel  最后需要显示本金... 持有中... 已到期
	}
}
