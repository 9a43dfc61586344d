/*
 * Same paged pull-to-refresh gold detail list as the other birth-gold screen, but it posts to a
 * simulation history endpoint, builds the adapter with an extra TiYanJin argument and has a
 * blank-state layout. Header pulls set page to 1 and replace the rows; footer pulls raise page and
 * append. getData sends ukey, uid, page and day=all, and setViewData fills the two totals and the
 * list from a successful response.
 */
package com.raltarel.app.fragment;

import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AddBirthTiYanJinFragment extends BaseFragment implements XjPullToRefreshView.OnFooterLoadListener, XjPullToRefreshView.OnHeaderRefreshListener {


    private ListView birthGoldListView;
    private BirthGoldAdapter adapter;
    private int page = 1;
    private List<BirGoDetailInfo> lists;
    private XjPullToRefreshView refreshListView;
    private TextView tvTotal;
    private TextView tvAddTotal;
    private LinearLayout llBlank;
    /**
     * Selects what setViewData does with the next page: 0 replaces the rows, 1 appends them.
     */
    private int refreshFlag = 0;
    BirGoDetailParInfo infos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view=inflater.inflate(R.layout.addup_layout_tiyanjin, container, false);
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
        // The pull listeners are attached above, before the header is put into its refreshing
        // state.
        refreshListView.headerRefreshing();
        birthGoldListView=(ListView)view.findViewById(R.id.lv_birthGold);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        lists=new ArrayList<>();
        int width = dm.widthPixels;
        // The adapter receives the screen width in pixels from the display metrics, plus the
        // TiYanJin tag.
        adapter=new BirthGoldAdapter(getActivity(), lists, width,"TiYanJin");
        birthGoldListView.setAdapter(adapter);

        tvTotal=(TextView)view.findViewById(R.id.tv_total);
        tvAddTotal=(TextView)view.findViewById(R.id.tv_addTotal);
        llBlank=(LinearLayout)view.findViewById(R.id.ll_blank);
    }

    private void getData(){
        AjaxParams finalParams=new AjaxParams();
        LoginInfo userInfo= ExpandShareUtil.getUserInfo(getActivity());
        finalParams.put(Constant.UKEY, userInfo.getUkey());
        finalParams.put(Constant.UID, userInfo.getUid());
        finalParams.put("page", page+"");
        finalParams.put("day","all");
        AfinalNetTask.getDataByPost(getActivity(), "https://service.example//Simulation-user-historyGoldDetail", finalParams, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                stopRefresh();
                // The response is used only when its code is 1 and checkedResults accepts it;
                // otherwise only the refresh indicators stop.
                if(JsonUtil.getCode(t)==1){
                    if(JsonUtil.checkedResults(getActivity(), t)){
                        infos = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(), t), BirGoDetailParInfo.class);

                        setViewData(infos);
                    }
                }
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                stopRefresh();
                // A failed footer load gives back its page increment, e.g. a failed request for
                // page 4 leaves page at 3, so the next footer pull retries page 4.
                if (refreshFlag == 1) {
                    page--;
                }

            }
        }, null,false);
    }
    final void stopRefresh(){
        refreshListView.onFooterLoadFinish();
        refreshListView.onHeaderRefreshFinish();
    }


    final void setViewData(BirGoDetailParInfo birGoDetailParInfo){
        // Everything below, the blank layout included, runs only when the page has at least one
        // detail row.
        if(birGoDetailParInfo.getDetails()!=null&&birGoDetailParInfo.getDetails().size()>0){
            // Throws NumberFormatException if gains is not a number; the int cast truncates the
            // scaled value.
            double mul = ArithUtils.mul(Double.parseDouble(birGoDetailParInfo.getGains()), 10000);
            tvTotal.setText("" + (int) mul);
            // Removes the final character of gains, so 1.2345 is shown as 1.234.
            String a = birGoDetailParInfo.getGains().substring(0, birGoDetailParInfo.getGains().length() - 1);
            tvAddTotal.setText("黄金增长:"+a + "克");
            if (refreshFlag == 0) {
                lists.clear();
                // After clear, the original list the adapter received is empty, and lists then
                // refers to the list from the response.
                lists=birGoDetailParInfo.getDetails();
            } else {

                    lists.addAll(birGoDetailParInfo.getDetails());

            }
            // Element 0 exists here because either branch leaves at least one row.
            lists.get(0).setFirst(true);
            adapter.updateAdatper(lists);
            if(birGoDetailParInfo.getDetails().size()==0){
               llBlank.setVisibility(View.VISIBLE);
            }else{
                // Hides the blank layout once rows are shown.
                llBlank.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        refreshFlag = 0;
        // A header pull always restarts from page 1.
        page = 1;
        getData();
    }

    @Override
    public void onFooterLoad(XjPullToRefreshView view) {
        refreshFlag = 1;
        page++;
        getData();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AddBirthFragment");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AddBirthFragment");
    }

}
