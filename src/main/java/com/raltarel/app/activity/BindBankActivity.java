/*
 * Runs the first step of bank card binding, which is confirming the user's real name and ID
 * number. getData posts the stored ukey and uid to the user-info endpoint. UserInfoCallBack stores
 * the parsed UserInfo in info, and setViewData then either locks both fields with masked values or
 * opens them for typing. The button either forwards info to BindBankTwoActivity straight away when
 * isVerfied is set, or checks the input and posts it through validateDegree, whose VerifyCallBack
 * sets isVerfied and forwards. A CLOSE_ACTIVITY_BANDCARD broadcast finishes the screen with result
 * 7, and both back paths finish it with result 8.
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

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.BankInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.BankItemInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.widget.BankListDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.JsonUtil;

/**
 * Implements BankItemInter so a bank list dialog can report the chosen row back through itemClick.
 */
public class BindBankActivity extends BaseActivity implements BankItemInter {

	@ViewInject(id = R.id.tv_trueName)
	EditText tvTrueName;

	@ViewInject(id = R.id.tv_nameNumber)
	EditText tvNameNumber;

	@ViewInject(click = "click", id = R.id.rl_selectCard)
	RelativeLayout rlSelectCard;

	@ViewInject(id = R.id.tv_selectCard)
	TextView tvSelectView;

	/**
	 * Rows that itemClick indexes by position; a caller must pass a position that exists in this
	 * list.
	 */
	private List<BankInfo> banks = new ArrayList<BankInfo>();

	@ViewInject(click = "click", id = R.id.bt_bandCard)
	Button bandCard;

	private BankListDialog dialog;

	/**
	 * Position of the last bank chosen through itemClick; it stays 0 until a choice is made.
	 */
	private int selectIndex = 0;

	@ViewInject(id = R.id.ll_trueName)
	LinearLayout llContainer;

	private MyReceiverBandCard myReceiverBandCard;

	/**
	 * Filled by UserInfoCallBack and null until that request returns code 1; it is handed to the
	 * next step as the "userInfo" extra.
	 */
	UserInfo info;

    /**
     * Set from the server flag in setViewData and again by VerifyCallBack after a successful
     * check; while true, the button skips local validation.
     */
    boolean isVerfied;

	@Override
	protected void initView() {
		setContentView(R.layout.bind_bankcard);
		tvTitle.setText("绑定银行卡");
		llContainer.addView(view);
		ActivityManager.addActivity(this);
		tvTextBack.setOnClickListener(new BackClick(this));
		// This registration is undone in onDestroy; the two calls must stay paired or the receiver
		// outlives the activity.
		myReceiverBandCard = new MyReceiverBandCard();
		// 注册广播
		registerReceiver(myReceiverBandCard, new IntentFilter(
				Constant.CLOSE_ACTIVITY_BANDCARD));
        progressDialog = CommonUtil.createLoadingDialog(this, "加载用户信息");
	}

	@Override
	protected void getData() {
        // Returns before any request when offline, so the fields keep their layout defaults.
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
            return;
        }
        AjaxParams params = new AjaxParams();
        // The stored ukey and uid pair is sent with both requests on this screen.
        LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
        params.put(Constant.UKEY, userInfo.getUkey());
        params.put(Constant.UID, userInfo.getUid());
        AfinalNetTask.getDataByPost(this, "https://login.service.example//api-userInfo", params,
                new UserInfoCallBack(this), null, true);
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.bt_bandCard:
			// Already verified, so the typed fields are not read at all and the fetched info goes
			// straight to step two.
			if (isVerfied) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", info);
				startActivity(BindBankTwoActivity.class, bundle, true);
                return;
			}
            // Both values are trimmed, so input made only of spaces counts as empty.
            String tName = tvTrueName.getText().toString().trim();
            String id_card_crypted = tvNameNumber.getText().toString().trim();
            // Checks run in order (name, empty ID, ID format); the first failure shows one toast
            // and focuses that field.
            if (TextUtils.isEmpty(tName)) {
                ToastUtil.showToast(this, "姓名不能为空");
                tvTrueName.requestFocus();
            } else if (TextUtils.isEmpty(id_card_crypted)) {
                ToastUtil.showToast(this, "身份证号不能为空");
                tvNameNumber.requestFocus();
            } else if (!StrUtil.isIDNumber(id_card_crypted)) {
                ToastUtil.showToast(this, "身份证号码格式不对");
                tvNameNumber.requestFocus();
            } else {
				// These events are recorded only once all three checks pass.
				MyApplication.onEvent(this, "绑卡1-身份验证", "输入姓名");
				MyApplication.onEvent(this, "绑卡1-身份验证", "输入身份证号");
				MyApplication.onEvent(this, "绑卡1-身份验证", "下一步");
                MobclickAgent.onEvent(this, "33301");
                MobclickAgent.onEvent(this, "33302");
                MobclickAgent.onEvent(this, "33303");
                validateDegree(tName, id_card_crypted);
            }
			break;
		default:
			break;
		}

	}

    final void setViewData(UserInfo info) {
        // Only the exact string "1" counts as verified; null or any other value opens the fields
        // for editing.
        boolean isVerified = "1".equals(info.getIs_verified());
        if (isVerified) {
            tvTrueName.setEnabled(false);
            this.isVerfied = true;
            tvNameNumber.setEnabled(false);
            // Masking ranges: the name from 1 to its length, and the ID from 3 to its length minus
            // one, so an 18-character ID uses 3 to 17. Both getters must be non-null here.
            tvTrueName.setText(StrUtil.replaceStar(info.getTname(), 1, info.getTname().length()));
            tvNameNumber.setText(StrUtil.replaceStar(info.getId_card_crypted(), 3, info.getId_card_crypted().length() - 1));
        } else {
            this.isVerfied = false;
            tvTrueName.setEnabled(true);
            tvTrueName.setHint("请输入姓名");
            tvNameNumber.setEnabled(true);
            tvNameNumber.setHint("输入身份证号");
        }
    }

    @Override
	public void itemClick(int position) {
		selectIndex = position;
		// An index outside banks makes get throw IndexOutOfBoundsException.
		tvSelectView.setText(banks.get(position).getName());
		// The dialog is closed only if it exists and is still showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	class MyReceiverBandCard extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            // Result 7 lets the caller tell a broadcast close apart from a back press, which sets
            // 8.
            BindBankActivity.this.setResult(7);
			BindBankActivity.this.finish();
		}

	}

    public void validateDegree(String name, String idCard) {
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
            return;
        }
        // Replaces the dialog held in progressDialog with one carrying the verification message.
        progressDialog = CommonUtil.createLoadingDialog(this, "正在验证身份");
        AjaxParams params = new AjaxParams();

        LoginInfo userInfo = ExpandShareUtil.getUserInfo(this);
        params.put(Constant.UKEY, userInfo.getUkey());
        params.put(Constant.UID, userInfo.getUid());
        params.put("tname", name);
        params.put("id_card_crypted", idCard);
        AfinalNetTask.getDataByPost(this, "https://login.service.example//api-usersave", params,
                new VerifyCallBack(this), null, true);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消广播注册
		unregisterReceiver(myReceiverBandCard);
        a_2.getInstance().flush(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first back event (repeat count 0) finishes with result 8; key repeats and every
        // other key go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            setResult(8);
            finish();
            flag = true;
        }else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
	}

    @Override
    protected void onResume() {
        super.onResume();
        a_2.getInstance().init(this);
        // The page start here pairs with onPageEnd in onPause.
        MobclickAgent.onPageStart("BindBankActivity");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BindBankActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Gives the title back button the same result 8 as the hardware back key.
     */
    static class BackClick implements View.OnClickListener {
        final BindBankActivity activity;

        BackClick(BindBankActivity bindbankactivity) {
            activity = bindbankactivity;
        }

        @Override
        public void onClick(View v) {
            activity.setResult(8);
            activity.finish();
        }
    }

    /**
     * Any code other than 1 leaves info and the fields unchanged.
     */
    static class UserInfoCallBack extends HttpCallBack {
        final BindBankActivity activity;

        UserInfoCallBack(BindBankActivity bindbankactivity) {
            super();
            activity = bindbankactivity;
        }

        @Override
        public void onSuccess(String result) {
            int code = JsonUtil.getCode(result);
            if (code == 1) {
                activity.info = JsonUtil.jsonToObject(JsonUtil.getResults(activity.context, result), UserInfo.class);
                activity.setViewData(activity.info);
            }
        }
    }

    static class VerifyCallBack extends HttpCallBack {
        final BindBankActivity activity;

        VerifyCallBack(BindBankActivity bindbankactivity) {
            super();
            activity = bindbankactivity;
        }

        @Override
        public void onSuccess(String result) {
            // On code 1 both fields are locked and the flag is set, so a later press on the button
            // goes straight on; the info fetched earlier is forwarded.
            if (JsonUtil.getCode(result) == 1) {
                activity.tvTrueName.setEnabled(false);
                activity.isVerfied = true;
                activity.tvNameNumber.setEnabled(false);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", activity.info);
                activity.startActivity(BindBankTwoActivity.class, bundle, true);
            }
        }
    }
}
