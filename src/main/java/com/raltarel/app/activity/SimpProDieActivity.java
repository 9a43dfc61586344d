/*
 * Shows the records held under one product: a pull-to-refresh posts the product id with the stored
 * login key and uid, and a reply with code 1 fills the record list and four summary TextViews.
 * initView must run before anything else, because it reads the intent extras, binds the views and
 * builds the adapter over an empty list. The `lists` field is shared by two paths: the network
 * callback replaces it with each server list, and the row-click handler indexes it by position to
 * open the order detail screen with that row's order id. The lifecycle methods report page start
 * and end to Umeng analytics.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseFragmentActivity;
import com.raltarel.app.adapter.BusDetailJindiliAdapter;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.ProListInfo;
import com.raltarel.app.bean.SimProJindiliInfo;
import com.raltarel.app.bean.SimproRecJindiliInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SimpProDieActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, XjPullToRefreshView.OnHeaderRefreshListener{

	private XjPullToRefreshView pullListView;  
	private ListView listView;
	/**
	 * Both come from intent extras in initView: objId is sent to the server as obj_id, while
	 * obj_type is only forwarded to the order detail screen.
	 */
	public String objId, obj_type;
	private String proName;
	BusDetailJindiliAdapter adapter;
	/**
	 * Starts empty for the adapter and is replaced by each successful response, so onItemClick
	 * reads rows from the same list the adapter was last given.
	 */
	List<SimproRecJindiliInfo> lists;
	LinearLayout llContainer;
	
	private TextView total, gaimsTotalMoney, gaimTotal, totalMoney; 
		
	@Override
	protected void initView() {
		setContentView(R.layout.simple_prodetail_jindili);
		objId = this.getIntent().getStringExtra("objId");
		obj_type = getIntent().getStringExtra("obj_type");
		proName = this.getIntent().getStringExtra("proName");
		ActivityManager.addActivity(this);
		llContainer = (LinearLayout) findViewById(R.id.ll_simpleProDetail);
		tvTitle.setText(proName);
		llContainer.addView(view);
		
		total = (TextView) findViewById(R.id.tv_total);
		gaimTotal = (TextView) findViewById(R.id.tv_gains_total);
		totalMoney = (TextView) findViewById(R.id.tv_total_money);
		gaimsTotalMoney = (TextView) findViewById(R.id.tv_gains_total_money);
		
		pullListView = (XjPullToRefreshView) findViewById(R.id.pullListView);  
		pullListView.setOnHeaderRefreshListener(this);  
		pullListView.setLoadMoreEnable(false);
		pullListView.setPullRefreshEnable(true);
		pullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// Puts the header into its refreshing look at start; stopRefresh clears it once either
		// network callback runs.
		pullListView.headerRefreshing();
		
		lists = new ArrayList<SimproRecJindiliInfo>();
		listView = (ListView) findViewById(R.id.lv_listView);
		adapter = new BusDetailJindiliAdapter(this , lists);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	
	@Override
	protected void getData() {
		AjaxParams params = new AjaxParams();
		params.put("obj_id", objId);
		LoginInfo info = ExpandShareUtil.getUserInfo(this);
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		
		AfinalNetTask.getDataByPost(this, "https://api.service.example//api4-user-objlist",
				params, new HttpCallBack() {

					@Override
					public void onSuccess(String t) {
						// Runs before any parsing in both callbacks, so the spinner stops whatever
						// the reply holds.
						stopRefresh();
						int code = JsonUtil.getCode(t);
							// Any code other than 1 leaves the list and totals as they were and
							// shows nothing; only code 1 whose results fail checkedResults shows
							// the no-data toast.
							if (code == 1) {
								if (JsonUtil.checkedResults(SimpProDieActivity.this, t)) {
									SimProJindiliInfo info = JsonUtil
											.jsonToObject(JsonUtil.getResults(SimpProDieActivity.this, t),
													SimProJindiliInfo.class);
									lists = info.getObj_list();
									adapter.updateAdapter(lists);
									setObj(info);
								}else{
									ToastUtil.showToast(SimpProDieActivity.this, getString(R.string.notget_data));
								}
							}
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						stopRefresh();
					}
				}, null, false);
	}
	
	// 设置数据
	public void setObj(SimProJindiliInfo info) {
		// A null info leaves all four totals showing their earlier text.
		if (info != null) {
			total.setText(info.getMy_amount());
			// Gains is parsed to a double and scaled by 10000 before display; for example "0.0456"
			// becomes 456.0, and its text "456.0" is handed to StrUtil.subDotNumNoCludeDot with 0.
			gaimTotal.setText("" + StrUtil.subDotNumNoCludeDot("" + (StrUtil.strToDouble(info.getGains()) * 10000), 0));
			totalMoney.setText(info.getTotal_money());
			gaimsTotalMoney.setText(info.getTotal_profit());
		}
	}
	  
  
	/**  
	 * 结束下拉刷新  
	 */  
	final void stopRefresh() 
	{  
	   pullListView.onHeaderRefreshFinish();
	}


	/**  
    * (PullToRefreshView监听)下拉刷新的回调函数  
    */  
	@Override
	public void onHeaderRefresh(XjPullToRefreshView view) {
		getData();
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View paramView,
			int position, long l) { 
		MobclickAgent.onEvent(this, "315051");
		MyApplication.onEvent(SimpProDieActivity.this, "金生宝定期资产详情页","详情");
		// The tapped row's order id, this screen's obj_type and a fixed comeFrom tag are bundled
		// for OrderDetailActivity.
		SimproRecJindiliInfo info = lists.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("orderId", info.getOrder_id());
		bundle.putString("proType", obj_type);
		bundle.putString("comeFrom", "JinShengBao");
		IntentUtil.startActivity(this, OrderDetailActivity.class, bundle, true);
	}
	
	
	@Override
	protected void click(View view) {
		switch(view.getId()){
		case R.id.tv_right:
			Bundle bundle = new Bundle();
			ProListInfo info = new ProListInfo();
			info.setObj_id(objId);
			bundle.putSerializable("proInfo", info);
			break;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.b.a_2.getInstance().init(SimpProDieActivity.this);
		// Page start here and page end in onPause bracket each visible period of this screen for
		// analytics.
		MobclickAgent.onPageStart("SimpProDieActivity");
		MobclickAgent.onResume(this);
	}
  
	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.d.a.b.a_2.getInstance().flush(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SimpProDieActivity");  
		MobclickAgent.onPause(this);
	}
}
