/*
 * Shows the user's message list fetched from the server, with pull-down refresh and a fallback
 * panel. Two views take turns: llRefresh holds either the retry view or the empty-state image, and
 * pullToRefreshView holds the list. initView must run before getData because it creates the
 * adapter over the lists field. A successful load replaces that field, so item clicks index the
 * same data the adapter was last given, and tapping an item opens HelpCenterActivity with that
 * entry.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.adapter.MsgCenterAdapter;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.MsgCenterInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MsgCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener,XjPullToRefreshView.OnHeaderRefreshListener{

    @ViewInject(id=R.id.ll_msgCenter)
    LinearLayout llContainer;
    @ViewInject(id=R.id.lv_msgCenter)
    ListView lvMsgCenter;
    @ViewInject(id=R.id.ll_refreah)
    LinearLayout llRefresh;
    @ViewInject(id=R.id.pullListView)
    XjPullToRefreshView pullToRefreshView;
    
    /**
     * Replaced wholesale by the parsed result on each successful load; onItemClick reads positions
     * from it.
     */
    List<MsgCenterInfo> lists;
    MsgCenterAdapter adapter;
    
    @Override
    protected void initView() {
        setContentView(R.layout.msg_center);
        ActivityManager.addActivity(this);
        tvTitle.setText("消息中心");
        llContainer.addView(view);
        progressDialog = CommonUtil.createLoadingDialogWithoutText(context);
        // Starts on the fallback panel; the list is shown only once a response arrives.
        pullToRefreshView.setVisibility(View.GONE);
        llRefresh.setVisibility(View.VISIBLE);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Pull-down refresh only; there is no load-more at the bottom.
        pullToRefreshView.setLoadMoreEnable(false);
        pullToRefreshView.setPullRefreshEnable(true);
        pullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        lists = new ArrayList<MsgCenterInfo>();
        adapter = new MsgCenterAdapter(lists, this);
        lvMsgCenter.setAdapter(adapter);
        lvMsgCenter.setOnItemClickListener(this);
    }

    @Override
    protected void getData() {
        // With no connection, no request is sent: the retry view tvRefresh is put back and the
        // list is hidden.
        if(!WifiUtil.isConnectivity(this)){
            ToastUtil.showToast(this, getString(R.string.net_exception));
            llRefresh.removeAllViews();
            llRefresh.addView(tvRefresh);
            pullToRefreshView.setVisibility(View.GONE);
            llRefresh.setVisibility(View.VISIBLE);
        }else{
            // The request carries the ukey and uid read from the saved user info.
            AjaxParams b = new AjaxParams();
            LoginInfo info = ExpandShareUtil.getUserInfo(context);
            b.put(Constant.UKEY, info.getUkey());
            b.put(Constant.UID, info.getUid());
            AfinalNetTask.getDataByPost(this, "https://login.app.example//?s=api-getPromotionsList", b, new HttpCallBack() {
                
                @Override
                public void onSuccess(String json) {
                    // Any response swaps to the list view and ends the header spinner before the
                    // code is checked, so a code other than 1 leaves the previous list on screen.
                    llRefresh.setVisibility(View.GONE);
                    pullToRefreshView.setVisibility(View.VISIBLE);
                    pullToRefreshView.onHeaderRefreshFinish();
                    int code = JsonUtil.getCode(json);
                    if(code==1){
                        if(JsonUtil.checkedResults(MsgCenterActivity.this, json)){
                            String results = JsonUtil.getResults(MsgCenterActivity.this, json);
                            lists= JsonUtil.jsonToArray(results, MsgCenterInfo.class);
                            // A null parse result shows the empty-state image instead of the list;
                            // a non-null one replaces the adapter data.
                            if(lists==null){
                                addNoMsgImg();
                            }else{
                                adapter.updateAdapter(lists);
                            }
                        }else{
                            // A response that fails checkedResults falls back to the retry view.
                            llRefresh.removeAllViews();
                            llRefresh.addView(tvRefresh);
                            pullToRefreshView.setVisibility(View.GONE);
                            llRefresh.setVisibility(View.VISIBLE);
                        }
                    }
                }
                
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // A network failure ends the spinner and shows the retry view, keeping
                    // whatever is already in lists.
                    pullToRefreshView.onHeaderRefreshFinish();
                    llRefresh.removeAllViews();
                    llRefresh.addView(tvRefresh);
                    pullToRefreshView.setVisibility(View.GONE);
                    llRefresh.setVisibility(View.VISIBLE);
                }
            },null, true);
        }
    }

    /**
     * 无消息时 背景
     */
    final void addNoMsgImg(){
        // Builds the empty state in code: an image above grey, centered 20sp text with 20px top
        // padding. It replaces whatever llRefresh held, such as the retry view.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.no_msg_img);
        ll.addView(iv);
        TextView tvMsg = new TextView(this);
        tvMsg.setPadding(0, 20, 0, 0);
        tvMsg.setText("暂无消息");
        tvMsg.setTextColor(getResources().getColor(R.color.text_gray_two));
        tvMsg.setTextSize(20f);
        tvMsg.setGravity(Gravity.CENTER);
        ll.addView(tvMsg);
        llRefresh.removeAllViews();
        llRefresh.addView(ll);
        pullToRefreshView.setVisibility(View.GONE);
        llRefresh.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        // Pull-down just reruns getData; the spinner is ended in onSuccess or onFailure.
        getData();
    }
    
    @Override
    protected void refreshClick() {
        // Shows the loading dialog and the fallback panel while the retry request runs.
        showProDlg();
        pullToRefreshView.setVisibility(View.GONE);
        llRefresh.setVisibility(View.VISIBLE);
        getData();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position indexes lists directly, which matches the adapter rows because this same
        // list was passed to updateAdapter.
        MsgCenterInfo info = lists.get(position);
        Bundle b = new Bundle();
        b.putSerializable("msgInfo", info);
        // The chosen entry is passed as a Serializable under the key msgInfo.
        startActivity(HelpCenterActivity.class, b, true);
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onPageStart("MsgCenterActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MsgCenterActivity");
        MobclickAgent.onPause(this);
    }
}
