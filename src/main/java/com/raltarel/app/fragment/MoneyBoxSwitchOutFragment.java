/*
 * Shows a paged list of money-box transfer records requested with type "out", using a
 * pull-to-refresh list for reloading and paging. Header and footer callbacks set page and the
 * isLoadRefresh mode, then call getData. getData sends the user's ukey, uid, page and type in a
 * POST. On success both spinners stop, the footer is switched on or off from the server's page
 * count, and lists is replaced or extended before the adapter is updated. When the network is down
 * or the request fails during a load-more, page drops back by one so the next pull repeats that
 * page.
 */
package com.raltarel.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.adapter.GainForMoneyBoxAdapter;
import com.raltarel.app.bean.GainForMoneyBoxInfo;
import com.raltarel.app.bean.GiansMoneyBoxListInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 取出的碎片
 */
public class MoneyBoxSwitchOutFragment extends BaseFragment implements XjPullToRefreshView.OnFooterLoadListener,
        XjPullToRefreshView.OnHeaderRefreshListener {
    /**
     * Pull-to-refresh container; its header and footer callbacks are the only starting points of a
     * fetch.
     */
    XjPullToRefreshView refreshListView;
    private TextView tvTotal, tvAddTotal;
    private ListView gainForMoneyBoxListView;
    GainForMoneyBoxAdapter adapter;
    /**
     * Rows shown by the adapter; replaced by the server's list on refresh and appended to on
     * load-more.
     */
    List<GiansMoneyBoxListInfo> lists;//list集合
    /**
     * 1-based page number: set to 1 by a refresh, raised by a load-more, and lowered again if that
     * load-more gets no response.
     */
    private int page = 1;//页码
    private String isapp = "true";
    /**
     * Sent as the type parameter so the server returns withdrawal records.
     */
    private String type = "out";//传参

    /**
     * 0 while a header refresh is in flight, 1 while a footer load is; the callbacks use it to
     * choose between replacing and appending, and to decide whether to undo the page increment.
     */
    int isLoadRefresh  = 0;//0刷新 1加载
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to container; the fragment host adds the returned view.
        View view = inflater.inflate(R.layout.gain_for_money_box_fragment, container, false);//获取对应的布局
        initView(view);//初始化视图
        return view;
    }

    //初始化各控件
    private void initView(View view) {

        // 初始化ListView的headerView和footerView
        refreshListView = (XjPullToRefreshView) view.findViewById(R.id.pullListView);
        // Registers this fragment for both gestures, so pulls arrive in onHeaderRefresh and
        // onFooterLoad.
        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setOnFooterLoadListener(this);
        refreshListView.setLoadMoreEnable(true);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshListView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // No other shown code calls getData at startup, so the first load relies on this header
        // refresh reaching onHeaderRefresh.
        refreshListView.headerRefreshing();
        gainForMoneyBoxListView = (ListView) view.findViewById(R.id.lv_gainForMoneyBox);
        // The adapter is created with this empty list and is given later results through
        // updateAdapter.
        lists = new ArrayList<GiansMoneyBoxListInfo>();
        adapter = new GainForMoneyBoxAdapter(getActivity(), lists);//实例化adapter
        gainForMoneyBoxListView.setAdapter(adapter);

    }



    //获取数据
    private void getData() {
        // With no connection the request is skipped, the spinners stop, and a load-more rolls
        // back, e.g. page 2 returns to 1 so the next pull asks for 2 again.
        if (!WifiUtil.isConnectivity(getActivity())) {//判断是否有网络
            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_exception));//Toast提示
            stopRefresh();//停止刷新
            if (isLoadRefresh == 1) {
                page--;
            }
        } else {

            AjaxParams params = new AjaxParams();
            // Stored login data; ukey and uid authenticate the request.
            LoginInfo mInfo = ExpandShareUtil.getUserInfo(getActivity());//查询自己信息
            params.put(Constant.UKEY, mInfo.getUkey());//登录钥匙
            params.put(Constant.UID, mInfo.getUid());//用户id
            params.put("isapp", isapp);
            params.put("page", "" + page);//显示页码
            params.put("type",type);
            // Asynchronous POST; the anonymous callback below applies the result to the list.
            AfinalNetTask.getDataByPost(getActivity(), "https://login.goldapp.example//?s=recharge-potlist", params, new HttpCallBack() {
                        public void onSuccess(String str) {
                            // Both spinners stop before parsing, so they end for every kind of
                            // response.
                            stopRefresh();//停止刷新
                            // Any code other than 1 leaves the list and page unchanged.
                            if (JsonUtil.getCode(str) == 1) {//判断是否有数据
                                if (JsonUtil.checkedResults(getActivity(), str)) {
                                    //如果请求成功，进行数据显示
                                    GainForMoneyBoxInfo info = JsonUtil.jsonToObject(
                                            JsonUtil.getResults(getActivity(), str),
                                            GainForMoneyBoxInfo.class);
                                    if (info.getDetail_list() != null) {
                                        // The footer is disabled only when page_sum is exactly
                                        // "1"; any other value enables it.
                                        if ("1".equals(info.getPageinfo().getPage_sum())) {
                                            refreshListView.setLoadMoreEnable(false);//取消加载更多
                                        } else {
                                            refreshListView.setLoadMoreEnable(true);//允许加载更多
                                        }

                                        // A refresh empties the old list and then points lists at
                                        // the server's list.
                                        if(isLoadRefresh==0){
                                            lists.clear();
                                            lists = info.getDetail_list();
                                        }else{
                                            // A load-more that brings back no rows shows a toast
                                            // and returns before the adapter update; page stays at
                                            // the value just requested.
                                            if(info.getDetail_list().size()>0){
                                                lists.addAll(info.getDetail_list());
                                            }else{
                                                ToastUtil.showToast(getActivity(),"没有了");
                                                return ;
                                            }
                                        }
                                        // Hands the current reference to the adapter, so it
                                        // redraws with the new or appended rows.
                                        adapter.updateAdapter(lists);
                                    }
                                } else {
                                    // checkedResults rejected the body, so only a toast is shown.
                                    ToastUtil.showToast(getActivity(), getActivity().getString(R.string.notget_data));
                                }
                            }
                        }

                        public void onFailure(Throwable t, int errorNo, String errMsg) {
                            // Only a failed load-more rolls page back; a failed refresh leaves
                            // page at 1.
                            if (isLoadRefresh == 1) {
                                page--;
                            }
                            stopRefresh();//停止刷新
                        }
                    }, null,
                    false);
        }
    }

    /**
     * Ends both header and footer progress, because the fetch may have come from either gesture.
     */
    final void stopRefresh() {
        refreshListView.onFooterLoadFinish();
        refreshListView.onHeaderRefreshFinish(); // 停止刷新
    }

    // 加载更多监听
    @Override
    public void onFooterLoad(XjPullToRefreshView view) {
        // page is raised before the request, and the failure paths in getData lower it again.
        page++;
        isLoadRefresh = 1;
        getData();
    }


    // 下拉刷新监听
    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        // A refresh restarts at page 1 and later replaces the whole list.
        page = 1;
        isLoadRefresh  =0;
        getData();
    }

    public void onResume() {
        super.onResume();
        // MobclickAgent page tracking under this class name; the start here is paired with the end
        // in onPause.
        MobclickAgent.onPageStart("MoneyBoxSwitchOutFragment");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoneyBoxSwitchOutFragment");
    }
}
