/*
 * Shows a paged list of money-box transfer records requested with type "in", using one
 * pull-to-refresh list for both reloading and paging. The view's header and footer callbacks set
 * page and the isLoadRefresh mode, then call getData. getData posts the user's ukey, uid, page and
 * type to the server. Its callback stops both spinners, uses the server's page count to decide
 * whether more loading is allowed, and then either replaces or extends lists before handing it to
 * the adapter. A load-more that has no network or fails rolls page back by one, so the same page
 * is asked for again next time.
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
 * 存入的碎片
 */
public class MoneyBoxSwitchInFragment extends BaseFragment implements XjPullToRefreshView.OnFooterLoadListener,
        XjPullToRefreshView.OnHeaderRefreshListener {
    /**
     * Pull-to-refresh container whose header and footer callbacks start every fetch in this
     * fragment.
     */
    XjPullToRefreshView refreshListView;
    private TextView tvTotal, tvAddTotal;
    private ListView gainForMoneyBoxListView;
    GainForMoneyBoxAdapter adapter;
    /**
     * Rows shown by the adapter; a refresh swaps this reference for the list parsed from the
     * server, and a load-more appends to it.
     */
    List<GiansMoneyBoxListInfo> lists;//list集合
    /**
     * 1-based page sent to the server; reset to 1 on refresh, raised before a load-more and
     * lowered again when that load-more cannot complete.
     */
    private int page = 1;//页码
    /**
     * Holds the server's total page count after each successful response that carries a detail
     * list.
     */
    int subPage = 1;
    private String isapp = "true";
    /**
     * Sent as the type parameter on every request, selecting the deposit records this fragment
     * lists.
     */
    private String type = "in";//传参
    /**
     * Mode of the request in flight: 0 for a header refresh that replaces the list, 1 for a footer
     * load that appends and may need to undo its page increment.
     */
    int isLoadRefresh = 0;//0刷新 1加载
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to container, because the fragment host adds the returned
        // view itself.
        View view = inflater.inflate(R.layout.gain_for_money_box_fragment, container, false);//获取对应的布局
        initView(view);//初始化视图
        return view;
    }

    //初始化各控件
    private void initView(View view) {
        // 初始化ListView的headerView和footerView
        refreshListView = (XjPullToRefreshView) view.findViewById(R.id.pullListView);
        // Both listeners point back to this fragment, so header and footer gestures arrive in
        // onHeaderRefresh and onFooterLoad.
        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setOnFooterLoadListener(this);
        refreshListView.setLoadMoreEnable(true);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshListView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // getData is reached only from the two listener callbacks, so the first fetch depends on
        // this header refresh reaching onHeaderRefresh.
        refreshListView.headerRefreshing();
        gainForMoneyBoxListView = (ListView) view.findViewById(R.id.lv_gainForMoneyBox);
        // The adapter starts out with this empty list; later results reach it through
        // updateAdapter.
        lists = new ArrayList<GiansMoneyBoxListInfo>();
        adapter = new GainForMoneyBoxAdapter(getActivity(), lists);//实例化adapter
        gainForMoneyBoxListView.setAdapter(adapter);
    }



    //获取数据
    private void getData() {
        // Without a connection no request is sent: the spinners stop, and a load-more undoes its
        // increment, e.g. page 3 goes back to 2 so the next footer pull asks for 3 again.
        if (!WifiUtil.isConnectivity(getActivity())) {//判断是否有网络
            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_exception));//Toast提示
            stopRefresh();//停止刷新
            if (isLoadRefresh == 1) {
                page--;
            }
        } else {
            AjaxParams params = new AjaxParams();
            // Reads the stored login, whose ukey and uid identify the user to the server.
            LoginInfo mInfo = ExpandShareUtil.getUserInfo(getActivity());//查询自己信息
            params.put(Constant.UKEY, mInfo.getUkey());//登录钥匙
            params.put(Constant.UID, mInfo.getUid());//用户id
            params.put("isapp", isapp);
            params.put("page", "" + page);//显示页码
            params.put("type",type);
            // Posts asynchronously; after initView, the list changes only inside this callback.
            AfinalNetTask.getDataByPost(getActivity(), "https://login.goldapp.example//?s=recharge-potlist", params, new HttpCallBack() {

                        public void onSuccess(String str) {
                            // Spinners are stopped first so they end whatever the response holds.
                            stopRefresh();//停止刷新
                            // A code other than 1 leaves both the list and page as they are.
                            if (JsonUtil.getCode(str) == 1) {//判断是否有数据
                                   //如果请求成功，进行数据显示
                                    if (JsonUtil.checkedResults(getActivity(), str)) {
                                        GainForMoneyBoxInfo info = JsonUtil.jsonToObject(
                                                JsonUtil.getResults(getActivity(), str),
                                                GainForMoneyBoxInfo.class);
                                        if (info.getDetail_list() != null) {
                                            // Integer.parseInt throws NumberFormatException if
                                            // page_sum is not a whole number.
                                            subPage = Integer.parseInt(info.getPageinfo().getPage_sum());
                                            // A total of exactly one page disables the footer; any
                                            // other value re-enables it.
                                            if ("1".equals(info.getPageinfo().getPage_sum())) {
                                                refreshListView.setLoadMoreEnable(false);//取消加载更多
                                            } else {
                                                refreshListView.setLoadMoreEnable(true);//允许加载更多
                                            }
                                            // On refresh the old list is emptied, and then the
                                            // reference is replaced by the server's list, which is
                                            // what the adapter receives.
                                            if(isLoadRefresh==0){
                                                lists.clear();
                                                lists = info.getDetail_list();
                                            }else{
                                                // An empty page during load-more shows a toast and
                                                // returns before the adapter update, which leaves
                                                // page at the value just requested.
                                                if(info.getDetail_list().size()>0){
                                                    lists.addAll(info.getDetail_list());
                                                }else{
                                                    ToastUtil.showToast(getActivity(),"没有了");
                                                    return ;
                                                }
                                            }
                                            // Passes the current list reference, so the adapter
                                            // redraws with the replaced or appended rows.
                                            adapter.updateAdapter(lists);

                                        }

                                    } else {
                                        // checkedResults rejected the body, so a toast is shown
                                        // and nothing else changes.
                                        ToastUtil.showToast(getActivity(), getActivity().getString(R.string.notget_data));
                                    }
                            }
                        }

                        public void onFailure(Throwable t, int errorNo, String errMsg) {
                            // A failed load-more rolls page back so the same page is retried on
                            // the next footer pull; a failed refresh keeps page at 1.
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
     * Ends both header and footer progress, since either gesture may have started the request.
     */
    final void stopRefresh() {
        refreshListView.onFooterLoadFinish();
        refreshListView.onHeaderRefreshFinish(); // 停止刷新
    }

    // 加载更多监听
    @Override
    public void onFooterLoad(XjPullToRefreshView view) {
        // The increment happens before the request; getData and its failure callback undo it when
        // the page cannot be fetched.
        page++;
        isLoadRefresh = 1;
        getData();
    }

    // 下拉刷新监听
    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        // A refresh always restarts from the first page and replaces the list.
        page = 1;
        isLoadRefresh = 0;
        getData();
    }

    public void onResume() {
        super.onResume();
        // Reports page start and end to MobclickAgent under this class name; onPause closes what
        // onResume opens.
        MobclickAgent.onPageStart("MoneyBoxSwitchInFragment");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoneyBoxSwitchInFragment");
    }
}
