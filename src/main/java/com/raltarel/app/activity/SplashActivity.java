/*
 * Entry screen. It starts push and feedback services, silently re-logs-in when stored credentials
 * and login status allow it, and fetches badge counts into static Constant fields. On first launch
 * it shows a two-image guide pager. Otherwise, after two seconds, the handler runs
 * checkInitSetting, which opens either the gesture login or the index screen. A VIEW intent is
 * parsed into MessageGoOtherActivityInfo and routed by GoToOtherActivity. onActivityResult then
 * decides the next step from the gesture or login screen's result code.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.http.AjaxParams;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.raltarel.app.R;
import com.raltarel.app.adapter.SplashVpAdapter;
import com.raltarel.app.bean.GestureInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.MessageGoOtherActivityInfo;
import com.raltarel.app.db.GestureBeanDao;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.GoToOtherActivity;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.LogUtil;
import com.raltarel.app.widget.FlowIndicator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class SplashActivity extends FinalActivity implements ViewPager.OnPageChangeListener{

	@ViewInject(id=R.id.viewpager)
	ViewPager viewPager;
	@ViewInject(id=R.id.home_dot)
	FlowIndicator indicator;
	@ViewInject(id=R.id.iv_bottom)
	ImageView ivBottom;
	private List<View> views;
	/**
	 * Guide pages in order; their count sets the pager size and the highest valid index in
	 * setCurDot.
	 */
	private static final int[] pics={R.drawable.guide_one,R.drawable.guide_two};
	private SplashVpAdapter adapter;
	/**
	 * Last page reported by onPageSelected; onFling reads it.
	 */
	private int currentIndex;

	private GestureDetector gestureDetector;
	private MessageGoOtherActivityInfo messageGoOtherActivityInfo = new MessageGoOtherActivityInfo();
	/**
	 * Minimum horizontal travel, in pixels, for a fling to count as a leftward swipe.
	 */
	private int flaggingWidth = 40;
	
	
	/**
	 * Any message, whatever its what value, runs checkInitSetting.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			checkInitSetting();
		}
	};
	/**
	 * Incremented only by the thread in activityTimeDeal.
	 */
	int loadImgTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		ActivityManager.addActivity(this);
		// Automatic duration tracking is off, so onResume and onPause report page start and end
		// themselves.
		MobclickAgent.openActivityDurationTrack(false);
		new com.umeng.fb.FeedbackAgent(this).sync();
		PushAgent.getInstance(this).onAppStart();

		LoginInfo userInfo = ExpandShareUtil.getUserInfo(this);
		// Re-login runs only when both ukey and uid are non-empty and the stored login status is
		// true.
		if(!(TextUtils.isEmpty(userInfo.getUkey()) || TextUtils.isEmpty(userInfo.getUid())) && ExpandShareUtil.getLoginStatus(this)){
			systemLogin();
		}
		// Runs for every launch, logged in or not, with whatever keys are stored.
		checkIsShowRedCircle();
		gestureDetector = new GestureDetector(this,new MyGestureListener());
		boolean dd = ExpandShareUtil.getFirstEnter(this);
		// A false first-enter flag means the guide is shown; the flag is set to true only from the
		// guide's exit paths.
		if(!dd){
			ivBottom.setVisibility(View.GONE);
			initGuide();
	    }else{ 
	    	ivBottom.setVisibility(View.VISIBLE);
		    // Navigation waits 2000 ms; the handler then calls checkInitSetting.
		    handler.sendEmptyMessageDelayed(0, 2000);
		    Constant.FIRSTINSTALL = false;
		}
		
		Intent intent = getIntent();
		// Each query parameter is copied as is; a missing one leaves its field null.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			
			try {
				Uri uri = intent.getData();
				intent.getDataString();
				if (uri != null) {
					String goto_page = uri.getQueryParameter("goto_page");
					messageGoOtherActivityInfo.setGoto_page(goto_page);
					String order_id = uri.getQueryParameter("order_id");
					messageGoOtherActivityInfo.setOrder_id(order_id);
					String proType = uri.getQueryParameter("proType");
					messageGoOtherActivityInfo.setProType(proType);
					String uid = uri.getQueryParameter("uid");
					messageGoOtherActivityInfo.setUid(uid);
					String obj_id = uri.getQueryParameter("obj_id");
					messageGoOtherActivityInfo.setObj_id(obj_id);
					String can_sell_amount = uri.getQueryParameter("can_sell_amount");
					messageGoOtherActivityInfo.setCan_sell_amount(can_sell_amount);
					String url = uri.getQueryParameter("url");
					messageGoOtherActivityInfo.setUrl(url);
					GoToOtherActivity.goToWhere(this, messageGoOtherActivityInfo);
				}
			} catch (Exception e) {
				// On any exception, routing still happens with whichever fields were set before
				// the failure.
				GoToOtherActivity.goToWhere(this, messageGoOtherActivityInfo);
			}
		}
	}

	/*
	 * 检查是否应该显示红点
	 */
	private void checkIsShowRedCircle() {
		AjaxParams params = new AjaxParams();
		LoginInfo userInfo = ExpandShareUtil.getUserInfo(this);
		params.put(Constant.UKEY, userInfo.getUkey());
		params.put(Constant.UID, userInfo.getUid());
		AfinalNetTask.getDataByPost(this, "https://portal.example//api4-visite", params,
				new HttpCallBack() {
					public void onSuccess(String t) {
						// On code 1, the redpacket and exchangeCode results become static
						// counters; a parse error is printed and leaves the old counter values.
						if (JsonUtil.getCode(t) == 1) {
							try {
								JSONObject results = new JSONObject(t)
										.getJSONObject("results");
								Constant.goldWalletCount = results.getInt("redpacket");
								Constant.exchangeCodeCount = results.getInt("exchangeCode");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
				}, null, false, false, "SplashActivity");
	}
	
	@SuppressWarnings("unused")
	private void activityTimeDeal(){
		// Each call sleeps one second on a new thread and increments loadImgTime once; the handler
		// is sent a message only on the call that brings the count to exactly 5.
		new Thread(){
			public void run() {
				super.run();
				
				LogUtil.i("xiao", "loadImgTime:"+loadImgTime);
				
				try {
					Thread.sleep(1000);
					loadImgTime ++;
					if(loadImgTime == 5){
						LogUtil.i("xiao", "5秒未加载完，直接跳首页");
						//5秒没处理，直接跳转
						handler.sendEmptyMessage(0);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	/**
	 * Status 0 on the user's gesture record starts LoginGesActivity for result with request code 3
	 * and finishes this screen. Any other status, or no record, goes to the index. An exception is
	 * only printed and leads to no navigation.
	 */
	final void checkInitSetting() {
		try {

			// 获取当前用户的Uid
			String uid = ExpandShareUtil.getUserInfo(this).getUid();
			GestureBeanDao dao = new GestureBeanDao();
			GestureInfo findGestuerByUid = dao.findGestuerByUid(this, uid);
			if (findGestuerByUid != null) {
				// 获取当前开关状态
				int status = findGestuerByUid.getStatus();
				if (status == 0) {
					Bundle b = new Bundle();
					b.putInt("myRequestCode", 3);
					LoginGesActivity.isStart = true;
					IntentUtil.startActivityForResult(SplashActivity.this,
							LoginGesActivity.class, b, true, 3);
					finish();
				} else {
					goIndex();
				}
			} else {
				goIndex();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result code is tested separately: 0 and 10 go to the index, 3 opens LoginActivity
		// for result, 4 closes this screen, and other codes do nothing here.
		if (resultCode == 0) {
			goIndex();
		}
		if (resultCode == 3) {
			IntentUtil.startActivityForResult(SplashActivity.this,
					LoginActivity.class, null, true, 3);
		}
		if (resultCode == 10) {
			goIndex();
		}
		if(resultCode == 4){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化引导界面
	 */
	private void initGuide() {
		viewPager.setVisibility(View.VISIBLE);
		views=new ArrayList<View>();
        LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each page is a full-size ImageView; only the second page (index 1) gets a tap that
        // records the first entry and leaves the guide.
        for(int i=0;i<pics.length;i++){
        	
        	ImageView iv=new ImageView(this);
        	iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setLayoutParams(mParams);
            iv.setImageResource(pics[i]);
            if(i==1){
            	iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ExpandShareUtil.saveFirstEnter(SplashActivity.this, true);
						goIndex();
					}
            	});
            }
            views.add(iv);
        }
        //设置指示数量
        indicator.setCount(views.size());
        //设置adapter和监听器
        adapter=new SplashVpAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector handles the event, such as an accepted fling, the event is turned into
		// a cancel so the pager does not also act on it.
		if (gestureDetector.onTouchEvent(ev)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		indicator.setSeletion(position);
		setCurDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	final void goIndex() {
		// finish() removes the splash screen, so Back from the index does not return to it.
		IntentUtil.startActivity(this, IndexActivity.class, null, false);
		overridePendingTransition(R.anim.zoomout, R.anim.zoomin);
		finish();
	}
	
	private void setCurDot(int positon) {
		// Out-of-range or unchanged positions are ignored; for example, position 1 is stored and
		// position 2 is skipped, since the highest valid index is 1.
		if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
			return;
		}
		currentIndex = positon;

	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Accepts only when currentIndex is 2, horizontal travel beats vertical, and start x
			// minus end x is at least flaggingWidth; for example, 300 to 240 gives 60 ≥ 40.
			if (currentIndex == 2) {

				if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY()
						- e2.getY())) {
					if ((e1.getX() - e2.getX() <= -flaggingWidth || e1.getX()
							- e2.getX() >= flaggingWidth)) {
						if (e1.getX() - e2.getX() >= flaggingWidth) {
							ExpandShareUtil.saveFirstEnter(SplashActivity.this, true);
							goIndex();
							return true;
						}
					}

				}
			}
			return false;
		}
	}
	
	/**
	 * Posts the stored ukey and uid with from=android. Code 1 sets SYSTEM_LOGINFLAG, saves the
	 * returned LoginInfo and marks the user as logged in. Any other code, or a failure, clears the
	 * flag.
	 */
	private void systemLogin() {
		AjaxParams params = new AjaxParams();
		LoginInfo loginInfo = ExpandShareUtil.getUserInfo(this);
		params.put(Constant.UKEY, loginInfo.getUkey());
		params.put(Constant.UID, loginInfo.getUid());
		params.put("from", "android");
		AfinalNetTask.getDataByPost(this, "https://portal.example//api-syslogin", params,
				new HttpCallBack() {
					public void onSuccess(String t) {
						if (JsonUtil.getCode(t) == 1) {
							Constant.SYSTEM_LOGINFLAG = true;
							LoginInfo userInfo = JsonUtil
									.jsonToObject(
											JsonUtil.getResults(
													SplashActivity.this, t),
											LoginInfo.class);
							// uFrom is taken from the stored record, not the response: 1 stays 1
							// and any other value becomes 0.
							if (ExpandShareUtil.getUserInfo(SplashActivity.this).getuFrom() == 1) {
								userInfo.setuFrom(1);
							} else {
								userInfo.setuFrom(0);
							}
							
							ExpandShareUtil.saveUserInfo(SplashActivity.this,
									userInfo);
							ExpandShareUtil.updateLoginStatus(SplashActivity.this, true);
						} else {
							Constant.SYSTEM_LOGINFLAG = false;
						}
					}
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						Constant.SYSTEM_LOGINFLAG = false;
					}
				}, null, false, false, "SplashActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing here is paired with onPageEnd in onPause, and the push service is resumed
		// alongside it.
		MobclickAgent.onPageStart("SplashActivity");
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashActivity");
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	
}
