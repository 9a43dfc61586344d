/*
 * Shows a detail screen for one item: it reads objId, proName and obj_type from the launching
 * intent, builds a header of totals over a pull-to-refresh list, and fetches the data by POST
 * using the stored user's ukey and uid. Each header pull calls getData. Its success callback
 * replaces the shared lists field, hands that list to the adapter and fills in the totals. Item
 * taps read the same lists by position and open OrderDetailActivity for that record. getData and
 * its callbacks use the views and the adapter created in initView.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class SimProJindiliActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, XjPullToRefreshView.OnHeaderRefreshListener {
    private TextView total, gaimTotal, totalMoney, gaimsTotalMoney, tvBenjin, tvBenjinTwo;
    public String objId;
    private String proName;
    private ListView listView;
    BusDetailJindiliAdapter adapter;
    List<SimproRecJindiliInfo> lists;
    LinearLayout llContainer;
    private XjPullToRefreshView pullListView;
    private String obj_type;

    @Override
    protected void initView() {
        setContentView(R.layout.simple_prodetail_jindili);
        objId = getIntent().getStringExtra("objId");
        proName = getIntent().getStringExtra("proName");
        obj_type = getIntent().getStringExtra("obj_type");
        ActivityManager.addActivity(this);
        llContainer = (LinearLayout) findViewById(R.id.ll_simpleProDetail);
        tvTitle.setText(proName);
        llContainer.addView(view);
        total = (TextView) findViewById(R.id.tv_total);
        gaimTotal = (TextView) findViewById(R.id.tv_gains_total);
        totalMoney = (TextView) findViewById(R.id.tv_total_money);
        gaimsTotalMoney = (TextView) findViewById(R.id.tv_gains_total_money);
        tvBenjin = (TextView) findViewById(R.id.tv_benjin);
        tvBenjinTwo = (TextView) findViewById(R.id.tv_benjin_two);
        // The label unit depends only on obj_type: "4" selects the grams label and "3" selects the
        // yuan label. Any other value, including a missing extra, leaves both labels as the layout
        // sets them.
        if ("4".equals(obj_type)) {
            tvBenjin.setText("本金(克)");
            tvBenjinTwo.setText("本金(克)");
        } else if ("3".equals(obj_type)) {
            tvBenjin.setText("本金(元)");
            tvBenjinTwo.setText("本金(元)");
        }

        pullListView = (XjPullToRefreshView) findViewById(R.id.pullListView);
        pullListView.setOnHeaderRefreshListener(this);
        // Only header refresh is enabled, so the list is always reloaded in full through
        // onHeaderRefresh and never paged.
        pullListView.setLoadMoreEnable(false);
        pullListView.setPullRefreshEnable(true);
        pullListView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        pullListView.headerRefreshing();
        // The adapter starts on an empty list, so the screen shows no rows until the first
        // successful response arrives.
        lists = new ArrayList<>();
        listView = (ListView) findViewById(R.id.lv_listView);
        adapter = new BusDetailJindiliAdapter(this, lists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void getData() {
        AjaxParams params = new AjaxParams();
        params.put("obj_id", objId);
        LoginInfo loginInfo = ExpandShareUtil.getUserInfo(this);
        // The ukey and uid come from locally stored login info and are sent with every request.
        params.put(Constant.UKEY, loginInfo.getUkey());
        params.put(Constant.UID, loginInfo.getUid());

        AfinalNetTask.getDataByPost(this, "https://login.app.example//api4-user-objlist", params, new HttpCallBack() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the header refresh is stopped and nothing else happens. The list and
                // totals keep their previous values and no message is shown.
                stopRefresh();
            }

            @Override
            public void onSuccess(String t) {
                // stopRefresh runs first so the header spinner ends even when the response code is
                // not 1 or the results check fails.
                stopRefresh();
                int code = JsonUtil.getCode(t);
                if (code == 1) {
                    if (JsonUtil.checkedResults(SimProJindiliActivity.this, t)) {
                        String result = JsonUtil.getResults(SimProJindiliActivity.this, t);
                        SimProJindiliInfo info = JsonUtil.jsonToObject(result, SimProJindiliInfo.class);
                        // The lists field is reassigned as well as passed to the adapter, so that
                        // onItemClick indexes the same records the adapter shows.
                        lists = info.getObj_list();
                        adapter.updateAdapter(lists);
                        setObj(info);
                    } else {
                        ToastUtil.showToast(SimProJindiliActivity.this, getString(R.string.notget_data));
                    }
                }
            }
        }, null, false);
    }

    public void setObj(SimProJindiliInfo info) {
        if (info != null) {
            total.setText(info.getMy_amount());
            // gains is scaled by 10000 before display. For example, "0.05" becomes 500.0, and its
            // string "500.0" is passed to subDotNumNoCludeDot with 0 decimal places.
            String s = "" + StrUtil.strToDouble(info.getGains()) * 10000;
            gaimTotal.setText(StrUtil.subDotNumNoCludeDot(s, 0) + "");
            totalMoney.setText(info.getTotal_money());
            gaimsTotalMoney.setText(info.getTotal_profit());
        }
    }

    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        getData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this, "315051");
        // position is used directly as an index into lists, which holds the records from the
        // latest successful load.
        SimproRecJindiliInfo info = lists.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("orderId", info.getOrder_id());
        bundle.putString("proType", info.getObj_type());
        // comeFrom is fixed to "JinShengBao" for every order opened from this screen.
        bundle.putString("comeFrom", "JinShengBao");
        IntentUtil.startActivity(this, OrderDetailActivity.class, bundle, true);
    }

    @Override
    protected void click(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                Bundle bundle = new Bundle();
                ProListInfo proListInfo = new ProListInfo();
                proListInfo.setObj_id(objId);
                bundle.putSerializable("proInfo", proListInfo);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here must match the one passed to onPageEnd in onPause so the two calls
        // pair up for the same page.
        MobclickAgent.onPageStart("SimProJindiliActivity"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SimProJindiliActivity");
        MobclickAgent.onPause(this);
    }

     /**
      * This is called from both network callbacks to end the header refresh animation started by a
      * pull or by headerRefreshing.
      */
     final void stopRefresh() {
        pullListView.onHeaderRefreshFinish();
    }




}
