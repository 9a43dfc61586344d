/*
 * Shows a product list grouped into categories, filled from a server request and from a locally
 * cached copy of the last accepted response. initView wires the adapter to the shared lists field,
 * draws cached data first unless Constant.FIRSTINSTALL is set, and then starts a header refresh;
 * onHeaderRefresh calls getData, which posts the request, caches an accepted reply and passes it
 * to convertList and isShowTitle. convertList rebuilds lists in the server's sort order, and
 * isShowTitle marks the first item of each category before handing lists to the adapter. When the
 * network or the reply fails, the cached copy is used where one exists and the llRefresh retry
 * panel takes the list's place.
 */
package com.raltarel.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.tsz.afinal.http.AjaxParams;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.ProDetailActivityNew;
import com.raltarel.app.adapter.ProListAdapter;
import com.raltarel.app.bean.ProListTypeInfo;
import com.raltarel.app.bean.VFourListInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 产品列表
 */
public class ProductFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, XjPullToRefreshView.OnHeaderRefreshListener {

    private ListView proListView;
    private ProListAdapter proAdapter;


    /* 下拉刷新控件 */
    XjPullToRefreshView refreshListView;
    /**
     * The single list instance that convertList clears and refills in place and that isShowTitle
     * then passes to proAdapter; it is never reassigned after initView.
     */
    List<VFourListInfo> lists;
    /**
     * Retry panel that stands in for refreshListView; every place that changes one of the two sets
     * the other to the opposite visibility.
     */
    LinearLayout llRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.product, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshListView = (XjPullToRefreshView) view.findViewById(R.id.pullListView);
        proListView = (ListView) view.findViewById(R.id.lv_product);
        proListView.setOnItemClickListener(this);
        proListView.setSelected(true);
        refreshListView.setOnHeaderRefreshListener(this);
        //控件设置
        refreshListView.setLoadMoreEnable(false);
        refreshListView.setPullRefreshEnable(true);

        refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        llRefresh = (LinearLayout) view.findViewById(R.id.ll_refresh);
        llRefresh.setVisibility(View.GONE);
        refreshListView.setVisibility(View.VISIBLE);
        // Tapping the retry panel repeats getData's connectivity check. Offline, the panel stays
        // up only when nothing is cached. Online, the list comes back and a header refresh starts,
        // and onHeaderRefresh leads to getData.
        llRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!WifiUtil.isConnectivity(getActivity())) {
                    if (ExpandShareUtil.getProductData(getActivity()) == null) {
                        llRefresh.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);
                    }
                    // Ends the refresh indicator even when offline, so it does not keep spinning
                    // with no request running.
                    refreshListView.onHeaderRefreshFinish();
                    ToastUtil.showToast(getActivity(), getString(R.string.net_exception));
                } else {
                    llRefresh.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                    refreshListView.headerRefreshing();
                }
            }
        });
        lists = new ArrayList<VFourListInfo>();
        proAdapter = new ProListAdapter(getActivity(), lists);
        proListView.setAdapter(proAdapter);




        // On any install other than the first, cached products are drawn at once so the list is
        // not empty while the request is in flight.
        if (!Constant.FIRSTINSTALL) {
            getLocalData();
        }
        // Starts the first load. This fragment is registered as the header listener, so its
        // onHeaderRefresh calls getData.
        refreshListView.headerRefreshing();
    }


    @Override
    public void onClick(View v) {
    }


    /**
     * 从服务器拉取数据
     */
    private void getData() {
        // Offline, the retry panel replaces the list only when nothing is cached; otherwise the
        // list already drawn from the cache stays visible.
        if (!WifiUtil.isConnectivity(getActivity())) {
            if (ExpandShareUtil.getProductData(getActivity()) == null) {
                llRefresh.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.GONE);
            }
            refreshListView.onHeaderRefreshFinish();
            ToastUtil.showToast(getActivity(), getString(R.string.net_exception));
        } else {
            // The request is sent with empty parameters. onSuccess only means a response string
            // arrived; the code and results inside it are checked below.
            AfinalNetTask.getDataByPost(getActivity(), "https://login.app.example//api4-object-allObjList", new AjaxParams(),
                    new HttpCallBack() {
                        @Override
                        public void onSuccess(String t) {
                            refreshListView.onHeaderRefreshFinish();
                            // Old items are cleared before the reply is checked, so a rejected
                            // reply leaves lists empty until getLocalData refills it from the
                            // cache.
                            if (lists != null && lists.size() > 0) {
                                lists.clear();
                            }
                            if (1 == JsonUtil.getCode(t)) {
                                if (JsonUtil.checkedResults(getActivity(), t)) {
                                    // The whole raw response is cached, not just its results,
                                    // which is why parseData checks the code and results again
                                    // when it reads the cache back.
                                    ExpandShareUtil.saveProductData(getActivity(), t);
                                    llRefresh.setVisibility(View.GONE);
                                    refreshListView.setVisibility(View.VISIBLE);
                                    ProListTypeInfo proInfo = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(), t), ProListTypeInfo.class);
                                    convertList(proInfo);
                                    isShowTitle(lists);
                                } else {
                                    // getLocalData may make the list visible, but the two lines
                                    // after it run later. So this branch always ends with the
                                    // retry panel shown and the list hidden.
                                    getLocalData();
                                    llRefresh.setVisibility(View.VISIBLE);
                                    refreshListView.setVisibility(View.GONE);
                                    ToastUtil.showToast(getActivity(), getActivity().getString(R.string.notget_data));
                                }
                            } else {
                                getLocalData();
                                llRefresh.setVisibility(View.VISIBLE);
                                refreshListView.setVisibility(View.GONE);
                                // For any code other than 1, the toast shows the server's own
                                // message text.
                                ToastUtil.showToast(getActivity(), JsonUtil.getMessage(t));
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // A network failure takes the same fallback as a rejected reply and
                            // then stops the refresh indicator.
                            getLocalData();
                            llRefresh.setVisibility(View.VISIBLE);
                            refreshListView.setVisibility(View.GONE);
                            refreshListView.onHeaderRefreshFinish();
                        }
                    }, null, false);
        }
    }



    /**
     * 获得本地缓存数据
     */
    final void getLocalData() {
        // With no cache, nothing on screen changes; each caller decides on its own whether to show
        // the retry panel.
        if (ExpandShareUtil.getProductData(getActivity()) != null) {
            //有本地缓存数据的话，读取并显示
            parseData(ExpandShareUtil.getProductData(getActivity()));
        }
    }

    /**
     * 解析数据
     */
    private void parseData(String t) {
        // Applies the same acceptance test as a live reply: code 1 and results that pass
        // checkedResults. A cached string that fails the test is ignored without any message.
        if (1 == JsonUtil.getCode(t)) {
            if (JsonUtil.checkedResults(getActivity(), t)) {
                llRefresh.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                ProListTypeInfo proInfo = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(),
                        t), ProListTypeInfo.class);
                if (null != proInfo) {
                    convertList(proInfo);
                    //判断是否更新Title
                    isShowTitle(lists);
                }
            }
        }
    }

    /**
     * 转换list
     */
    final void convertList(ProListTypeInfo proInfo) {
        // Items are appended in the order given by proInfo.getSort(). Keys other than live, object
        // and promotion are skipped, and a repeated key appends its group twice. For example, sort
        // [promotion, live] gives every promotion item followed by every live item, with no object
        // items.
        if (lists != null) {
            lists.clear();
        }
        List<String> sorts = proInfo.getSort();
        for (String string : sorts) {
            if (string.equals("live")) {
                lists.addAll(proInfo.getLive());
            } else if (string.equals("object")) {
                lists.addAll(proInfo.getObject());
            } else if (string.equals("promotion")) {
                lists.addAll(proInfo.getPromotion());
            }
        }
    }

    /**
     * 判断每个分类的第一项是否显示title
     */
    final void isShowTitle(List<VFourListInfo> lists) {
        boolean flag1 = false;
        boolean flag2 = false;
        boolean flag3 = false;
        // The first item of each of the three categories gets a header and later items of that
        // category lose it; items of any other category keep their flag. For example, categories
        // live, live, object, promotion give true, false, true, true. Because convertList keeps
        // each category together, this puts one header at the start of each group.
        for (VFourListInfo info : lists) {
            if ("live".equals(info.getCategory())) {
                if (!flag1) {
                    info.setShowHeader(true);
                    flag1 = true;
                } else {
                    info.setShowHeader(false);
                }
            }
            if ("object".equals(info.getCategory())) {
                if (!flag2) {
                    info.setShowHeader(true);
                    flag2 = true;
                } else {
                    info.setShowHeader(false);
                }
            }
            if ("promotion".equals(info.getCategory())) {
                if (!flag3) {
                    info.setShowHeader(true);
                    flag3 = true;
                } else {
                    info.setShowHeader(false);
                }
            }
        }
        //更新适配器list
        proAdapter.updateAdapter(lists);
    }


    @Override
    public void onHeaderRefresh(XjPullToRefreshView view) {
        // Each pull-down refetches the whole list.
        getData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The tapped item goes to the detail screen under the key proInfo, and position is used as
        // a direct index into lists.
        bundle.putSerializable("proInfo", lists.get(position));
        // Type "0" and every other type open the same detail activity; the two branches differ
        // only in the analytics events they log.
        if ("0".equals(lists.get(position).getType())) {
            MobclickAgent.onEvent(getActivity(), "30202");
            MyApplication.onEvent(getActivity().getApplicationContext(), "产品列表页", "活期点击事件");
            IntentUtil.startActivity(getActivity(), ProDetailActivityNew.class, bundle, true);
        } else {
            MobclickAgent.onEvent(getActivity(), "30201");
            MyApplication.onEvent(getActivity().getApplicationContext(), "产品列表页", "定期点击事件");
            IntentUtil.startActivity(getActivity(), ProDetailActivityNew.class, bundle, true);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers only the resumed
        // period.
        MobclickAgent.onPageStart("ProductFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ProductFragment");
    }


}
