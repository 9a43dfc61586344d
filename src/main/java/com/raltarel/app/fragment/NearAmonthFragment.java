/*
 * Lists gold detail records for the last 30 days, requested with day=30d, in a pull-to-refresh
 * list under a total label and a growth label. Header and footer callbacks set refreshFlag and
 * page, then getData posts the user's ukey, uid, page and day. A successful response is parsed
 * into infos and passed to setViewData, which fills both labels and either replaces or extends
 * lists before updating the adapter. A load-more that fails or returns no detail rows lowers page
 * by one, so the next footer pull asks for the same page.
 */
package com.raltarel.app.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.adapter.BirthGoldAdapter;
import com.raltarel.app.bean.BirGoDetailInfo;
import com.raltarel.app.bean.BirGoDetailParInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 近一个月
 */
public class NearAmonthFragment extends BaseFragment implements XjPullToRefreshView.OnFooterLoadListener,
        XjPullToRefreshView.OnHeaderRefreshListener {
    /**
     * Pull-to-refresh container whose header and footer callbacks start every fetch.
     */
    private XjPullToRefreshView refreshListView;
    private TextView tvTotal, tvAddTotal;
    private ListView birthGoldListView;
    private BirthGoldAdapter adapter;
    /**
     * Rows shown by the adapter; replaced by the server's list on refresh and extended on
     * load-more.
     */
    private List<BirGoDetailInfo> lists;//list集合
    /**
     * 1-based page number: reset to 1 by a refresh, raised by a load-more, and lowered again when
     * that load-more yields nothing.
     */
    private int page = 1;//页码
    /**
     * 0 for a header refresh that replaces rows, 1 for a footer load that appends and may undo its
     * page increment.
     */
    private int refreshFlag = 0;
    /**
     * The most recently parsed response; setViewData reads it to fill the labels and the list.
     */
    BirGoDetailParInfo infos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.addup_layout, container, false);//获取对应的布局
        initView(view);//初始化视图
        return view;
    }

    //初始化各控件
    private void initView(View view) {
        // 初始化ListView的headerView和footerView
        refreshListView = (XjPullToRefreshView) view.findViewById(R.id.pullListView);
        // Both listeners are this fragment, so the two gestures arrive in onHeaderRefresh and
        // onFooterLoad.
        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setOnFooterLoadListener(this);
        refreshListView.setLoadMoreEnable(true);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshListView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // getData is called only from the listener methods, so the first fetch depends on this
        // header refresh reaching onHeaderRefresh.
        refreshListView.headerRefreshing();
        birthGoldListView = (ListView) view.findViewById(R.id.lv_birthGold);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        lists = new ArrayList<BirGoDetailInfo>();
        // Screen width in pixels, read from the default display, is passed to the adapter along
        // with the list.
        int listWidth = dm.widthPixels;
        adapter = new BirthGoldAdapter(getActivity(), lists, listWidth);//实例化adapter
        birthGoldListView.setAdapter(adapter);

        // Labels above the list; setViewData fills both from the gains value.
        tvTotal = (TextView) view.findViewById(R.id.tv_total);//总数目
        tvAddTotal = (TextView) view.findViewById(R.id.tv_addTotal);//新增数目
    }



    //获取数据
    private void getData() {

        AjaxParams params = new AjaxParams();
        LoginInfo mInfo = ExpandShareUtil.getUserInfo(getActivity());//查询自己信息
        params.put(Constant.UKEY, mInfo.getUkey());//登录钥匙
        params.put(Constant.UID, mInfo.getUid());//用户id
        params.put("page", "" + page);//显示页码
        // Asks the server for the 30-day window.
        params.put("day","30d");
        AfinalNetTask.getDataByPost(getActivity(), "https://login.goldapp.example//?s=api-goldenDetails" , params, new HttpCallBack() {
                    public void onSuccess(String str) {
                        // Spinners stop first, so they end whatever the response holds.
                        stopRefresh();//停止刷新
                        // Stays false unless rows actually arrive; it decides whether a load-more
                        // keeps its page increment.
                        boolean loaded = false;
                        if (JsonUtil.getCode(str) == 1) {//判断是否有数据

                                if (JsonUtil.checkedResults(getActivity(), str)) {
                                    infos = JsonUtil.jsonToObject(
                                            JsonUtil.getResults(getActivity(), str),
                                            BirGoDetailParInfo.class);
                                    setViewData(infos);
                                    // True only when at least one detail row came back, the same
                                    // test setViewData uses before it touches the list.
                                    loaded = infos.getDetails() != null && infos.getDetails().size() > 0;
                                }

                        }
                        // A load-more with no rows, a code other than 1 or a rejected body rolls
                        // back, e.g. page 4 returns to 3 so the next pull asks for 4 again.
                        if (!loaded && refreshFlag == 1) {
                            page--;
                        }
                    }

                    public void onFailure(Throwable t, int errorNo, String errMsg) {
                        // Only a failed load-more lowers page; a failed refresh stays at page 1.
                        stopRefresh();//停止刷新
                        if (refreshFlag == 1) {
                            page--;
                        }
                    }
                }, null,
                false);

    }

    final void stopRefresh() {
        refreshListView.onFooterLoadFinish();
        refreshListView.onHeaderRefreshFinish(); // 停止刷新
    }


    /**
     * The labels and list change only when details has rows; otherwise the adapter is just given
     * the list it already has.
     */
    final void setViewData(BirGoDetailParInfo infos){
        if(infos.getDetails()!=null&&infos.getDetails().size()>0){
            String gains = infos.getGains();
            // Double.parseDouble throws NumberFormatException on a non-numeric gains string and
            // NullPointerException on null.
            double subG = Double.parseDouble(gains);
            double total = ArithUtils.mul(subG, 10000);
            // The int cast drops any fraction of the product, e.g. 12.3 shows as 12.
            tvTotal.setText("" + (int) total);
            gains = ArithUtils.notChangeE(subG);
            gains = StrUtil.subDotNum(gains, 4);
            tvAddTotal.setText("黄金增长:" + gains + "克");
            // A refresh empties the old list and then points lists at the server's list; a
            // load-more appends to it instead.
            if(refreshFlag==0){
                lists.clear();
                lists = infos.getDetails();
            }else{
                lists.addAll(infos.getDetails());
            }
            // Flags the first row of the whole list, which is safe because the list has just been
            // checked to hold rows; after a load-more this is still the row from page 1.
            lists.get(0).setFirst(true);
        }
        // Runs even when details are empty, so the adapter is redrawn with the unchanged list.
        adapter.updateAdatper(lists);
    }

    // 下拉刷新监听
    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        // refreshFlag is set before getData, so the callback can read it when choosing between
        // replacing and appending.
        refreshFlag = 0;
        page = 1;
        getData();
    }

    // 加载更多监听
    @Override
    public void onFooterLoad(XjPullToRefreshView view) {
        // The page is raised before the request; the callbacks lower it if nothing loads.
        refreshFlag = 1;
        page++;
        getData();
    }

    public void onResume() {
        super.onResume();
        // MobclickAgent page tracking under this class name, paired with the end call in onPause.
        MobclickAgent.onPageStart("NearAmonthFragment");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NearAmonthFragment");
    }
}
