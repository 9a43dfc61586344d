/*
 * Shows the user's invite results as a list loaded from the server, ten rows per request. initView
 * shows a progress bar in llRefresh and sets up the pull-to-refresh list. refreshClick,
 * onHeaderRefresh and onFooterLoad set page and isLoadRefresh and then call getData. getData posts
 * the page with ukey and uid, and setViewData either replaces the list or appends to it. llRefresh
 * acts as a status area and shows one of four things: the progress bar, the tvRefresh view, a
 * no-result message, or nothing.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.adapter.InviteRecordAdapter;
import com.raltarel.app.bean.InviteRecordChildInfo;
import com.raltarel.app.bean.InviteRecordInfo;
import com.raltarel.app.bean.LoginInfo;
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
 * 推荐结果
 */
public class RecommentActivity extends BaseActivity implements XjPullToRefreshView.OnFooterLoadListener, XjPullToRefreshView.OnHeaderRefreshListener {
    @ViewInject(id = R.id.ll_recomment)
    LinearLayout llContainer;
    @ViewInject(id = R.id.ll_refreah)
    LinearLayout llRefresh;
    @ViewInject(id = R.id.pullListView)
    XjPullToRefreshView refreshListView;
    @ViewInject(id = R.id.lv_inviteRecord)
    ListView listView;
    /**
     * 列表记录分页
     **/
    private int page = 1;
    /**
     * 是刷新还是加载
     **/
    private int isLoadRefresh = 0;//  0代表刷新,1代表加载
    /**
     * 记录列表数据
     **/
    private List<InviteRecordChildInfo> lists;
    private InviteRecordAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.recomment);
        ActivityManager.addActivity(this);
        tvTitle.setText("推荐结果");
        llContainer.addView(view);

        showRefresh();
        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setOnFooterLoadListener(this);
        refreshListView.setLoadMoreEnable(true);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshListView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        lists = new ArrayList<>();
        adapter = new InviteRecordAdapter(this, lists);
        listView.setAdapter(adapter);
    }

    /**
     * 显示刷新动画
     **/
    private void showRefresh() {
        // Clears llRefresh before adding progressBar so that only one status view is shown at a
        // time.
        llRefresh.removeAllViews();
        llRefresh.addView(progressBar);
        llRefresh.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏刷新动画
     **/
    final void hideRefresh() {
        // Puts tvRefresh in place of the progress bar and keeps the status area visible; getData
        // calls this after a failure.
        llRefresh.removeAllViews();
        llRefresh.addView(tvRefresh);
        llRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getData() {
        // The offline path matches onFailure: it stops the spinners, undoes the page++ in append
        // mode and shows tvRefresh.
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
            stopRefresh();
            if (isLoadRefresh == 1) {
                page--;
            }
            hideRefresh();
        } else {
            AjaxParams params = new AjaxParams();
            params.put("page", page + "");
            // The page size of 10 matches the fewer-than-10 check in setViewData that turns off
            // load-more.
            params.put("limit_num", "10");
            LoginInfo info = ExpandShareUtil.getUserInfo(context);
            params.put(Constant.UKEY, info.getUkey());
            params.put(Constant.UID, info.getUid());
            AfinalNetTask.getDataByPost(this, "https://login.app-server.example//?s=inv-invlist", params, new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    stopRefresh();
                    if (JsonUtil.getCode(result) == 1) {
                        // The status area is hidden on code 1 before parsing. If checkedResults
                        // rejects the result, tvRefresh is shown instead.
                        llRefresh.setVisibility(View.GONE);
                        if (JsonUtil.checkedResults(RecommentActivity.this, result)) {
                            InviteRecordInfo isInfo = JsonUtil.jsonToObject(JsonUtil.getResults(RecommentActivity.this, result), InviteRecordInfo.class);
                            setViewData(isInfo);
                        } else {
                            llRefresh.removeAllViews();
                            llRefresh.addView(tvRefresh);
                            llRefresh.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hideRefresh();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    stopRefresh();
                    if (isLoadRefresh == 1) {
                        page--;
                    }
                    hideRefresh();
                }
            }, null, false);
        }
    }

    /**
     * 停止刷新
     **/
    final void stopRefresh() {
        refreshListView.onFooterLoadFinish();
        refreshListView.onHeaderRefreshFinish();
    }

    /**
     * 展示数据
     **/
    final void setViewData(InviteRecordInfo isInfo) {
        if (isInfo == null) {
            return;
        }
        // Load-more is turned off only when page 1 has fewer than 10 rows. For example, 3 rows
        // turns it off, while 10 rows, or any later page, keeps it on.
        if (page == 1 && isInfo.getInvlist().size() < 10) {
            refreshListView.setLoadMoreEnable(false);
        } else {
            refreshListView.setLoadMoreEnable(true);
        }
        if (isInfo != null) {
            // Replace mode points lists at the server's list. In append mode an empty page shows
            // 没有更多数据 and returns, so the adapter and the status area are left unchanged.
            if (isLoadRefresh == 0) {
                lists.clear();
                lists = isInfo.getInvlist();
            } else {
                if (isInfo.getInvlist().size() <= 0) {
                    ToastUtil.showToast(this, "没有更多数据");
                    return;
                } else {
                    lists.addAll(isInfo.getInvlist());
                }
            }
            // An empty list after a replace shows the no-result message; the adapter is still
            // updated so that old rows disappear.
            if (lists.size() == 0) {
                setNoResultUi();
            }
            adapter.updateList(lists);
        }
    }

    private void setNoResultUi() {
        TextView tv = new TextView(this);
        tv.setText("亲，暂无邀请结果哦。");
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(CommonUtil.dip2px(this, 8));
        llRefresh.removeAllViews();
        llRefresh.addView(tv);
        llRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    protected void refreshClick() {
        // Unlike onHeaderRefresh, this also shows the progress bar in the status area, because the
        // list header is not pulled here.
        page = 1;
        isLoadRefresh = 0;
        showRefresh();
        getData();
    }

    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        page = 1;
        isLoadRefresh = 0;
        getData();
    }

    @Override
    public void onFooterLoad(XjPullToRefreshView view) {
        // The page is advanced before the request; getData and onFailure step it back if the load
        // fails.
        page++;
        isLoadRefresh = 1;
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RecommentActivity");//统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommentActivity");//统计页面
        MobclickAgent.onPause(this);
    }

}
