/*
 * Draws each detail entry as a horizontal bar whose width is proportional to its amount, relative
 * to the largest amount in the list. Each row also shows the date, the scaled amount and a gift
 * marker. Tapping a row reveals an overlay text view that a background thread widens 2 px at a
 * time by posting message 1 to the handler. Message 0, sent 3 seconds after the tap, hides the
 * overlay again. The click path, the handler and the thread share the list items' showFlag/first
 * flags, tempTvFloat, totalFloatLength and floatWidth. updateAdatper must run before bars are
 * scaled, because it is what computes maxCount.
 */
package com.raltarel.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.BirGoDetailInfo;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.DateUtil;
import com.raltarel.app.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 金生宝详情列表 adapter
 */
public class BirthGoldAdapter extends BaseAdapter {

	/**
	 * Drawable width for the bar: the width passed to the constructor minus 10 dp.
	 */
	private int maxWidth;
	private int height;
	private int dateLength;
	/**
	 * Largest amount ×10000 in the current list. While it is 0, bars keep only the date width.
	 */
	private int maxCount;
	Context context;

	/**
	 * Current overlay width in px. It is reset to 0 on each tap and grows by 2 per animation step.
	 */
	int totalFloatLength;
	TextView tempTvFloat;
	/**
	 * Once true, it stays true for the adapter's lifetime, so floatWidth is measured only on the
	 * first animation.
	 */
	boolean hasMesure = false;
	int floatWidth;

	Thread thread;
	/**   
	 * 显示tv_float的标区分是金生宝还是体验金
	 */
	String comeFrom = "JinShengBao";
	/**   
	 * 0：隐藏浮层；1：推进浮层动画
	 */
	Handler handler = new Handler(){
		// what 0 clears every overlay and restores the highlight on row 0. what 1 advances the
		// overlay for row msg.arg1.
		public void handleMessage(android.os.Message msg) {
			if(msg.what==0){
				changeShowFloagFlag(-1);
			}else if(msg.what==1){
				autoAdd(msg.arg1);
			}
		};
	};

	private List<BirGoDetailInfo> lists;
	public BirthGoldAdapter(Context context, List<BirGoDetailInfo> lists, int width) {
		this.context = context;
		this.lists = lists;
		
		//高度
		height = (int) context.getResources().getDimension(R.dimen.item_height);
		//时间TextView长度
		dateLength = (int) context.getResources().getDimension(R.dimen.dateLength);
		//内容总宽度
		maxWidth = width - CommonUtil.dip2px(context, 10);
	}
	
	public BirthGoldAdapter(Context context, List<BirGoDetailInfo> lists, int width,String comeFrom) {
		this.context = context;
		this.lists = lists;
		
		//高度
		height = (int) context.getResources().getDimension(R.dimen.item_height);
		//时间TextView长度
		dateLength = (int) context.getResources().getDimension(R.dimen.dateLength);
		//内容总宽度
		maxWidth = width - CommonUtil.dip2px(context, 10);
		this.comeFrom=comeFrom;
	}

	public void updateAdatper(List<BirGoDetailInfo> lists){
		this.lists = lists;
		// Reset before the scan so a shorter or smaller list does not keep an old maximum.
		maxCount = 0;
		//求出最大值
		for (int i = 0; i < this.lists.size(); i++) {
			BirGoDetailInfo birGoDetailInfo = lists.get(i);
			// The amount is scaled by 10000 and truncated to int, so "0.0125" gives 125. maxCount
			// starts again from 0 on each update. A null or non-numeric amount makes
			// parseDouble throw.
			int obj_amount = (int) ArithUtils.mul(Double.parseDouble(birGoDetailInfo.getObj_amount()), 10000);
			if(maxCount < obj_amount){
				maxCount = obj_amount;
			}
		}
		
		notifyDataSetChanged();
	}
	
	@Override//列表长度
	public int getCount() {
		return lists.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.adapter_cumulative_gold, null);
			holder.date = (TextView) convertView.findViewById(R.id.date_text);
			holder.tvSend = (TextView) convertView.findViewById(R.id.tv_send);
			holder.count = (TextView) convertView.findViewById(R.id.count_text);
			holder.relativeLayout = (RelativeLayout)convertView.findViewById(R.id.relativeLayout);
			holder.tvFloat = (TextView)convertView.findViewById(R.id.tv_float);
			holder.rlShowReason = (RelativeLayout) convertView.findViewById(R.id.rl_showReason);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		BirGoDetailInfo birGoDetailInfo = lists.get(position);
		// The default size is the date width only. It also resets a recycled row that still holds
		// a previous item's bar width.
		holder.relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(dateLength, height)); // 更改RelativeLayout的大小；

		if(maxCount != 0){
			//内容长度 = [(Double.parseDouble(birGoDetailInfo.getObj_amount()) * 10000)] * (内容总宽度 - 时间宽度) / 最大值
			int innerLength = (int) ArithUtils.mul(Double.parseDouble(birGoDetailInfo.getObj_amount()), 10000) * (maxWidth - dateLength) / maxCount;
			holder.relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(innerLength + dateLength, height)); // 更改RelativeLayout的大小；
		}
		String begin_date = birGoDetailInfo.getOrder_time();
		
		double obj_amount = ArithUtils.mul(Double.parseDouble(birGoDetailInfo.getObj_amount()), 10000);
		
		// The scaled amount is shown as an integer, e.g. "0.0125" is shown as "125".
		holder.count.setText((int) obj_amount+"");//重量
		holder.date.setText(DateUtil.parse(begin_date));//起息时间
		if("7".equals(birGoDetailInfo.getType())){//在表格更改一次性赠送
			holder.tvSend.setVisibility(View.VISIBLE);
		}else{
			holder.tvSend.setVisibility(View.GONE);
		}
		
		//判断是否显示的FloatTv
		if(!birGoDetailInfo.isShowFlag()){
			holder.tvFloat.setVisibility(View.GONE);
		}else{
			holder.tvFloat.setVisibility(View.VISIBLE);
		}
		
		//判断颜色用来区分是否最新
		if(position==0&&lists.get(0).isFirst()){
			holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.orange));
		}else{
			holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.birthGoldDefault));
		}
		
		//添加点击事件
		holder.rlShowReason.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(comeFrom.equals("TiYanJin")){
					//友盟事件统计
					MobclickAgent.onEvent(context, "46001");
				}
				// Dropping the queued hide and growth messages restarts the timer and the
				// animation when a row is tapped again.
				handler.removeMessages(0);
				handler.removeMessages(1);
				totalFloatLength = 0;
				tempTvFloat = holder.tvFloat;
				tempTvFloat.setText("");
				tempTvFloat.setBackgroundColor(context.getResources().getColor(R.color.transparent_xj_bg));
				//点击之后改变标志
				changeShowFloagFlag(position);
				showFloatAnim(holder.tvFloat, position);
				//3秒后自动隐藏
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		});
		
		return convertView;
	}
	
	/**
	 * 改变tv_float是否显示的标志，
	 * @param position 传入-1用于初始化 first
	 * 注意：先改变之后再调用showFloatAnim函数区
	 */
	final void changeShowFloagFlag(int position){
		//所有都改变为false
		for (BirGoDetailInfo bi : lists) {
			bi.setShowFlag(false);
		}
		//再将点击的index改变为true
		if(position != -1){
			//点击之后更改颜色Flag为不显示
			lists.get(0).setFirst(false);
			lists.get(position).setShowFlag(true);
		}else{
			lists.get(0).setFirst(true);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 执行动画
	 * @param view
	 * @param index 
	 */
	final void showFloatAnim(final TextView view, final int index){
		
		//求宽度
		ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
		// The listener returns true so drawing continues. It records the overlay's measured width
		// only the first time it fires.
		viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if(!hasMesure){
					floatWidth = view.getMeasuredWidth();
					LogUtil.i("xiao", "viewTreeObserver floatWidth:"+ floatWidth);
					hasMesure = true;
				}
				return true;
			}
		});
		 
		thread = new Thread(){
			public void run() {
				try {
					// Step count and delay spread the growth over roughly one second. Example:
					// floatWidth 300 → 302 steps and 1000/302+1 = 4 ms each. floatWidth 0 → 2
					// steps and 501 ms each.
					int num = floatWidth/1 + 2;
					int sleepTime = 1000 / num +1;
					LogUtil.i("xiao", "num:"+num+" sleepTime:"+sleepTime+" floatWidth:"+floatWidth);
					
					for (int i = 0; i < num; i++) {
						Message message = handler.obtainMessage();
						message.what = 1;
						message.arg1 = index;
						handler.sendMessage(message);
						sleep(sleepTime);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			};
		};
		
		// If the width is not known yet, the start is delayed 100 ms so a pre-draw pass can
		// measure it first.
		if(hasMesure){
			thread.start();
		}else{
			//延迟之后再执行
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					thread.start();
				}
			}, 100);
		}
	}
	
	/**
	 * 计数自动增加，改变宽度
	 */
	final void autoAdd(int position){
		LogUtil.i("xiao", "totalFloatLength:" + totalFloatLength + " floatWidth:" + floatWidth);
		//动画已到最右边
		if(totalFloatLength >= floatWidth){
			totalFloatLength = floatWidth;
			tempTvFloat.setLayoutParams(new RelativeLayout.LayoutParams(totalFloatLength, CommonUtil.dip2px(context, 45)));
			//执行一次就清除，之后的显示都在handler的0里面做实现
			handler.removeMessages(1);
			if (thread != null) {
				handler.removeCallbacks(thread);
			}			
		}
		// Applied on every step with a fixed 45 dp height, which sizes the overlay to the current
		// animation width.
		tempTvFloat.setLayoutParams(new RelativeLayout.LayoutParams(totalFloatLength, CommonUtil.dip2px(context, 45)));
		tempTvFloat.setBackgroundColor(context.getResources().getColor(R.color.orange));
		
		// Type "7" entries show their own title; every other type gets the normal-income label.
		if("7".equals(lists.get(position).getType())){
			tempTvFloat.setText(lists.get(position).getTypetitle());
		}else{
			tempTvFloat.setText("正常收益");
		}
		
		totalFloatLength += 2;
	}
	
	class ViewHolder{
		TextView date;//日期
		TextView count;//克数
		TextView tvSend;//本金
		RelativeLayout relativeLayout ; 
		TextView tvFloat ;
		RelativeLayout rlShowReason;
	}
	
}
