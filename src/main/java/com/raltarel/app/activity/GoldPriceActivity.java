/*
 * Sets gold price alerts with an upper and a lower bound. On open, `getData` fetches the current
 * buy price and calls `postPriceTip` without price fields to load the alert already stored.
 * Submitting calls `postPriceTip` again with "high_price" and "low_price". Both paths refill the
 * two fields from the server's reply.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.GoldPriceInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.Config;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 金价提醒：金价高于上限或低于下限时推送提醒（推送打开本页，goto_page 020）
 */
public class GoldPriceActivity extends BaseActivity {

	@ViewInject(id = R.id.ll_gold_price)
	LinearLayout llContainer;
	@ViewInject(id = R.id.tv_goldPrice)
	TextView tvGoldPrice;
	@ViewInject(id = R.id.et_highPrice)
	EditText etHighPrice;
	@ViewInject(id = R.id.et_lowPrice)
	EditText etLowPrice;
	@ViewInject(id = R.id.bt_submit, click = "click")
	Button btSubmit;

	@Override
	protected void initView() {
		setContentView(R.layout.gold_price_remind);
		ActivityManager.addActivity(this);
		tvTitle.setText("金价提醒");
		llContainer.addView(view);
	}

	@Override
	protected void getData() {
		// When offline, neither the price request nor the alert lookup is sent.
		if (!WifiUtil.isConnectivity(this)) {
			ToastUtil.showToast(this, getString(R.string.net_exception));
			return;
		}
		// The current price is requested with no user parameters.
		AfinalNetTask.getDataByPost(this, Config.GET_GOLDPRICE, new AjaxParams(), new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (JsonUtil.getCode(t) == 1) {
					GoldPriceInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(context, t), GoldPriceInfo.class);
					// Shows the buy price per gram, for example a buy value of 280.5 displays as
					// "280.5元/克".
					tvGoldPrice.setText(info.getBuy() + "元/克");
				}
			}
		}, null, false);
		// 不带价格时返回已设置的提醒
		postPriceTip(userParams(), false);
	}

	/**
	 * Reads the saved login info on every call, so each request carries the current ukey and uid.
	 */
	private AjaxParams userParams() {
		LoginInfo info = ExpandShareUtil.getUserInfo(this);
		AjaxParams params = new AjaxParams();
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		return params;
	}

	/**
	 * Serves both loading and saving. `set` only decides whether the success toast appears; the
	 * returned bounds are written into the fields either way.
	 */
	final void postPriceTip(AjaxParams params, final boolean set) {
		AfinalNetTask.getDataByPost(this, Config.GOLDPRICE_REMIND, params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (JsonUtil.getCode(t) == 1) {
					try {
						JSONObject results = new JSONObject(JsonUtil.getResults(context, t));
						// `optString` returns an empty value for a missing key instead of
						// throwing, so an unset bound clears its field.
						etHighPrice.setText(results.optString("high_price"));
						etLowPrice.setText(results.optString("low_price"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Shown only after a user submission, not on the initial load.
					if (set) {
						ToastUtil.showToast(GoldPriceActivity.this, "金价提醒设置成功");
					}
				}
			}
		}, null, true);
	}

	@Override
	public void click(View v) {
		if (v.getId() == R.id.bt_submit) {
			MyApplication.onEvent(this, "金价提醒", "提交");
			// Either bound may be blank, but not both. When both are given, the upper must be
			// strictly greater: high "300" with low "300" is rejected because 300 <= 300.
			String high = etHighPrice.getText().toString().trim();
			String low = etLowPrice.getText().toString().trim();
			// 空的一项表示不提醒
			if (TextUtils.isEmpty(high) && TextUtils.isEmpty(low)) {
				ToastUtil.showToast(this, "请输入提醒价格");
			} else if (!TextUtils.isEmpty(high) && !TextUtils.isEmpty(low)
					&& StrUtil.strToDouble(high) <= StrUtil.strToDouble(low)) {
				ToastUtil.showToast(this, "上限价格须高于下限价格");
			} else if (!WifiUtil.isConnectivity(this)) {
				ToastUtil.showToast(this, getString(R.string.net_exception));
			} else {
				AjaxParams params = userParams();
				// A blank bound is sent as an empty value rather than left out.
				params.put("high_price", high);
				params.put("low_price", low);
				postPriceTip(params, true);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		MobclickAgent.onPageStart("GoldPriceActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GoldPriceActivity");
		MobclickAgent.onPause(this);
	}
}
