/*
 * Lets a logged-in user change the login password. initView binds the layout and sets focus
 * listeners that highlight whichever of the three inputs has focus. The submit button runs
 * updatePwd, which checks the fields in order and stops at the first problem with a toast. If all
 * pass, it checks connectivity and posts the old password, both new entries, and the stored ukey
 * and uid. A response code of 1 shows a success toast, finishes the page and clears the inputs.
 * The bottom layout opens a dialog that can start the phone dialer.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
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
import com.raltarel.app.widget.CallPhoneDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改登录密码界面
 */
public class UpLoginPwdActivity extends BaseActivity {
	
	@ViewInject(id=R.id.ll_uplogin_pwd)
	LinearLayout llContainer;
	
	@ViewInject(id=R.id.et_oldPwd)//旧密码
	EditText etOldPwd;
	
	@ViewInject(id=R.id.et_newPwd)//新密码
	EditText etNewPwd;
	
	@ViewInject(id=R.id.et_newPwdAgain)//新密码确认
	EditText etNewPwdAgain;
	
	/**
	 * Tapping the bottom layout runs the customer-service branch of click.
	 */
	@ViewInject(id=R.id.ll_bottom,click="click")//底部布局
	LinearLayout llCall;
	
	@ViewInject(id=R.id.bt_submit,click="click")//提交按钮
	Button btSubmit;

	@Override
	protected void initView() {
		setContentView(R.layout.update_login_pwd);
		ActivityManager.addActivity(this);
		tvTitle.setText("修改登录密码");
		llContainer.addView(view);
		//获得焦点的输入框使用高亮背景,其余恢复普通背景
		etOldPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			// Each listener acts only when its field gains focus; losing focus does nothing,
			// because the newly focused field's listener resets the other two backgrounds.
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etOldPwd.setBackgroundResource(R.drawable.input_focus);
					etNewPwd.setBackgroundResource(R.drawable.input_no_focus);
					etNewPwdAgain.setBackgroundResource(R.drawable.input_no_focus);
				}
			}
		});
		etNewPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etNewPwd.setBackgroundResource(R.drawable.input_focus);
					etOldPwd.setBackgroundResource(R.drawable.input_no_focus);
					etNewPwdAgain.setBackgroundResource(R.drawable.input_no_focus);
				}
			}
		});
		etNewPwdAgain.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					etNewPwdAgain.setBackgroundResource(R.drawable.input_focus);
					etNewPwd.setBackgroundResource(R.drawable.input_no_focus);
					etOldPwd.setBackgroundResource(R.drawable.input_no_focus);
				}
			}
		});
		
	}

	@Override
	protected void getData() {
		
	}

	@Override
	public void click(View v) {
		switch (v.getId()) {
		case R.id.bt_submit://提交修改登录密码
			// The event is logged before updatePwd runs, so taps that fail validation are counted
			// too.
			MyApplication.onEvent(this, "修改登录密码", "提交");
			updatePwd();
			break;
		case R.id.ll_bottom://客服电话
			goTakePhone();
			MyApplication.onEvent(this, "修改登录密码", "拨打客服电话");
			break;
		default:
			break;
		}
	}
	
    
    private void  updatePwd(){//修改登录密码
		String oldPwd=etOldPwd.getText().toString().trim();
		String newPwd=etNewPwd.getText().toString().trim();
		String newPwdAgain=etNewPwdAgain.getText().toString().trim();
		// Checks run in a fixed order (old empty, new empty, confirm empty, mismatch, strength),
		// and each failure focuses the field at fault; new "abc123" with confirm "abc124" stops at
		// the mismatch and focuses the confirm field.
		if(TextUtils.isEmpty(oldPwd)){
			etOldPwd.requestFocus();
			ToastUtil.showToast(this, "原密码不能为空");
		}
		else if(TextUtils.isEmpty(newPwd)){
			etNewPwd.requestFocus();
			ToastUtil.showToast(this, "新密码不能为空");
		}
		else if(TextUtils.isEmpty(newPwdAgain)){
			etNewPwdAgain.requestFocus();
			ToastUtil.showToast(this, "确认密码不能为空");
		}
		else if(!newPwdAgain.equals(newPwd)){
			etNewPwdAgain.requestFocus();
			ToastUtil.showToast(this, "两次密码不一致");
		}else if(StrUtil.checkPasswordStrength(newPwd) ==0){
			ToastUtil.showToast(this, "密码太弱,建议使用6位数以上数字、字母组合");
			etNewPwd.requestFocus();
		}
		else {
			
			// Connectivity is checked only after validation passes, so input errors are reported
			// even when offline.
			if(!WifiUtil.isConnectivity(this)){
				ToastUtil.showToast(this, this.getString(R.string.net_exception));
				return ;
			}
			progressDialog=CommonUtil.createLoadingDialog(this, "正在提交,请稍后");
			
			AjaxParams params=new AjaxParams();
			// The request carries type "password" along with the old password and both new
			// entries.
			params.put("type", "password");
			params.put("oldpassword", oldPwd);
			params.put("passw1", newPwd);
			params.put("passw2", newPwdAgain);
			
			LoginInfo userInfo=ExpandShareUtil.getUserInfo(context);
			
			params.put(Constant.UKEY, userInfo.getUkey());
			params.put(Constant.UID, userInfo.getUid());
			
			AfinalNetTask.getDataByPost(this, "https://login.service.example//?s=api-updatepassword", params, new HttpCallBack() {
				
				@Override
				public void onSuccess(String json) {
					if(JsonUtil.getCode(json)==1){
						// Only a response code of 1 counts as success; finish only asks the page
						// to close, so the clearEt call that follows still runs on the existing
						// inputs.
						ToastUtil.showToast(UpLoginPwdActivity.this, "修改成功");
						//销毁当前页面
						finish();
						//清空输入框
						clearEt();
					}
				}
			}, null, true);
		}
	}
    
    
    /**
     * 清空输入框内容
     */
    final void clearEt(){
    	// Empties all three inputs.
    	etOldPwd.setText("");
    	etNewPwd.setText("");
    	etNewPwdAgain.setText("");
   }
    
    private void goTakePhone(){//拨打客服电话
        
        // The confirm button cancels the dialog before starting the dial intent; the cancel button
        // only closes it.
        final CallPhoneDialog builder = new CallPhoneDialog(this,R.style.MyDialog);
        builder.setOkCancleListener(new DialogSureInter() {
            @Override
            public void sure() {
                builder.cancel();
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:000-00000000"));
                startActivity(intent);
            }
        }, new DialogCancleInter() {

            @Override
            public void cancle() {
                builder.cancel();
            }
        });

        builder.show();
    }

	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		// The page name given to onPageStart here matches the one passed to onPageEnd in onPause,
		// so the two calls together time this page's visit.
		MobclickAgent.onPageStart("UpLoginPwdActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		a_2.getInstance().flush(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UpLoginPwdActivity");
		MobclickAgent.onPause(this);
	}
	
	
	

}
