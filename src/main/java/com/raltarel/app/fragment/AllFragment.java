/*
 * Lists money-box gain records page by page with pull-to-refresh. Header pulls reset page to 1 and
 * replace the list, footer pulls raise page and append, and isLoadRefresh records which kind is in
 * progress. getData first checks connectivity, then posts the user's key and id with isapp, page
 * and type. A successful response updates the load-more switch from the total page count and hands
 * the rows to the adapter.
 */
package com.raltarel.app.fragment;

import net.tsz.afinal.http.AjaxParams;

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

public class AllFragment extends BaseFragment implements XjPullToRefreshView.OnFooterLoadListener, XjPullToRefreshView.OnHeaderRefreshListener {
    private ListView gainForMoneyBoxListView;
    GainForMoneyBoxAdapter adapter;
    private int page = 1;
    /**
     * isapp and type are sent unchanged with every request; type stays all in this fragment.
     */
    private String isapp="true";
    private String type="all";
    List<GiansMoneyBoxListInfo> lists;
    /**
     * 0 for a header refresh, which replaces the rows; 1 for a footer load, which appends them.
     */
    int isLoadRefresh=0;
    XjPullToRefreshView refreshListView;

    private TextView tvTotal;
    private TextView tvAddTotal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view=inflater.inflate(R.layout.gain_for_money_box_fragment, container, false);
        initView(view);
        return view;
    }
    private void initView(View view){
        refreshListView=(XjPullToRefreshView)view.findViewById(R.id.pullListView);
        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setOnFooterLoadListener(this);
        refreshListView.setLoadMoreEnable(true);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshListView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshListView.headerRefreshing();
        gainForMoneyBoxListView=(ListView)view.findViewById(R.id.lv_gainForMoneyBox);
        lists=new ArrayList<>();
        adapter=new GainForMoneyBoxAdapter(getActivity(),lists);
        gainForMoneyBoxListView.setAdapter(adapter);
    }

    private void getData(){
        // Without connectivity no request is made: a toast shows, the indicators stop, and a
        // footer load's page increment is undone so the same page is asked for next time.
        if(!WifiUtil.isConnectivity(getActivity())){
            ToastUtil.showToast(getActivity(),getActivity().getString(R.string.net_exception));
            stopRefresh();
            if (isLoadRefresh == 1) {
                page--;
            }
            return;
        }
        else{
            AjaxParams finalParams=new AjaxParams();
            LoginInfo userInfo= ExpandShareUtil.getUserInfo(getActivity());
            finalParams.put(Constant.UKEY, userInfo.getUkey());
            finalParams.put(Constant.UID, userInfo.getUid());
            finalParams.put("isapp", isapp);
            finalParams.put("page", page+"");
            finalParams.put("type", type);
            AfinalNetTask.getDataByPost(getActivity(), "https://service.example//?s=recharge-potlist", finalParams, new HttpCallBack() {
                @Override
                public void onSuccess(String t) {
                    stopRefresh();
                    if (JsonUtil.getCode(t) == 1) {
                        if (JsonUtil.checkedResults(getActivity(), t)) {
                            GainForMoneyBoxInfo gainForMoneyBoxInfo = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(), t), GainForMoneyBoxInfo.class);
                            if (gainForMoneyBoxInfo.getDetail_list() != null) {
                                // When the server reports a single page in total, footer loading
                                // is switched off; any other page_sum value, including a missing
                                // one, switches it back on.
                                if("1".equals(gainForMoneyBoxInfo.getPageinfo().getPage_sum())){
                                    refreshListView.setLoadMoreEnable(false);
                                }
                                else{
                                    refreshListView.setLoadMoreEnable(true);
                                }
                                if (isLoadRefresh == 0) {
                                    // clear empties the list object the adapter was created with,
                                    // before lists is replaced by the response's list.
                                    lists.clear();
                                    lists = gainForMoneyBoxInfo.getDetail_list();
                                } else {
                                    if (gainForMoneyBoxInfo.getDetail_list().size() > 0) {
                                        lists.addAll(gainForMoneyBoxInfo.getDetail_list());
                                    } else {
                                        // An empty page on a footer load shows a no-more toast and
                                        // returns before updating the adapter; page keeps its
                                        // increment.
                                        ToastUtil.showToast(getActivity(), "没有了");
                                        return;
                                    }

                                }
                                // Reached for a header refresh with any detail list, even an empty
                                // one, and for a footer load that added rows.
                                adapter.updateAdapter(lists);
                            }
                        } else {
                            // Shown when checkedResults rejects the response; a code other than 1
                            // shows nothing.
                            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.notget_data));
                        }
                    }

                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    stopRefresh();
                    if (isLoadRefresh == 1) {
                        // Restores page after a failed footer load, e.g. a failed request for page
                        // 5 sets it back to 4.
                        page--;
                    }
                }
            }, null, false);
        }
    }
    final void stopRefresh(){
        // Ends both indicators, because the same method closes both a header pull and a footer
        // pull.
        refreshListView.onFooterLoadFinish();
        refreshListView.onHeaderRefreshFinish();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onFooterLoad(XjPullToRefreshView view) {
        // page is raised before the request; getData or onFailure lowers it again if no request is
        // made or the request fails.
        page++;
        isLoadRefresh = 1;
        getData();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        // Restarts at page 1, so the response replaces the whole list.
        page = 1;
        isLoadRefresh = 0;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MoneyBoxSwitchOutFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MoneyBoxSwitchOutFragment");
    }
}
