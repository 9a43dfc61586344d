/*
 * Shows or collects real-name details as the step before binding a bank card. getData loads the
 * user's info; if the user is already verified, the fields are locked and masked, otherwise they
 * stay editable. The bind button either goes straight to TrueNameTiYanJinTwo with the loaded info,
 * or runs the same local checks as TrueNameActivity, posts name and ID to the user-save endpoint,
 * and then moves on. The isVerfied flag decides which of these paths runs. A receiver registered
 * in initView lets another screen close this one with result 7; both back paths set result 8.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.BankInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.BankItemInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.widget.BankListDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BankItemInter so a bank list dialog can report the chosen row through itemClick.
 */
public class TrueNameTiYanJin extends BaseActivity implements BankItemInter {

	@ViewInject(id = R.id.tv_trueName)
	EditText tvTrueName;
	@ViewInject(id = R.id.tv_nameNumber)
	EditText tvNameNumber;
	@ViewInject(click="click",id= R.id.bt_bandCard)
	Button bandCard;

    @ViewInject(id = R.id.tv_selectCard)
    TextView tvSelectView;
    @ViewInject(click="click",id= R.id.rl_selectCard)
    RelativeLayout rlSelectCard;

	/**
	 * Set from getData's response and forwarded to the next screen as the userInfo extra; it is
	 * null until that response arrives.
	 */
	UserInfo info;
	@ViewInject(id = R.id.ll_trueName)
	LinearLayout llContainer;

	private List<BankInfo> banks = new ArrayList<BankInfo>();
	/**
	 * Index into banks of the last row passed to itemClick; 0 before any choice is made.
	 */
	private int selectIndex=0;

    /**
     * True once the server reports the user verified, through getData or a successful save; it
     * decides whether the bind button skips validation.
     */
    boolean isVerfied;

	/**
	 * Registered in initView and unregistered in onDestroy; unregistering a receiver that was
	 * never registered throws IllegalArgumentException, so the two calls must stay in step.
	 */
	private MyReceiverTiYanJin myReceiverTiYanJin;
    private BankListDialog dialog;

    @Override
	protected void initView() {
		setContentView(R.layout.true_name_tiyanjin);
		tvTitle.setText("实名认证");
		llContainer.addView(view);
		ActivityManager.addActivity(this);
		tvTextBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(8);
				TrueNameTiYanJin.this.finish();
			}
		});

		myReceiverTiYanJin=new MyReceiverTiYanJin();
		// Any broadcast carrying this Constant action finishes the screen through
		// MyReceiverTiYanJin.
		this.registerReceiver(myReceiverTiYanJin, new IntentFilter(Constant.CLOSE_ACTIVITY_REGISTER_TIYANJIN));

		progressDialog = CommonUtil.createLoadingDialog(this, "加载用户信息");
	}

	@Override
	protected void getData() {

		// Offline, the fields keep their layout state and isVerfied stays false, so the bind
		// button takes the validation path.
		if (!WifiUtil.isConnectivity(TrueNameTiYanJin.this)) {
			ToastUtil.showToast(TrueNameTiYanJin.this, getString(R.string.net_exception));
		} else {
			AjaxParams params = new AjaxParams();
			LoginInfo login = ExpandShareUtil.getUserInfo(context);
			params.put(Constant.UKEY, login.getUkey());
			params.put(Constant.UID, login.getUid());
			AfinalNetTask.getDataByPost(TrueNameTiYanJin.this,
					"https://login.app.example//api-userInfo", params, new HttpCallBack() {

						@Override
						public void onSuccess(String result) {
							if (JsonUtil.getCode(result) == 1) {
								// The results part of the JSON is mapped to UserInfo before the
								// views are updated; any code other than 1 leaves info unchanged.
								info = JsonUtil.jsonToObject(JsonUtil.getResults(context, result), UserInfo.class);
								setViewData(info);
							}
						}

					}, null, true);
		}
	}

	@Override
	public void click(View v) {
		if(v.getId()==R.id.bt_bandCard){
			// A verified user moves on without re-entering data; the shown values are masked and
			// are not sent again.
			if(isVerfied){
				Bundle bundle = new Bundle();
				bundle.putSerializable("userInfo", info);
				startActivity(TrueNameTiYanJinTwo.class, bundle, true);
			}else{
				String tname=tvTrueName.getText().toString().trim();
				String nameNumber=tvNameNumber.getText().toString().trim();
				if (TextUtils.isEmpty(tname)) {
					ToastUtil.showToast(TrueNameTiYanJin.this, "姓名不能为空");
					tvTrueName.requestFocus();
				} else if (TextUtils.isEmpty(nameNumber)) {
					ToastUtil.showToast(TrueNameTiYanJin.this, "身份证号不能为空");
					tvNameNumber.requestFocus();
				} else if (!StrUtil.isIDNumber(nameNumber)) {
					ToastUtil.showToast(TrueNameTiYanJin.this, "身份证号码格式不对");
					tvNameNumber.requestFocus();
				}else{
					validateDegree(tname,nameNumber);
				}
			}
		}
	}

	final void setViewData(final UserInfo info) {
		// is_verified is compared as the string "1"; any other value, null included, takes the
		// editable branch.
		if("1".equals(info.getIs_verified())){
			tvTrueName.setEnabled(false);
            isVerfied = true;
			tvNameNumber.setEnabled(false);

			// Name and ID must both be non-null here because their lengths are read. The name is
			// masked from index 1 to its length; the ID from 3 to length - 1, which for an
			// 18-character ID is 3 to 17.
			tvTrueName.setText(StrUtil.replaceStar(info.getTname(), 1, info.getTname().length()));
			tvNameNumber.setText(StrUtil.replaceStar(info.getId_card_crypted(), 3, info.getId_card_crypted().length() - 1));
		}else {
            isVerfied = false;
			tvTrueName.setEnabled(true);
			tvTrueName.setHint("请输入姓名");
			tvNameNumber.setEnabled(true);
			tvNameNumber.setHint("输入身份证号");
		}
	}

    @Override
    public void itemClick(int position) {
        // position must be a valid index into banks, or get throws; the dialog is closed only if
        // it exists and is showing.
        this.selectIndex = position;
        tvSelectView.setText(banks.get(position).getName());
        if(dialog!=null&&dialog.isShowing()){
            dialog.cancel();
        }

    }

    /**
	 * 身份验证
	 */
	public void validateDegree(String tname,String nameNumber) {

			// Reached only after click's local checks have passed.
			if (!WifiUtil.isConnectivity(TrueNameTiYanJin.this)) {
				ToastUtil.showToast(TrueNameTiYanJin.this, getString(R.string.net_exception));
			} else {
				// A new loading dialog with the verifying text replaces the one created in
				// initView.
				progressDialog = CommonUtil.createLoadingDialog(this, "正在验证身份");
				AjaxParams params = new AjaxParams();
				LoginInfo login = ExpandShareUtil.getUserInfo(TrueNameTiYanJin.this);
				params.put(Constant.UKEY, login.getUkey());
				params.put(Constant.UID, login.getUid());
				params.put("tname", tname);
				params.put("id_card_crypted", nameNumber);//身份证号
				AfinalNetTask.getDataByPost(TrueNameTiYanJin.this,
						"https://login.app.example//api-usersave", params, new HttpCallBack() {

							@Override
							public void onSuccess(String result) {
								// On code 1 the fields are locked and isVerfied is set, so a later
								// tap of the bind button goes straight to the next screen; the
								// info forwarded is whatever getData loaded.
								if (JsonUtil.getCode(result) == 1) {
									tvTrueName.setEnabled(false);
									isVerfied = true;
									tvNameNumber.setEnabled(false);
									Bundle bundle = new Bundle();
									bundle.putSerializable("userInfo", info);
									startActivity(TrueNameTiYanJinTwo.class, bundle, true);
								}
							}
						}, null, true);
			}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(myReceiverTiYanJin);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Same first-event rule as TrueNameActivity's back handling, but with result 8.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0)
		{
			setResult(8);
			TrueNameTiYanJin.this.finish();
			return true;
		}
		else
			return super.onKeyDown(keyCode, event);
	}

	// 统计时长
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TrueNameTiYanJin");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TrueNameTiYanJin");
		MobclickAgent.onPause(this);
	}

	class MyReceiverTiYanJin extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Result 7 lets the caller tell closure by broadcast apart from a back press, which
			// sets 8.
			TrueNameTiYanJin.this.setResult(7);
			TrueNameTiYanJin.this.finish();
		}
	}



}
