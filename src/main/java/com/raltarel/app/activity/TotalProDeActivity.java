/*
 * Shows one product's detail with buy and sell buttons, taking the product id, name and total
 * holding from the intent. Its four figure views are filled only when setObj is called with a
 * SimProInfo, because getData does nothing. Buying passes the id on as "obj_id", and selling opens
 * only when the passed total parses to a nonzero number.
 */
package com.raltarel.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseFragmentActivity;
import com.raltarel.app.bean.SimProInfo;
import com.raltarel.app.interfaces.ActFragObjInter;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情显示
 */

public class TotalProDeActivity extends BaseFragmentActivity implements ActFragObjInter {

	LinearLayout llContainer;
	/**
	 * 按钮
	 */
	private Button buyGold;
	private Button sellGold;
	/**
	 * 传递的参数
	 */
	public String objId;
	public String totalGaims;
	private String proName;
	/**
	 * 下部的所有数据
	 */
	private TextView total;// 总持仓
	private TextView gaimTotal;// 总收益
	private TextView totalMoney;// 总盈亏
	private TextView gaimsTotalMoney;// 持仓盈亏
	/**
	 * fragmet集合
	 */
	private List<Fragment> fragments;

	@Override
	protected void initView() {
		setContentView(R.layout.simple_prodetail);
		ActivityManager.addActivity(this);

		// Extras are read once here; a missing extra leaves its field null.
		objId = getIntent().getStringExtra("objId");
		
		proName = getIntent().getStringExtra("proName");
		// The "total" extra is read only by the sell check in click.
		totalGaims=getIntent().getStringExtra("total");
		buyGold = (Button) findViewById(R.id.bt_buyGold);
		// Both buttons route their taps to click, with this activity as the listener.
		buyGold.setOnClickListener(this);
		sellGold = (Button) findViewById(R.id.bt_sellGold);
		sellGold.setOnClickListener(this);

		llContainer = (LinearLayout) findViewById(R.id.ll_simpleProDetail);
		tvTitle.setText(proName);
		llContainer.addView(view);
		total = (TextView) findViewById(R.id.tv_total);
		gaimTotal = (TextView) findViewById(R.id.tv_gains_total);
		totalMoney = (TextView) findViewById(R.id.tv_total_money);
		gaimsTotalMoney = (TextView) findViewById(R.id.tv_gains_total_money);
		fragments = new ArrayList<>();
	}

	@Override
	protected void getData() {

	}

	@Override
	public void setObj(Object obj) {
		// A null object is ignored; an object of any other type would throw ClassCastException at
		// the cast.
		if (obj != null) {
			SimProInfo simProInfo = (SimProInfo) obj;
			total.setText(simProInfo.getTotal());
			gaimTotal.setText(simProInfo.getGains_total());
			totalMoney.setText(simProInfo.getTotal_money());
			gaimsTotalMoney.setText(simProInfo.getProfit_money());
		}

	}

	@Override
	protected void click(View v) {
		if (v.getId() == R.id.bt_buyGold) {
			Bundle bundle = new Bundle();
			bundle.putString("obj_id", objId);
			startActivity(BuyGoldActivity.class, bundle, true);
		} else if (v.getId() == R.id.bt_sellGold) {
			// When StrUtil.strToDouble turns a total such as "0" into 0, the toast shows that
			// total and no sell screen opens; otherwise SellGoldActivity starts without a bundle.
			if(StrUtil.strToDouble(totalGaims)!=0){
				startActivity(SellGoldActivity.class, null, true);
			}else{
				ToastUtil.showToast(this, "总持仓为"+totalGaims+",不能进行交易");
			}
			
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
