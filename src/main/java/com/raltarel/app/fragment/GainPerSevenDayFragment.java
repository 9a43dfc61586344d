/*
 * Shows a list of yield records with an average figure above it, loaded from the server behind a
 * pull-to-refresh view. Both the header pull and the footer load call getData, which posts the
 * saved login keys and, on a good response, hands the parsed info to setListData. setListData
 * replaces the adapter's list as a whole and sets the total. stopRefresh closes both indicators on
 * each path that ends a request, whether offline, failed or answered. The adapter is built once in
 * initView with an empty list and is later fed through updateAdapter.
 */
package com.raltarel.app.fragment;

import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.adapter.GainPerSevenDayAdapter;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.SevenDayGain;
import com.raltarel.app.bean.SevenDayGainPerYearInfo;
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

public class GainPerSevenDayFragment extends BaseFragment implements XjPullToRefreshView.OnFooterLoadListener,XjPullToRefreshView.OnHeaderRefreshListener{

    private XjPullToRefreshView refreshListView;
    private ListView birthGoldListView;

    private int page = 1;
    /**
     * Backing list for the adapter; it starts empty and is only ever replaced wholesale by the
     * server list, never appended to.
     */
    private List<SevenDayGain> lists;

    private GainPerSevenDayAdapter adapter;
    private TextView tvTotal ;
    private TextView tvAddTotal;
    /**
     * Mode value handed to GainPerSevenDayAdapter on construction and on every update; it is 0
     * here, while GainPerTenThousandFragment passes 1 and shows a different average.
     */
    private int Tag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gain_per_seven_day_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshListView = (XjPullToRefreshView) view.findViewById(R.id.pullListView);
        refreshListView.setOnHeaderRefreshListener(this);
        refreshListView.setOnFooterLoadListener(this);
        refreshListView.setLoadMoreEnable(true);
        refreshListView.setPullRefreshEnable(true);
        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        refreshListView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Puts the header into its refreshing state at start; getData is called only from
        // onHeaderRefresh and onFooterLoad, so the first load depends on this refresh reaching the
        // listener.
        refreshListView.headerRefreshing();

        birthGoldListView = (ListView) view.findViewById(R.id.lv_birthGold);

        // The screen width in pixels is passed to the adapter along with the list and Tag.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        lists = new ArrayList<SevenDayGain>();

        int widthpixels = dm.widthPixels;
        adapter = new GainPerSevenDayAdapter(getActivity(), lists,widthpixels, Tag);
        birthGoldListView.setAdapter(adapter);

        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        tvAddTotal = (TextView) view.findViewById(R.id.tv_addTotal);

        // Caption for the figure in tvTotal, which setListData fills from getSeven_avg.
        tvAddTotal.setText("近一月平均收益率(%)");
    }

    private void getData() {
        // When offline, stopRefresh is still called, because no callback will run to close the
        // indicator that triggered this request.
        if (!WifiUtil.isConnectivity(getActivity())) {
            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_exception));
            stopRefresh();
            return;
        }

        AjaxParams params = new AjaxParams();
        LoginInfo logininfo = ExpandShareUtil.getUserInfo(getActivity());
        // Only the user key and id from the saved login are sent, with no page number, so header
        // and footer loads send identical requests.
        params.put(Constant.UKEY, logininfo.getUkey());
        params.put(Constant.UID, logininfo.getUid());


        AfinalNetTask.getDataByPost(getActivity(), "https://api.example//user-getYield", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                // The indicators are stopped before parsing so they close even if the code check
                // fails; a code other than 1 ends silently, with no toast.
                stopRefresh();
                int code = JsonUtil.getCode(t);
                if (code == 1) {
                    if (JsonUtil.checkedResults(getActivity(), t)) {
                        // The payload is pulled out of the response envelope before parsing,
                        // unlike LiveGainPerYearFragment, which parses the whole response.
                        String data = JsonUtil.getResults(getActivity(), t);
                        SevenDayGainPerYearInfo info = JsonUtil.jsonToObject(data, SevenDayGainPerYearInfo.class);
                        setListData(info);
                    } else {
                        ToastUtil.showToast(getActivity(), getActivity().getString(R.string.notget_data));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                stopRefresh();
            }
        }, null, false);
    }


    /**
     * Both footer and header are finished, since either gesture may have started the request and
     * nothing records which one did.
     */
    final void stopRefresh() {
        refreshListView.onFooterLoadFinish();
        refreshListView.onHeaderRefreshFinish();
    }

    /**
     * A null list leaves the current rows on screen, but the total is still updated.
     */
    final void setListData(SevenDayGainPerYearInfo info) {
        if (info.getList() != null) {
            lists = info.getList();
            adapter.updateAdapter(lists, Tag);
        }
        tvTotal.setText(info.getSeven_avg());
    }

    @Override
    public void onFooterLoad(XjPullToRefreshView view) {
        // A footer load reuses getData, so it fetches and replaces the whole list instead of
        // adding a next page.
        getData();
    }

    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported in pairs under the same name on resume and pause.
        MobclickAgent.onPageStart("GainPerSevenDayFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GainPerSevenDayFragment");
    }
}
