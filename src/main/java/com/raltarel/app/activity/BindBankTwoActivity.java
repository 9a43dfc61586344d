/*
 * Runs the second step of bank card binding, which is setting a trade password. It reads the
 * UserInfo passed as "userInfo". When that record's Xxpasswd flag is "1", the password area is
 * replaced by a notice and the next button forwards the record to BindBankThreeActivity. Otherwise
 * setXpassword checks the typed password, shows a PromptDialog when the check fails, and posts it;
 * SetPasswordCallBack forwards the same record on code 1. The eye icon flips the input type of the
 * password field. As in step one, a CLOSE_ACTIVITY_BANDCARD broadcast finishes the screen with
 * result 7 and back finishes it with result 8.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.StrUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.widget.PromptDialog;
import com.umeng.analytics.MobclickAgent;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.interfaces.TransSureInter;
import com.raltarel.app.interfaces.DialogCancleInter;

public class BindBankTwoActivity extends BaseActivity{

	@ViewInject(click = "click", id = R.id.bt_next)
	Button bandCard;
	
	@ViewInject(id = R.id.ll_trueName)
	LinearLayout llContainer;
	
	@ViewInject(id = R.id.ll_xpasswordContent)
	LinearLayout llXpasswordContent;
	
	@ViewInject(id = R.id.tv_xpassword)
	EditText etXpassword;
	
	@ViewInject(click = "click", id = R.id.iv_showPassword)
	ImageView ivShowPassword;
	
	@ViewInject(id = R.id.tv_selectCard)
	TextView tvSelectView;
	
	/**
	 * Flipped by each click on iv_showPassword; it starts false.
	 */
	private boolean showPassword = false;
	
	private MyReceiverBandCard myReceiverBandCard;

    /**
     * Taken from the launching intent and possibly null; when it is null the form stays and the
     * button always goes through setXpassword.
     */
    UserInfo info;

	@Override
	protected void initView() {
		setContentView(R.layout.bind_bankcard_two);
		tvTitle.setText("绑定银行卡");
		llContainer.addView(view);
		info = (UserInfo) getIntent().getSerializableExtra("userInfo");
		ActivityManager.addActivity(this);

        // Uses the same test as click, so the button never needs the form that this block removes.
        if (info != null && "1".equals(info.getXxpasswd())) {
            // Clears every child of the password area before the notice is added.
            llXpasswordContent.removeAllViews();
            TextView textView = new TextView(this);
            // The values -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT: full width, and
            // a height that fits the text.
            LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(-1, -2);
            textView.setText("您已经设置了交易密码");
            textView.setTextColor(getResources().getColor(R.color.text_gray_two));
            // setTextSize with a bare float is measured in sp.
            textView.setTextSize(20);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(l1);
            llXpasswordContent.addView(textView);
        }
		tvTextBack.setOnClickListener(new BackClick(this));
		myReceiverBandCard = new MyReceiverBandCard();
		// 注册广播
		registerReceiver(myReceiverBandCard, new IntentFilter(Constant.CLOSE_ACTIVITY_BANDCARD));
	}

	/**
	 * Nothing is fetched here, because everything this screen needs arrives with the intent.
	 */
	@Override
	protected void getData() {
    }
        
	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
            if (info != null && "1".equals(info.getXxpasswd())) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", info);
                startActivity(BindBankThreeActivity.class, bundle, true);
            } else {
                setXpassword();
            }
            break;
        case R.id.iv_showPassword:
			// Each branch flips showPassword, swaps the input type flags and icon, and then moves
			// the caret back to the end after the type change.
			etXpassword.setSelection(etXpassword.getText().length());
			if (!showPassword) {
				showPassword=true;
				etXpassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_URI);
				ivShowPassword.setImageResource(R.drawable.show_password);
				etXpassword.setSelection(etXpassword.getText().toString().length());
			}else {
				showPassword=false;
				etXpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				ivShowPassword.setImageResource(R.drawable.dismiss_password);
				etXpassword.setSelection(etXpassword.getText().toString().length());
			}
			break;
		default:
			break;
		}

	}

    private void setXpassword() {
        // The network check runs first, so when offline even an empty field shows only the network
        // toast.
        if (!WifiUtil.isConnectivity(this)) {
            ToastUtil.showToast(this, getString(R.string.net_exception));
            return;
        }
        final String xxPasswd = etXpassword.getText().toString().trim();
        // Empty input is rejected first; after that, checkPasswordStrength returning 0 counts as
        // too weak and any other value passes.
        if (TextUtils.isEmpty(xxPasswd)) {
            showDialog("交易密码不能为空");
            etXpassword.requestFocus();
        } else if (StrUtil.checkPasswordStrength(xxPasswd) == 0) {
            showDialog("密码太弱，需使用数字+字母组合且长度≥6位。");
            etXpassword.requestFocus();
        } else {
            // These events are recorded only once the password passes both checks.
            MyApplication.onEvent(this, "绑卡页2-设置交易密码", "输入交易密码");
            MyApplication.onEvent(this, "绑卡页2-设置交易密码", "重复交易密码");
            MyApplication.onEvent(this, "绑卡页2-设置交易密码", "下一步");
            MobclickAgent.onEvent(this, "33304");
            MobclickAgent.onEvent(this, "33305");
            MobclickAgent.onEvent(this, "33306");
            progressDialog = CommonUtil.createLoadingDialog(this, "正在设置交易密码");
            AjaxParams params = new AjaxParams();

            LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
            params.put(Constant.UKEY, userInfo.getUkey());
            params.put(Constant.UID, userInfo.getUid());
            params.put("xxpasswd", xxPasswd);
            // The one entry field fills both xxpasswd and xxpasswd2, because this screen has no
            // repeat field.
            params.put("xxpasswd2", xxPasswd);
            AfinalNetTask.getDataByPost(this, "https://login.service.example//?s=user-setXXpasswd", params,
                    new SetPasswordCallBack(this), null, true);
        }
    }


	class MyReceiverBandCard extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BindBankTwoActivity.this.setResult(7);
			BindBankTwoActivity.this.finish();
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消广播注册
		unregisterReceiver(myReceiverBandCard);
        a_2.getInstance().flush(this);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        a_2.getInstance().init(this);
        MobclickAgent.onPageStart("BindBankTwoActivity");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BindBankTwoActivity");
        MobclickAgent.onPause(this);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Only the first back event (repeat count 0) finishes with result 8; other key events go
        // to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            setResult(8);
            finish();
            flag = true;
        }else{
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
	}

    /**
     * The dialog is shown with an empty title and cannot be closed by an outside touch, so one of
     * its two buttons must close it.
     */
    private void showDialog(String content) {
        PromptDialog promptDialog = new PromptDialog(this, R.style.MyDialog, "", content);
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.setOkCancleListener(new PromptSure(this, promptDialog),
                new PromptCancel(this, promptDialog));
        promptDialog.show();
    }

    static class BackClick implements View.OnClickListener {
        final BindBankTwoActivity activity;

        BackClick(BindBankTwoActivity bindbanktwoactivity) {
            activity = bindbanktwoactivity;
        }

        @Override
        public void onClick(View v) {
            activity.setResult(8);
            activity.finish();
        }
    }

    /**
     * Any code other than 1 leaves the screen as it is, and the user can try again.
     */
    static class SetPasswordCallBack extends HttpCallBack {
        final BindBankTwoActivity activity;

        SetPasswordCallBack(BindBankTwoActivity bindbanktwoactivity) {
            super();
            activity = bindbanktwoactivity;
        }

        @Override
        public void onSuccess(String result) {
            if (JsonUtil.getCode(result) == 1) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", activity.info);
                activity.startActivity(BindBankThreeActivity.class, bundle, true);
            }
        }
    }

    /**
     * Only closes the dialog; the password passed to sure is not read.
     */
    static class PromptSure implements TransSureInter {
        final BindBankTwoActivity activity;
        final PromptDialog promptDialog;

        PromptSure(BindBankTwoActivity bindbanktwoactivity, PromptDialog promptdialog) {
            activity = bindbanktwoactivity;
            promptDialog = promptdialog;
        }

        @Override
        public void sure(String password) {
            promptDialog.cancel();
        }
    }

    /**
     * Closes the dialog in the same way as PromptSure.
     */
    static class PromptCancel implements DialogCancleInter {
        final BindBankTwoActivity activity;
        final PromptDialog promptDialog;

        PromptCancel(BindBankTwoActivity bindbanktwoactivity, PromptDialog promptdialog) {
            activity = bindbanktwoactivity;
            promptDialog = promptdialog;
        }

        @Override
        public void cancle() {
            promptDialog.cancel();
        }
    }
}
