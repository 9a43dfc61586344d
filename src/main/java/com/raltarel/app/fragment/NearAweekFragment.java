/*
 * Lists gold detail records for the last seven days, requested with day=7d, in a pull-to-refresh
 * list under a total label and a growth label. The header and footer callbacks set refreshFlag and
 * page and then call getData. getData posts ukey, uid, page and day. A successful response becomes
 * infos and goes to setViewData, which updates both labels and then replaces or appends to lists
 * before refreshing the adapter. When a load-more fails or returns no rows, page is lowered by one
 * so that the same page is requested on the next pull.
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
 * 七天格式数据
 */
public class NearAweekFragment extends BaseFragment implements XjPullToRefreshView.OnFooterLoadListener,
        XjPullToRefreshView.OnHeaderRefreshListener {
    /**
     * Pull-to-refresh container; its two callbacks are where every fetch begins.
     */
    private XjPullToRefreshView refreshListView;
    private TextView tvTotal, tvAddTotal;
    private ListView birthGoldListView;
    private BirthGoldAdapter adapter;
    /**
     * Adapter rows: the server's list replaces them on refresh, and its rows are appended to them
     * on load-more.
     */
    private List<BirGoDetailInfo> lists;//list集合
    /**
     * 1-based page number: 1 after a refresh, incremented by a load-more, and decremented again if
     * that load-more brings nothing.
     */
    private int page = 1;//页码
    /**
     * 0 during a header refresh, 1 during a footer load; setViewData and the callbacks branch on
     * it.
     */
    private int refreshFlag = 0;
    /**
     * Last parsed response, read by setViewData.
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
        // This fragment handles both gestures through onHeaderRefresh and onFooterLoad.
        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setOnFooterLoadListener(this);
        refreshListView.setLoadMoreEnable(true);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshListView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // No other shown path calls getData at creation, so the first load relies on this header
        // refresh reaching onHeaderRefresh.
        refreshListView.headerRefreshing();
        birthGoldListView = (ListView) view.findViewById(R.id.lv_birthGold);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        lists = new ArrayList<BirGoDetailInfo>();
        // Pixel width of the default display, handed to the adapter together with the list.
        int listWidth = dm.widthPixels;
        adapter = new BirthGoldAdapter(getActivity(), lists, listWidth);//实例化adapter
        birthGoldListView.setAdapter(adapter);

        // Total and growth labels, both filled in setViewData from the gains value.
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
            // Requests the seven-day window.
            params.put("day","7d");
            AfinalNetTask.getDataByPost(getActivity(), "https://login.goldapp.example//?s=api-goldenDetails" , params, new HttpCallBack() {
                        public void onSuccess(String str) {
                            // Both spinners stop before parsing, whatever the outcome.
                            stopRefresh();//停止刷新
                            // Remains false unless detail rows arrive, and so decides whether a
                            // load-more keeps its page.
                            boolean loaded = false;
                            if (JsonUtil.getCode(str) == 1) {//判断是否有数据
                                if (JsonUtil.checkedResults(getActivity(), str)) {
                                    infos = JsonUtil.jsonToObject(
                                            JsonUtil.getResults(getActivity(), str),
                                            BirGoDetailParInfo.class);
                                    setViewData(infos);
                                    // Uses the same non-empty test that setViewData applies before
                                    // changing the list.
                                    loaded = infos.getDetails() != null && infos.getDetails().size() > 0;
                                }
                            }
                            // Any load-more that ends without rows, whether from an empty page, a
                            // code other than 1 or a rejected body, rolls back, e.g. page 2
                            // returns to 1 and the next pull asks for 2 again.
                            if (!loaded && refreshFlag == 1) {
                                page--;
                            }
                        }

                        public void onFailure(Throwable t, int errorNo, String errMsg) {
                            stopRefresh();//停止刷新
                            // Only a load-more is rolled back; a failed refresh stays on page 1.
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
     * The labels and the list change only when details has rows; otherwise the adapter receives
     * the current list again.
     */
    final void setViewData(BirGoDetailParInfo infos){
        if(infos.getDetails()!=null&&infos.getDetails().size()>0){
            String gains = infos.getGains();
            // Double.parseDouble throws NumberFormatException for non-numeric text and
            // NullPointerException for null.
            double subG = Double.parseDouble(gains);
            double total = ArithUtils.mul(subG, 10000);
            // The int cast truncates the product, e.g. 7.9 is shown as 7.
            tvTotal.setText("" + (int) total);
            gains = ArithUtils.notChangeE(subG);
            gains = StrUtil.subDotNum(gains, 4);
            tvAddTotal.setText("黄金增长:" + gains + "克");
            // A refresh empties the old list and then takes the server's list as the new
            // reference; a load-more appends instead.
            if(refreshFlag==0){
                lists.clear();
                lists = infos.getDetails();
            }else{
                lists.addAll(infos.getDetails());
            }
            // Marks the first row of the combined list; the size check above means index 0 exists,
            // and after a load-more it is still the row from page 1.
            lists.get(0).setFirst(true);
        }
        // Called even for an empty response, so the adapter simply redraws the existing rows.
        adapter.updateAdatper(lists);
    }

    // 下拉刷新监听
    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        // Set before getData so the response knows to replace the list rather than append.
        refreshFlag = 0;
        page = 1;
        getData();
    }

    // 加载更多监听
    @Override
    public void onFooterLoad(XjPullToRefreshView view) {
        refreshFlag = 1;
        // The increment happens before the request, and the callbacks undo it if no rows come
        // back.
        page++;
        getData();
    }

    public void onResume() {
        super.onResume();
        // Starts MobclickAgent page tracking under this class name; onPause ends it.
        MobclickAgent.onPageStart("NearAweekFragment");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NearAweekFragment");
    }
}
