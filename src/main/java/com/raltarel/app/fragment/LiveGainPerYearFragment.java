/*
 * Draws a chart of yield points for either the last 7 or the last 30 days, with two tabs to switch
 * range and a text line showing the date of the selected point. The days field is the shared
 * state: onClick sets it and calls getData, getData sends it and tags the request with it, and a
 * response is applied only if days still matches. setListData redraws the chart through
 * updateChart and fills the bottom date labels, which the chart's click callback then reads by
 * index into tvDate. The chart view is created in initView and has to exist before any response or
 * click arrives.
 */
package com.raltarel.app.fragment;

import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.bean.LiveGainPerYearInfo;
import com.raltarel.app.bean.LiveGainPerYearListInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.DrawChart;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LiveGainPerYearFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout chartLayout;
    private DrawChart drawChart;
    TextView tvDate;
    private TextView tvSevenDay;
    private TextView tvThirtyDay;
    private List<LiveGainPerYearListInfo> lists;
    /**
     * Current range, 7 or 30; it drives the request, the choice of label array and the tab
     * highlighting.
     */
    int days = 7;
    /**
     * Date labels for the 7-day range, one per point, filled by setListData; the 30-slot array
     * below serves the 30-day range.
     */
    String[] buttomText = new String[]{"", "", "", "", "", "", ""};
    String[] buttomText_thirty = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""};
    private String Tag = "MoneyBoxActivtiy";
    private String Live_Tag = "Gold";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.live_gain_per_year_fragment, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tvDate = (TextView) view.findViewById(R.id.tv_Date);
        chartLayout = (LinearLayout) view.findViewById(R.id.chart_layout);
        tvThirtyDay = (TextView) view.findViewById(R.id.tv_thirtyDay);
        tvSevenDay = (TextView) view.findViewById(R.id.tv_sevenDay);

        tvThirtyDay.setOnClickListener(this);
        tvSevenDay.setOnClickListener(this);

        // The request goes out before the chart is created just below; both updateChart in the
        // response and the listener registration after it use drawChart.
        getData();

        addChartViewToMain();

        // Show the date of the chart point the user selected
        drawChart.selectDrawChartClickListener(new DialogCancleInter() {
            @Override
            public void cancle() {
                // Shows the label at the index held in Constant.DRAWCHART_TAG_SEVEN or
                // DRAWCHART_TAG_THIRTY. If the index is 3 in the 7-day range, tvDate shows
                // buttomText[3]; an index outside 0 to 6 (or 0 to 29) leaves tvDate unchanged.
                if (days == 7) {
                    for (int i = 0; i < 7; i++) {

                        if (i == Constant.DRAWCHART_TAG_SEVEN) {
                            tvDate.setText(buttomText[i]);
                        }
                    }

                } else if (days == 30) {
                    for (int i = 0; i < 30; i++) {
                        if (i == Constant.DRAWCHART_TAG_THIRTY) {
                            tvDate.setText(buttomText_thirty[i]);
                        }
                    }

                }
            }
        });
    }

    private void getData() {
        if (!WifiUtil.isConnectivity(getActivity())) {
            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_exception));
            // When offline, the method returns after the toast with no request, leaving the chart
            // and labels as they were.
            return;
        }
        AjaxParams params = new AjaxParams();
        LoginInfo logininfo = ExpandShareUtil.getUserInfo(getActivity());
        params.put(Constant.UKEY, logininfo.getUkey());
        params.put(Constant.UID, logininfo.getUid());
        // The range is sent as a decimal string, and a copy is kept so the reply can be matched to
        // the range that asked for it.
        params.put("days", days + "");
        final int requestDays = days;

        AfinalNetTask.getDataByPost(getActivity(), "https://api.example//api4-object-huoqigainsrates", params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                // Drops a reply for a range the user has already left. Tapping 7 and then 30
                // before the 7-day reply lands gives requestDays 7 against days 30, so that reply
                // is ignored and only the 30-day reply is drawn.
                if (requestDays != days) {
                    return;
                }
                int code = JsonUtil.getCode(t);
                if (code == 1) {
                    if (JsonUtil.checkedResults(getActivity(), t)) {
                        // The whole response, not an extracted payload, is parsed; the points come
                        // from getResults.
                        LiveGainPerYearInfo info = JsonUtil.jsonToObject(t, LiveGainPerYearInfo.class);
                        setListData(info, requestDays);
                    } else {
                        ToastUtil.showToast(getActivity(), getActivity().getString(R.string.notget_data));
                    }
                }
            }

            // Failures are not reported, and the previous chart and labels stay.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

            }
        }, null, false);

    }

    /**
     * The days parameter is the range of the request that produced this reply; it shadows the
     * field.
     */
    final void setListData(LiveGainPerYearInfo info, int days) {
        if (info.getResults() != null) {
            lists = info.getResults();
            updateChart(lists, days);
        }

        // Labels run opposite to list order: with 7 points, buttomText[0] gets lists.get(6) and
        // buttomText[6] gets lists.get(0). The 30-day branch maps lists.get(29) to slot 0 the same
        // way, so the list must hold at least as many entries as the range.
        if (days == 7) {
            for (int i = 0; i < 7; i++) {
                String text = "" + lists.get(6 - i).getGdate();
                buttomText[i] = text + "";

            }
        } else if (days == 30) {
            for (int i = 0; i < 30; i++) {
                String text = "" + lists.get(29 - i).getGdate();
                buttomText_thirty[i] = text + "";
            }
        }
    }

    private void updateChart(List<LiveGainPerYearListInfo> lists, int days) {
        // Hands the points and the range to the chart, together with the two fixed tag strings.
        drawChart.addPlist(Tag, lists, days, Live_Tag);
    }

    private void addChartViewToMain() {
        // The chart is sized to the full width of the default display.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        drawChart = new DrawChart(getActivity(), width);
        chartLayout.addView(drawChart);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_sevenDay) {
            // days is set before getData because getData reads it for both the request parameter
            // and requestDays; the tabs then swap backgrounds so the chosen range is highlighted.
            days = 7;
            getData();
            tvSevenDay.setBackgroundResource(R.drawable.pro_orange_right_shape);
            tvThirtyDay.setBackgroundResource(R.drawable.bt_gray_two_shape);
        } else if (view.getId() == R.id.tv_thirtyDay) {
            days = 30;
            getData();
            tvSevenDay.setBackgroundResource(R.drawable.bt_gray_two_shape);
            tvThirtyDay.setBackgroundResource(R.drawable.pro_orange_right_shape);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page start here is paired with the page end in onPause.
        MobclickAgent.onPageStart("LiveGainPerYearFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LiveGainPerYearFragment");
    }
}
