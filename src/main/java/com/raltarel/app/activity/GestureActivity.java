/*
 * Lets the user set a gesture password by drawing it twice on a LocusPassWordView. onComplete is
 * the listener callback: the first drawing is kept in the password field and a preview of it is
 * shown, the second must equal it, and a match stores it through GestureBeanDao under the current
 * user's uid. Mismatches keep the first drawing and the bottom-text reset link clears it, so
 * whether the field is null decides which step the screen is in. The caller's myRequestCode
 * chooses the result code sent back on save, on the back key or on close().
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.b.a_2;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.GestureInfo;
import com.raltarel.app.db.GestureBeanDao;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.view.LocusPassWordView;
import com.raltarel.app.view.ProPassWordView;
import com.umeng.analytics.MobclickAgent;

public class GestureActivity extends BaseActivity implements LocusPassWordView.OnCompleteListener{

	@ViewInject(id = R.id.ll_gesture)
    LinearLayout llContainer;
	
	@ViewInject(id = R.id.lp_gesture)
	LocusPassWordView lpGesture;
	/**
	 * Null while waiting for the first drawing; afterwards it holds the first drawing while
	 * waiting for confirmation.
	 */
	String password;
	@ViewInject(id = R.id.tv_titleText)
	TextView tvTitleText;
	@ViewInject(id = R.id.tv_bottomText)
	TextView tvBottomText;
	private ProPassWordView proview;
	private LinearLayout proLayout;
	/**
	 * Read from the intent extra with default 0 when absent; on save it is returned unchanged as
	 * the result code, and on leaving it is mapped to 3, 5 or 4.
	 */
	private int myRequestCode;
	View viewGesture;
	@Override
	protected void initView() {
		setContentView(R.layout.gesture);
		ActivityManager.addActivity(GestureActivity.this);
		tvTitle.setText("手势密码");
		llContainer.addView(view);
		lpGesture.setOnCompleteListener(this);
		myRequestCode = getIntent().getIntExtra("myRequestCode", 0);
		proLayout = (LinearLayout) findViewById(R.id.pro_layout);
		// The preview view is built once here, while password is still null, and stays hidden
		// until the first drawing arrives.
		proview=new ProPassWordView(this);
		viewGesture = proview.setPassword(password);
		viewGesture.setVisibility(View.GONE);
		proLayout.addView(viewGesture);
	}
	@Override
	protected void getData() {
	}
	@Override
	public void onComplete(String mPassword) {
		// First drawing: store it, clear the pad, show its preview and turn the bottom text into a
		// link that returns to the first step by setting password back to null and removing
		// itself.
		if (this.password == null) {//如果密码为空
			this.password = mPassword;
			lpGesture.clearPassword();
			tvTitleText.setText("确认手势密码");
			viewGesture.setVisibility(View.VISIBLE);
			proview.setPassword(password);
			tvBottomText.setText("返回重新设置");
			tvBottomText.setOnClickListener(new View.OnClickListener() {
  				@Override
  				public void onClick(View v) {
  					GestureActivity.this.password = null;
  					lpGesture.clearPassword();
  					tvTitleText.setText("设置手势密码");
  					viewGesture.setVisibility(View.GONE);
  					tvBottomText.setText("手势密码将在你开启程序时启动");
	  				tvBottomText.setOnClickListener(null);
  				}
  		});
		} else {
			// A mismatch keeps the first drawing, so the next attempt is still compared against it
			// and only the bottom-text link discards it; for example, drawing A then B shows the
			// error, and drawing A again saves A.
			if (this.password.equals(mPassword)) {
				saveGestuerPass();
			} else {
				tvTitleText.setText("与上次绘制不一样，请重新绘制");
				lpGesture.clearPassword();
				 tvBottomText.setText("返回重新设置");
            	 tvBottomText.setOnClickListener(new View.OnClickListener() {
            		  				@Override
            		  				public void onClick(View v) {
            		  					GestureActivity.this.password = null;
            		  					lpGesture.clearPassword();
            		  					tvTitleText.setText("设置手势密码");
            		  					viewGesture.setVisibility(View.GONE);
											tvBottomText.setText("手势密码将在你开启程序时启动");
            		  					tvBottomText.setOnClickListener(null);
            		  				}
            		  		});
			}
		}
	}
	/**
	* @Description: 保存手势密码
	 */
	private void saveGestuerPass(){
		// One record per uid: an existing record is updated in place, otherwise a new one is
		// inserted, and status is set to 0 either way.
		String Uid=ExpandShareUtil.getUserInfo(context).getUid();
		GestureBeanDao gestureBeanDao=new GestureBeanDao();
		GestureInfo gestureInfo=gestureBeanDao.findGestuerByUid(this,Uid);
		if(gestureInfo==null){
			gestureInfo=new GestureInfo();
			gestureInfo.setGesturepass(password);
			gestureInfo.setStatus(0);
			gestureInfo.setUid(Uid);
			gestureBeanDao.saveGestureStatus(this, gestureInfo);
		}else{
			gestureInfo.setGesturepass(password);
			gestureInfo.setStatus(0);
			gestureInfo.setUid(Uid);
			gestureBeanDao.updateGestureStatus(this, gestureInfo);
		}
		// The result code is the request code itself; for 11, IndexActivity is also started before
		// this screen finishes.
		setResult(myRequestCode);
		if(myRequestCode==11){
   		 IntentUtil.startActivity(this, IndexActivity.class, null, false);
   	}
		finish();
	}
	 /**
     * 重写onKeyDown，判断是否为backKey
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Only the first back-key event is handled here, while repeats and other keys go to the
        // default handling; request code 1 gives result 3, 0 gives 5 and any other value gives 4.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	if(myRequestCode==1){
			   setResult(3);
		   }else if(myRequestCode==0){
			    setResult(5);
		   }else{
			   setResult(4);
		   }
     	   finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }
	@Override
	protected void close() {
		// Same result-code mapping as the back key, but finish is not called here.
		if(myRequestCode==1){
		   setResult(3);
	   }else if(myRequestCode==0){
		   setResult(5);
	   }else{
		   setResult(4);
	   }
	}
	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		//友盟统计
		MobclickAgent.onPageStart("GestureActivity");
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
		//友盟统计方法
		MobclickAgent.onPageEnd("GestureActivity");
		// Page end is reported before the session pause, the reverse of the start order in
		// onResume.
		MobclickAgent.onPause(this);
	}
}
