/*
 * Shows the trial-gold ("体验金") asset page. The amount and expiry from the intent extras appear at
 * once. `getData` then fetches `MyPropertyInfo`, and `setViewData` fills the totals and replaces
 * the product list. Item taps and the adapter's buy button both read `info`, so they rely on that
 * response having arrived.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.adapter.MelistAdapterTiYanJin;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.MyPropertyInfo;
import com.raltarel.app.bean.ObjList;
import com.raltarel.app.interfaces.ListClickBuyButtonInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.ArithUtils;
import com.raltarel.app.util.Config;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 体验金我的资产页（我的资产页体验金入口，extras "invalid_time"、"tiyanjin_money"）
 */
public class MeTiYanJinActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@ViewInject(id = R.id.ll_me_tiyanjin)
	LinearLayout llContainer;
	@ViewInject(id = R.id.tv_tiyanjinMoney)
	TextView tvTiyanjinMoney;
	@ViewInject(id = R.id.tv_invalidTime)
	TextView tvInvalidTime;
	@ViewInject(id = R.id.tv_totalMoney)
	TextView tvTotalMoney;
	@ViewInject(id = R.id.tv_yesterdayGold)
	TextView tvYesTodayGold;
	@ViewInject(id = R.id.tv_totalBirthGold_value)
	TextView tvTotalBirthGoldValue;
	@ViewInject(id = R.id.tv_balance)
	TextView tvBalance;
	@ViewInject(id = R.id.ll_birthGold, click = "click")
	LinearLayout llBirGold;
	@ViewInject(id = R.id.rl_lookBusRecord, click = "click")
	RelativeLayout rlLookBusRecord;
	@ViewInject(id = R.id.lv_meList)
	ListView meList;

	/**
	 * Null until the `getData` response is parsed; the list callbacks read its balance.
	 */
	MyPropertyInfo info;
	/**
	 * The same list the adapter shows; `onItemClick` indexes it by position, so it must always
	 * match the adapter's data.
	 */
	List<ObjList> lists = new ArrayList<ObjList>();
	MelistAdapterTiYanJin adapter;

	@Override
	protected void initView() {
		setContentView(R.layout.me_tiyanjin);
		ActivityManager.addActivity(this);
		tvTitle.setText("体验金");
		llContainer.addView(view);
		// The caller's values display before the network reply, and `setViewData` later refreshes
		// the expiry.
		tvTiyanjinMoney.setText(getIntent().getStringExtra("tiyanjin_money"));
		setInvalidTime(getIntent().getStringExtra("invalid_time"));
		adapter = new MelistAdapterTiYanJin(this, lists);
		// 列表上的买金按钮进产品详情
		adapter.setListClickBuyButtonInter(new ListClickBuyButtonInter() {
			@Override
			public void click(ObjList objList) {
				MyApplication.onEvent(MeTiYanJinActivity.this, "体验金我的资产页", "买金");
				Bundle bundle = new Bundle();
				bundle.putString("obj_id", "" + objList.getObj_id());
				bundle.putString("obj_type", objList.getObj_type());
				// The balance from the latest response is passed on to the product detail page.
				bundle.putString("balance", info.getBalance());
				IntentUtil.startActivity(MeTiYanJinActivity.this, ProDetailTiYanJinActivity.class, bundle, true);
			}
		});
		meList.setAdapter(adapter);
		meList.setOnItemClickListener(this);
	}

	/**
	 * An empty value leaves the previous text in place, so a blank expiry in the response does not
	 * erase the one from the extras.
	 */
	private void setInvalidTime(String invalidTime) {
		if (!TextUtils.isEmpty(invalidTime)) {
			tvInvalidTime.setText("有效期至" + invalidTime);
		}
	}

	@Override
	protected void getData() {
		// When offline, only the extras-based amount and expiry stay on screen.
		if (!WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
			return;
		}
		LoginInfo li = ExpandShareUtil.getUserInfo(this);
		AjaxParams params = new AjaxParams();
		params.put(Constant.UKEY, li.getUkey());
		params.put(Constant.UID, li.getUid());
		AfinalNetTask.getDataByPost(this, Config.MY_GOLD_v4_NEW_TIYANJIN, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (JsonUtil.getCode(t) == 1) {
					// A code of 1 with no usable results shows the "no data" message instead of
					// parsing.
					if (JsonUtil.checkedResults(context, t)) {
						info = JsonUtil.jsonToObject(JsonUtil.getResults(context, t), MyPropertyInfo.class);
						setViewData();
					} else {
						ToastUtil.showToast(context, getString(R.string.notget_data));
					}
				}
			}
		}, null, true);
	}

	final void setViewData() {
		// The total is passed through `subDotNum` with 4 before display.
		tvTotalMoney.setText(StrUtil.subDotNum(info.getTotal_amount(), 4));
		tvYesTodayGold.setText(info.getYesterday());
		// 累计收益以金豆显示：克数 × 10000
		tvTotalBirthGoldValue.setText((int) ArithUtils.mul(StrUtil.strToDouble(info.getTotal_gains()), 10000) + "");
		tvBalance.setText(info.getBalance());
		setInvalidTime(info.getInvalid_time());
		// A missing product list becomes an empty one, so `onItemClick` and the adapter never get
		// null.
		lists = info.getObj_list() == null ? new ArrayList<ObjList>() : info.getObj_list();
		// Both `lists` and the adapter now point to the same new list.
		adapter.updateAdapter(lists);
	}

	@Override
	public void click(View v) {
		// The record page receives "comeFrom" = "TiYanJin".
		if (v.getId() == R.id.rl_lookBusRecord) {
			MyApplication.onEvent(this, "体验金我的资产页", "交易记录");
			Bundle bundle = new Bundle();
			bundle.putString("comeFrom", "TiYanJin");
			IntentUtil.startActivity(this, TotalBusRecActivity.class, bundle, true);
		} else if (v.getId() == R.id.ll_birthGold) {
			MyApplication.onEvent(this, "体验金我的资产页", "昨日黄金收益");
			IntentUtil.startActivity(this, BirGoDetailTiYanJinActivity.class, null, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 活期（类型 0）进活期资产页，其他进定期资产页
		ObjList objList = lists.get(position);
		// Both targets receive the product type, the product id and the balance.
		Bundle bundle = new Bundle();
		bundle.putString("obj_type", objList.getObj_type());
		bundle.putString("obj_id", "" + objList.getObj_id());
		bundle.putString("balance", info.getBalance());
		// Type "0" opens the `SimpProDetTiYanJinActivity` page with the sellable amount; any other
		// type opens `SimpProDieTiYanJinActivity` with the product name.
		if ("0".equals(objList.getObj_type())) {
			// Only this route passes the sellable amount.
			bundle.putString("can_sell_amount", info.getCan_sell_amount());
			IntentUtil.startActivity(this, SimpProDetTiYanJinActivity.class, bundle, true);
		} else {
			// Only this route passes the product name.
			bundle.putString("proName", objList.getObj_name());
			IntentUtil.startActivity(this, SimpProDieTiYanJinActivity.class, bundle, true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		MobclickAgent.onPageStart("MeTiYanJinActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MeTiYanJinActivity");
		MobclickAgent.onPause(this);
	}
}
