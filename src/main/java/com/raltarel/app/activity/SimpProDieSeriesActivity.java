/*
 * Lists the user's product series for one product type and totals them. getData posts obj_type
 * with the stored login key and uid, and a reply with code 1 replaces the series list and fills
 * four summary TextViews. Tapping a row opens a per-product screen, passing the row's id and name
 * together with the type. The explanation link opens a dialog of formula lines chosen by the type.
 * The type also decides whether the principal label reads yuan or grams, and the lifecycle methods
 * report to Umeng analytics.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseFragmentActivity;
import com.raltarel.app.adapter.SeriesProListAdapter;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SeriesProInfo;
import com.raltarel.app.bean.SimProV4Info;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.raltarel.app.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SimpProDieSeriesActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, XjPullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

	private XjPullToRefreshView pullListView;  
	private ListView listView;
	public String obj_type;
	public String proName;
	SeriesProListAdapter adapter;
	List<SimProV4Info> lists;
	LinearLayout llContainer;
	private int page = 1, isLoadRefresh = 0;
	private LinearLayout llFloatView;
	private ListView proListView;
	public String totalGaims;
		
	private TextView total, gaimsTotalMoney, gaimTotal, totalMoney, tv_KE_OR_YUAN; 
	private TextView tvShuoming;
	/**
	 * The dialog lines are fields, so values from an earlier click stay until a later click with
	 * type 2, 3 or 4 overwrites them.
	 */
	private String text1, text2, text3, text4;
	@Override
	protected void initView() {
		setContentView(R.layout.simple_prodetail_series_die);
		obj_type = getIntent().getStringExtra("obj_type");
		proName = this.getIntent().getStringExtra("proName");
		ActivityManager.addActivity(this);
		llContainer = (LinearLayout) findViewById(R.id.ll_simpleProDetail);
		tvTitle.setText(proName);
		llContainer.addView(view);
		
		tvShuoming = (TextView) findViewById(R.id.tv_shuoming);
		tvShuoming.setOnClickListener(this);
				
		total = (TextView) findViewById(R.id.tv_total);
		gaimTotal = (TextView) findViewById(R.id.tv_gains_total);
		totalMoney = (TextView) findViewById(R.id.tv_total_money);
		gaimsTotalMoney = (TextView) findViewById(R.id.tv_gains_total_money);
		tv_KE_OR_YUAN = (TextView) findViewById(R.id.tv_ke_or_yuan);
		
		pullListView = (XjPullToRefreshView) findViewById(R.id.pullListView);  
		pullListView.setOnHeaderRefreshListener(this);  
		pullListView.setLoadMoreEnable(false);
		pullListView.setPullRefreshEnable(true);
		pullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// Shows the header as refreshing from the start; stopRefresh ends it when either network
		// callback runs.
		pullListView.headerRefreshing();
		
		lists = new ArrayList<SimProV4Info>();
		listView = (ListView) findViewById(R.id.lv_listView);
		// The adapter also receives obj_type, so rows can be drawn per product type.
		adapter = new SeriesProListAdapter(this , lists, obj_type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// Only obj_type "3" shows 元. Every other value, null included, shows 克.
		if("3".equals(obj_type)){
			tv_KE_OR_YUAN.setText("本金(元)");
		}else{
			tv_KE_OR_YUAN.setText("本金(克)");
		}
		
	}
	
	@Override
	protected void getData() {
		AjaxParams params = new AjaxParams();
		// Unlike the single-product detail screen, this request is keyed by product type rather
		// than by an object id.
		params.put("obj_type",  obj_type);
		
		LoginInfo info = ExpandShareUtil.getUserInfo(this);
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		
		AfinalNetTask.getDataByPost(SimpProDieSeriesActivity.this, "https://api.service.example//api4-user-objserlist",
				params, new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						// Stopped first in both callbacks, so the spinner ends even when the code
						// is not 1 or the results are rejected.
						stopRefresh();
						int code = JsonUtil.getCode(t);
							if (code == 1) {
								if (JsonUtil.checkedResults(SimpProDieSeriesActivity.this, t)) {
									SeriesProInfo info = JsonUtil
											.jsonToObject(JsonUtil.getResults(SimpProDieSeriesActivity.this, t),
													SeriesProInfo.class); 
									// Keeps the field on the list the adapter now shows, because
									// onItemClick indexes it by row position.
									lists = info.getObjser_list();
									adapter.updateAdapter(lists);
									setView(info);
								}else{
									ToastUtil.showToast(SimpProDieSeriesActivity.this, getString(R.string.notget_data));
								}
							}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						stopRefresh();
					}
				}, null, false);
	}
	
	
	/**  
	 * 结束下拉刷新  
	 */  
	final void stopRefresh() 
	{  
	   pullListView.onHeaderRefreshFinish();
	}
	
	// 设置数据
	public void setView(SeriesProInfo info) {
		if (info != null) {
			total.setText(info.getMy_amount());
			// The product is cast to int, which truncates toward zero: gains "0.0456" gives 456,
			// while "0.00005" gives 0.5 and so shows 0.
			int i = (int) ArithUtils.mul(StrUtil.strToDouble(info.getGains()), 10000);
			gaimTotal.setText("" + i);
			totalMoney.setText(info.getTotal_money());
			gaimsTotalMoney.setText(info.getTotal_profit());
		}
	}

	/**  
    * (PullToRefreshView监听)下拉刷新的回调函数  
    */  
	@Override
	public void onHeaderRefresh(XjPullToRefreshView view) {
		getData();
	}
	
	

	@Override
	protected void click(View view) {
		switch(view.getId()){
		case R.id.tv_right:
			break;
		case R.id.tv_shuoming:
			// equals is called on obj_type, so this path expects the obj_type extra to have been
			// supplied.
			if(obj_type.equals("2")){
				text1 = "1.本金 = 买入克数";
				text2 = "2.黄金收益 = 本金*年化黄金收益*已计息天数/365";
				text3 = "3.市值 = (本金+黄金收益)*最新金价";
				text4 = "4.总盈亏 = (本金+黄金收益)*最新金价-本金*买入金价";
			}
			else if(obj_type.equals("3")){
				text1 = "1.本金 = 买入金额";
				text2 = "2.黄金收益 = 本金(元)/买入金价*年化黄金收益*已计息天数/365";
				text3 = "3.市值 = 本金(元) + 总黄金收益*当前金价";
				text4 = "4.总盈亏 = 黄金收益*最新金价";
			}
			else if(obj_type.equals("4")){
				text1 = "1.本金 = 买入克数";
				text2 = "2.黄金收益 = 本金(克)*年化黄金收益*已计息天 数/365";
				text3 = "3.总盈亏 = 市值-本金*买入金价";	
				text4 = "4.市值：如最新金价小于买入金价，按照买入金价保底计算市值，如最新金价大于等于买入金价，按照最新金价计算市值";	
			}
			
			// Types 2, 3 and 4 all set four lines, so the four-line dialog is used for them. The
			// three-line dialog runs only when no click has ever set text4.
			if(text4 != null){
				final PromptDialog dialog = new PromptDialog(SimpProDieSeriesActivity.this , R.style.MyDialog, "", text1 , text2 , text3, text4);
				// Touches outside the dialog do not close it. The OK and cancel callbacks only
				// cancel it, and the amount passed to sure is ignored.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOkCancleListener(new TransSureInter() {
					@Override
					public void sure(String trans_amount) {
						dialog.cancel();
					}
				}, new DialogCancleInter() {
					@Override
					public void cancle() {
						dialog.cancel();
					}
				});
				dialog.show();
			
			}else{
			final PromptDialog dialog = new PromptDialog(SimpProDieSeriesActivity.this , R.style.MyDialog, "", text1, text2 , text3);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOkCancleListener(new TransSureInter() {
					@Override
					public void sure(String trans_amount) {
						dialog.cancel();
					}
				}, new DialogCancleInter() {
					@Override
					public void cancle() {
						dialog.cancel();
					}
				});
				dialog.show();
			}
			break;
		}
	}
	
 	@Override 
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SimpProDieSeriesActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SimpProDieSeriesActivity");  
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
		// An empty or missing list makes a tap do nothing, for example before the first response
		// arrives.
		if(lists !=null && lists.size()>0){
			SimProV4Info info = lists.get(position);
			MobclickAgent.onEvent(this, "31505");
			Bundle bundle = new Bundle();
			bundle.putString("obj_type", obj_type);
			bundle.putString("objId", info.getObj_id());
			bundle.putString("proName", info.getName());
			// Type 2 rows open SimpProDieActivity, which requests by objId. Every other type goes
			// to SimProJindiliActivity with the same bundle.
			if(obj_type.equals("2")){
				IntentUtil.startActivity(this, SimpProDieActivity.class, bundle, true);
			}else{
				IntentUtil.startActivity(this, SimProJindiliActivity.class, bundle, true);
			}
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The floating view shows once the first visible row is index 1 or later and hides again
		// at the top, when it is 0.
		if(firstVisibleItem >= 1){
			llFloatView.setVisibility(View.VISIBLE);
		}else{
			llFloatView.setVisibility(View.GONE);
		}
	}
}
