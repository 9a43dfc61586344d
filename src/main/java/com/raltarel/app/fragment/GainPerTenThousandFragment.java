/*
 * Same pull-to-refresh yield screen as GainPerSevenDayFragment, built on the support Fragment
 * rather than BaseFragment. It uses the same layout, adapter and yield request, but passes Tag 1
 * to the adapter and shows the per-ten-thousand average in the total. Header and footer gestures
 * both go through getData. Its response flows through setListData into updateAdapter and tvTotal,
 * and stopRefresh ends both indicators on each outcome.
 */
package com.raltarel.app.fragment;

import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class GainPerTenThousandFragment extends Fragment implements XjPullToRefreshView.OnFooterLoadListener, XjPullToRefreshView.OnHeaderRefreshListener {
    private XjPullToRefreshView refreshListView;
    private ListView birthGoldListView;

    private int page = 1;
    private List<SevenDayGain> lists;
    private SevenDayGainPerYearInfo infos;
    private GainPerSevenDayAdapter adapter;
    private TextView tvTotal;
    private TextView tvAddTotal;
    /**
     * Adapter mode 1; the seven-day fragment shares the adapter class and passes 0.
     */
    private int Tag = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the seven-day fragment, no BaseFragment setup runs before inflating.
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
        // Enters the header refresh state at once; getData has no entry point other than the two
        // refresh listeners.
        refreshListView.headerRefreshing();

        birthGoldListView = (ListView) view.findViewById(R.id.lv_birthGold);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Empty until the first answer arrives; the adapter is constructed around this list.
        lists = new ArrayList<SevenDayGain>();

        int widthpixels = dm.widthPixels;
        adapter = new GainPerSevenDayAdapter(getActivity(), lists, widthpixels, Tag);
        birthGoldListView.setAdapter(adapter);

        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        tvAddTotal = (TextView) view.findViewById(R.id.tv_addTotal);

        // Caption for tvTotal, which setListData fills from getYield_avg.
        tvAddTotal.setText("近一月平均万份收益(元)");
    }

    private void getData() {
        // The offline path still calls stopRefresh, since no callback will fire to close the
        // spinning indicator.
        if (!WifiUtil.isConnectivity(getActivity())) {
            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_exception));
            stopRefresh();
            return;
        }

        AjaxParams params = new AjaxParams();
        LoginInfo logininfo = ExpandShareUtil.getUserInfo(getActivity());
        // The request carries only the saved user key and id, so every call, header or footer, is
        // the same request.
        params.put(Constant.UKEY, logininfo.getUkey());
        params.put(Constant.UID, logininfo.getUid());


        AfinalNetTask.getDataByPost(getActivity(), "https://api.example//user-getYield", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                // The indicators close first, so they finish even when the code is not 1 and
                // nothing else happens.
                stopRefresh();
                int code = JsonUtil.getCode(t);
                if (code == 1) {
                    if (JsonUtil.checkedResults(getActivity(), t)) {
                        // Only the extracted payload is parsed into SevenDayGainPerYearInfo.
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
     * Both finish calls are made because this fragment does not record which gesture started the
     * load.
     */
    final void stopRefresh() {
        refreshListView.onFooterLoadFinish();
        refreshListView.onHeaderRefreshFinish();
    }

    /**
     * The list is replaced only when the server sent one; the total is set from getYield_avg in
     * either case.
     */
    final void setListData(SevenDayGainPerYearInfo info) {
        if (info.getList() != null) {
            lists = info.getList();
            adapter.updateAdapter(lists, Tag);
        }
        tvTotal.setText(info.getYield_avg());
    }

    @Override
    public void onFooterLoad(XjPullToRefreshView view) {
        // Footer loads re-run the same full request and replace the list rather than appending.
        getData();
    }

    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start here is paired with the page end in onPause under the same name.
        MobclickAgent.onPageStart("GainPerTenThousandFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GainPerTenThousandFragment");
    }
}
