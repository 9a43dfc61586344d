/*
 * Shows one object's record list and its summary totals: it reads the object id and type from the
 * launching intent and fetches data by POST with the stored login keys. initView puts the pull
 * view into its refreshing state, and every header refresh calls getData. A successful response is
 * parsed into SimProJindiliInfo. Its list replaces both lists and the adapter's data, and setObj
 * fills the totals. Both network callbacks end the refresh animation. Item taps open an order
 * detail, and the right title button opens the product detail with the same extras.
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
import com.raltarel.app.bean.SimProJindiliInfo;
import com.raltarel.app.bean.SimproRecJindiliInfo;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SimpProDieTiYanJinActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, XjPullToRefreshView.OnHeaderRefreshListener{
	
	        /**
	         * Built over lists in initView and later handed each new list through updateAdapter.
	         */
	        BusDetailJindiliAdapter adapter;
			private String balance;
			private TextView gaimTotal;
			private TextView gaimsTotalMoney;
			private LinearLayout llYingKui;
			private ListView listView;
			LinearLayout llContainer;
			public String objId;
			public String obj_type;
			private String proName;
			private XjPullToRefreshView pullListView;
			private TextView total;
			private TextView totalMoney;
			 /**
			  * Replaced by reference on each successful load; onItemClick indexes this list, so it
			  * must stay the same list the adapter shows.
			  */
			 List<SimproRecJindiliInfo> lists;

			    /**
			     * Called first in both network callbacks, so the spinner stops whatever the
			     * response holds.
			     */
			    final void stopRefresh()
			    {
			      this.pullListView.onHeaderRefreshFinish();
			    }

			@Override
			protected void initView() {
				setContentView(R.layout.simple_prodetail_jindili);
				// objId is sent to the server as obj_id; obj_type and balance are only carried on
				// to the next screens.
				this.objId = getIntent().getStringExtra("obj_id");
				this.obj_type = getIntent().getStringExtra("obj_type");
				this.proName = getIntent().getStringExtra("proName");
				this.balance = getIntent().getStringExtra("balance");
				ActivityManager.addActivity(this);
				this.llContainer = ((LinearLayout)findViewById(R.id.ll_simpleProDetail));
			    // tvTitle, view and tvRight are inherited from BaseFragmentActivity; the inherited
			    // view is inserted into this layout's container.
			    this.tvTitle.setText(this.proName);
			    this.llContainer.addView(this.view);
				this.tvRight.setText("详情");
				this.tvRight.setVisibility(View.VISIBLE);
				this.total = ((TextView)findViewById(R.id.tv_total));
			    this.gaimTotal = ((TextView)findViewById(R.id.tv_gains_total));
			    this.totalMoney = ((TextView)findViewById(R.id.tv_total_money));
			    this.gaimsTotalMoney = ((TextView)findViewById(R.id.tv_gains_total_money));
			    this.llYingKui = ((LinearLayout)findViewById(R.id.ll_yingKui));
			    // The profit/loss row stays hidden on this screen.
			    this.llYingKui.setVisibility(View.GONE);
			    this.pullListView = ((XjPullToRefreshView)findViewById(R.id.pullListView));
			    this.pullListView.setOnHeaderRefreshListener(this);
			    // The whole list comes in one response, so only pull-down refresh is enabled.
			    this.pullListView.setLoadMoreEnable(false);
			    this.pullListView.setPullRefreshEnable(true);
			    this.pullListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			    this.pullListView.headerRefreshing();
			    // Starts empty, so the list shows nothing until the first response arrives.
			    this.lists = new ArrayList<SimproRecJindiliInfo>();
			    this.listView = ((ListView)findViewById(R.id.lv_listView));
			    this.adapter = new BusDetailJindiliAdapter(this, this.lists);
			    this.listView.setAdapter(this.adapter);
			    this.listView.setOnItemClickListener(this);
			}

			@Override
			protected void getData() {
				AjaxParams params = new AjaxParams();
				params.put("obj_id", this.objId);
				LoginInfo userInfo = ExpandShareUtil.getUserInfo(this);
				params.put(Constant.UKEY, userInfo.getUkey());
				params.put(Constant.UID, userInfo.getUid());
				AfinalNetTask.getDataByPost(this, "https://portal.example//Simulation-user-objlist", params, new HttpCallBack()
			    {
			      public void onSuccess(String response)
			      {
			        SimpProDieTiYanJinActivity.this.stopRefresh();
			        // A code other than 1 shows nothing and no toast; code 1 with results that
			        // fail checkedResults shows the "no data" toast.
			        if (JsonUtil.getCode(response) == 1)
			        {
			          if (JsonUtil.checkedResults(SimpProDieTiYanJinActivity.this, response))
			          {
			            SimProJindiliInfo simProJindiliInfo = JsonUtil.jsonToObject(JsonUtil.getResults(SimpProDieTiYanJinActivity.this, response), SimProJindiliInfo.class);
						 // Swapped before updating the adapter so tap positions map onto the new
						 // rows.
						 SimpProDieTiYanJinActivity.this.lists = simProJindiliInfo.getObj_list();
			            SimpProDieTiYanJinActivity.this.adapter.updateAdapter(SimpProDieTiYanJinActivity.this.lists);
			            SimpProDieTiYanJinActivity.this.setObj(simProJindiliInfo);
			            return;
			          }
			        
			          ToastUtil.showToast(SimpProDieTiYanJinActivity.this, SimpProDieTiYanJinActivity.this.getString(R.string.notget_data));
			        }
			        
			      }

			      // A failed request only ends the refresh; the previous list and totals stay on
			      // screen.
			      public void onFailure(Throwable error, int errorNo, String message)
			      {
			        SimpProDieTiYanJinActivity.this.stopRefresh();
			      }
			    }, null, false);
			  }

			  public void setObj(SimProJindiliInfo info)
			  {
			    // A null result leaves all four totals unchanged.
			    if (info != null)
			    {
			      this.total.setText(info.getMy_amount());
			      // Gains are scaled by 10000 and turned into a string by concatenation; for
			      // example 0.0525 gives "525.0", which is then passed through subDotNumNoCludeDot
			      // with 0 and trimmed.
			      String str = "" + ArithUtils.mul(StrUtil.strToDouble(info.getGains()), 10000.0D);
			      this.gaimTotal.setText(StrUtil.subDotNumNoCludeDot(str, 0).trim());
			      this.totalMoney.setText(info.getTotal_money());
			      this.gaimsTotalMoney.setText(info.getTotal_profit());
			    }
			  }

			@Override
			public void onHeaderRefresh(XjPullToRefreshView view) {
				getData();
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				MobclickAgent.onEvent(this, "46202");
			    MyApplication.onEvent(this, "体验金定期产品资产页", "交易列表点击");
			    // The position indexes lists directly, so it relies on the adapter showing exactly
			    // this list.
			    SimproRecJindiliInfo obj = this.lists.get(position);
			    Bundle bundle = new Bundle();
			    bundle.putString("orderId", obj.getOrder_id());
			    bundle.putString("proType", this.obj_type);
			    // Tells OrderDetailActivity which kind of screen opened it.
			    bundle.putString("comeFrom", "TiYanJin");
			    IntentUtil.startActivity(this, OrderDetailActivity.class, bundle, true);
			}

			@Override
			protected void click(View clickedView) {
				// The analytics event is logged for every click, before the id check.
				MobclickAgent.onEvent(this, "46201");
			    if (clickedView.getId() == R.id.tv_right)
			    {
			      Bundle bundle = new Bundle();
			      bundle.putSerializable("obj_id", this.objId);
			      bundle.putSerializable("balance", this.balance);
			      bundle.putSerializable("obj_type", this.obj_type);
			      startActivity(ProDetailTiYanJinActivity.class, bundle, true);
			    }
			}
			

			@Override
			protected void onResume() {
				super.onResume();
				com.d.a.b.a_2.getInstance().init(this);
				// Page timing here is paired with onPageEnd in onPause.
				MobclickAgent.onPageStart("SimpProDieTiYanJinActivity");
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
				MobclickAgent.onPageEnd("SimpProDieTiYanJinActivity");
				MobclickAgent.onPause(this);
			}
			
}
