/*
 * Shows a paged list of gold records for the object open in the hosting SimpProDetActivity, inside
 * a pull-to-refresh list. Pulling the header resets page to 1, and pulling the footer advances it.
 * Either way, getData posts the object id, the login keys and the page. The callback replaces the
 * list on page 1 or appends to it on later pages, then pushes it to the adapter. Every response
 * path ends in refreshFinish, so both spinners stop.
 */
package com.raltarel.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import net.tsz.afinal.http.AjaxParams;

import com.raltarel.app.R;
import com.raltarel.app.activity.SimpProDetActivity;
import com.raltarel.app.adapter.BirGoldRecordAdapter;
import com.raltarel.app.bean.BirthGoldInfo;
import com.raltarel.app.bean.BirthGoldParentInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView.OnFooterLoadListener;
import com.raltarel.app.view.pulltorefresh.XjPullToRefreshView.OnHeaderRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 生辰黄金记录的Fragment
 */
public class BirGoldRecFragment extends BaseFragment implements OnItemClickListener,OnFooterLoadListener,OnHeaderRefreshListener
{
	private ListView proListView;
	BirGoldRecordAdapter adapter;
	List<BirthGoldInfo> lists;
	private XjPullToRefreshView refreshListView;
	/**
	 * Page number sent with each request; it starts at 1, onHeaderRefresh resets it to 1 and
	 * onFooterLoad increments it, so a header refresh followed by two footer loads requests pages
	 * 1, 2 and 3.
	 */
	private int page = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.product, container, false);
		refreshListView = (XjPullToRefreshView) view.findViewById(R.id.pullListView);
		proListView = (ListView) view.findViewById(R.id.lv_product);
		proListView.setOnItemClickListener(this);
		//include XJ refresh load listview begin
		refreshListView.setOnHeaderRefreshListener(this);
		refreshListView.setOnFooterLoadListener(this);
		refreshListView.setLoadMoreEnable(true);
		refreshListView.setPullRefreshEnable(true);
		refreshListView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// Opens with the header shown in its refreshing state.
		refreshListView.headerRefreshing();
		//include XJ refresh load listview end
		lists = new ArrayList<BirthGoldInfo>();
		// The adapter starts on this list instance; later changes go through updateAdapter because
		// getData may replace lists with a new ArrayList.
		adapter = new BirGoldRecordAdapter(getActivity(), lists);
		proListView.setAdapter(adapter);
		return view;
	}
	
	private void getData(){
		AjaxParams params = new AjaxParams();
		// The cast means this fragment only works inside SimpProDetActivity, whose objId selects
		// the record whose details are fetched.
		params.put("obj_id", ((SimpProDetActivity)getActivity()).objId  );
		LoginInfo loginInfo = ExpandShareUtil.getUserInfo(getActivity());
		params.put(Constant.UKEY, loginInfo.getUkey());
		params.put(Constant.UID, loginInfo.getUid());
		params.put("page",  page+"");
		AfinalNetTask.getDataByPost(getActivity(), "https://login.goldapp.example//?s=api-goldenDetails", params, new HttpCallBack() {
			
			@Override
			public void onSuccess(String jsonStr) {
				int code = JsonUtil.getCode(jsonStr);
				if(code==1){
					if(JsonUtil.checkedResults(getActivity(), jsonStr)){
						jsonStr = JsonUtil.getResults(getActivity(), jsonStr);
						// A result without a details entry stops the spinners and leaves the
						// current rows untouched.
						if(!JsonUtil.checkedOther(getActivity(), jsonStr,"details")){
							refreshFinish();
							return;
						}
						BirthGoldParentInfo info = JsonUtil.jsonToObject(jsonStr, BirthGoldParentInfo.class);
						// Page 1 starts from a fresh list, so a header refresh drops earlier
						// pages; later pages append, e.g. 10 rows from page 1 plus 10 from page 2
						// give 20.
						if(page==1){
							lists = new ArrayList<BirthGoldInfo>();
						}
						lists.addAll(info.getDetails());
						adapter.updateAdapter(lists);
					}else{
						ToastUtil.showToast(getActivity(),getString(R.string.notget_data));
					}
				}
				// Reached for code 1 and for any other code, so the spinners stop even when
				// nothing new is shown.
				refreshFinish();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				refreshFinish();
			}
		}, null, false);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onHeaderRefresh(XjPullToRefreshView view) {
		page = 1;
		getData();
	}
	@Override
	public void onFooterLoad(XjPullToRefreshView view) {
		page++;
		getData();
	}

	/**
	 * Ends both the footer and the header loading states, since the same getData serves both
	 * gestures and nothing records which one started it.
	 */
	final void refreshFinish(){
		refreshListView.onFooterLoadFinish();
		refreshListView.onHeaderRefreshFinish();
	}
	
	
	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BirGoldRecFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BirGoldRecFragment");
	}

}
