/*
 * Builds the settings screen: version display and update check, store rating, message center,
 * login or logout, and a collapsible panel of push-notification switches. initView does all setup
 * only when the network is reachable. It then renders the login-dependent parts through
 * updateForLoginState and attaches one listener per switch, and each listener posts a type code
 * ("1" master, "2" to "4" children) and a status ("1" on, "-1" off) to the server. When logged in,
 * getSwitchButtonStatus fetches the stored codes and setSwitchButtonStatus maps them back onto the
 * switches. Logout runs through a confirm dialog, and login returns through onActivityResult; both
 * end by calling updateForLoginState again.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.a_2;
import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.BundJiGuang;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.LogUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.SwitchButton;
import com.raltarel.app.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
	@ViewInject(id = R.id.rl_about, click = "click")
	RelativeLayout rlAbout;
	@ViewInject(id = R.id.rl_versionUpdate, click = "click")
	RelativeLayout rlVersionUpdate;
	@ViewInject(id = R.id.tv_versionName)
	TextView tvVersionName;
	@ViewInject(id = R.id.rl_goodComment, click = "click")
	RelativeLayout rlComment;
	@ViewInject(id = R.id.ll_setting)
	LinearLayout llContainer;
	@ViewInject(id = R.id.bt_exit, click = "click")
	Button btExit;
	@ViewInject(id = R.id.ll_sendMessage)
	LinearLayout llSendMsgContainer;

	@ViewInject(id = R.id.rl_messageCenter, click = "click")
	RelativeLayout rlMessageCenter;

	@ViewInject(id = R.id.ll_push_allButton)
	LinearLayout llPushAllButton;

	@ViewInject(id = R.id.ll_push_childButton)
	LinearLayout llPushChildButton;

	@ViewInject(id = R.id.iv_down)
	ImageView ivDown;

	@ViewInject(id = R.id.view_space)
	View viewSpace;

	@ViewInject(id = R.id.switch_btn)
	SwitchButton sbSwitch;
	@ViewInject(id = R.id.switch_btn_goldPriceChanged)
	SwitchButton switchBtnGoldPriceChanged;
	@ViewInject(id = R.id.switch_btn_capitalAccount)
	SwitchButton switchBtnCapitalAccount;

	@ViewInject(id = R.id.switch_btn_other)
	SwitchButton switchBtnOther;

	@ViewInject(id = R.id.rl_push, click = "click")
	RelativeLayout rlPush;
	/**
	 * True while the push switch panel is expanded. Each click on rl_push flips it along with the
	 * panel visibility and the arrow icon.
	 */
	private boolean showSwitchButton = false;
	/**
	 * Created only in the connected branch of initView, so it stays null when the screen opened
	 * offline. onDestroy relies on that null check.
	 */
	private MyReceiverTiYanJin myReceiverTiYanJin;

	/**
	 * Replaced wholesale by each successful server fetch rather than merged.
	 */
	List<SwitchButtonStatusInfo> lists = new ArrayList<SwitchButtonStatusInfo>();

	@Override
	protected void initView() {
		setContentView(R.layout.setting);
		ActivityManager.addActivity(SettingActivity.this);
		tvTitle.setText("设置");
		llContainer.addView(view);
		// When offline, everything below is skipped: no version label, no receiver, no login-state
		// rendering and no switch listeners, so toggling the switches then does nothing.
		if (!WifiUtil.isConnectivity(SettingActivity.this)) {
			ToastUtil.showToast(SettingActivity.this, getString(R.string.net_exception));
		} else {
			PackageManager manager;
			PackageInfo info = null;
			manager = this.getPackageManager();
			try {
				info = manager.getPackageInfo(this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			String version = info.versionName;
			tvVersionName.setText("当前版本号" + version);

			// This listener only handles status 1 and overwrites the version label. checkVersion
			// installs its own listener later, which replaces this one.
			com.umeng.update.UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 1:
						Toast.makeText(SettingActivity.this, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
						tvVersionName.setText("已经是最新版本");
						break;
					}
				}
			});

			myReceiverTiYanJin = new MyReceiverTiYanJin();
			// Any broadcast with this action finishes the activity through MyReceiverTiYanJin.
			registerReceiver(myReceiverTiYanJin, new IntentFilter(Constant.CLOSE_ACTIVITY_REGISTER_TIYANJIN));
			// Runs before the switch listeners below are attached.
			updateForLoginState();

			// 开关总开关
			sbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Each switch reports the click to both analytics calls before doing its own
					// work.
					MobclickAgent.onEvent(SettingActivity.this, "33810");
					MyApplication.onEvent(SettingActivity.this, "设置页", "总开关");
					final PushAgent instance = PushAgent.getInstance(context);
					// Type "1" is the master switch. Statuses use "1" for on and "-1" for off, the
					// same encoding setSwitchButtonStatus reads back.
					String type = "1";
					String status = "";
					// The child switches are shown only while the master is on, matching what
					// setSwitchButtonStatus does for type "1".
					if (isChecked) {
						status = "1";
						llPushChildButton.setVisibility(View.VISIBLE);// 设置子开关
																		// ，显示或隐藏
					} else {
						status = "-1";
						llPushChildButton.setVisibility(View.GONE);
					}

					// The server update goes out before the local push services are changed, and
					// nothing waits for its reply.
					updataCheckButtonStatus(type, status);

					if (isChecked) {// 开启推送
						final LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
						// 极光设置别名
						BundJiGuang.setAlias(context, userInfo);
						// 友盟推送
						instance.enable();
						// Global flag left at 1 after enabling and 0 after disabling.
						Constant.YOUMENG_TAG = 1;

						String registrationId = UmengRegistrar.getRegistrationId(context);
						// Alias calls run off the UI thread. The uid alias is removed and then
						// added again, so it ends up registered exactly once.
						new Thread() {
							public void run() {
								super.run();
								try {
									instance.removeAlias(userInfo.getUid(), Constant.UID);
									instance.addAlias(userInfo.getUid(), Constant.UID);
									LogUtil.i("xiao", "uid:" + userInfo.getUid());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}.start();
						LogUtil.i("xiao", "token:" + registrationId);

					} else {
						// 关闭极光推送
						BundJiGuang.unBundAlias(context);
						// 友盟关闭推送
						instance.disable();
						instance.disable();
						Constant.YOUMENG_TAG = 0;
					}
				}
			});
			// 金价变动通知
			switchBtnGoldPriceChanged.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Types "2", "3" and "4" below follow the same pattern as the master switch
					// but touch only the server state, not the push services.
					MobclickAgent.onEvent(SettingActivity.this, "33811");
					MyApplication.onEvent(SettingActivity.this, "设置页", "金价变动通知");
					String status = "";
					if (isChecked) {
						status = "1";
					} else {
						status = "-1";
					}
					String type = "2";
					updataCheckButtonStatus(type, status);
				}

			});
			// 资金到账通知
			switchBtnCapitalAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					MobclickAgent.onEvent(SettingActivity.this, "33812");
					MyApplication.onEvent(SettingActivity.this, "设置页", "资金到账通知");
					String status = "";
					if (isChecked) {
						status = "1";
					} else {
						status = "-1";
					}
					String type = "3";
					updataCheckButtonStatus(type, status);
				}
			});
			// 其他活动通知
			switchBtnOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					MobclickAgent.onEvent(SettingActivity.this, "33813");
					MyApplication.onEvent(SettingActivity.this, "设置页", "其他活动通知");
					String status = "";
					if (isChecked) {
						status = "1";
					} else {
						status = "-1";
					}
					String type = "4";
					updataCheckButtonStatus(type, status);
				}
			});
		}
	}

	/**
	 * Posts ukey and uid for the stored user. Only a response code of 1 changes the switches. Any
	 * other code, or a failure, leaves them as they were.
	 */
	private void getSwitchButtonStatus() {
		AjaxParams params = new AjaxParams();
		final LoginInfo userInfo = ExpandShareUtil.getUserInfo(SettingActivity.this);
		params.put(Constant.UKEY, userInfo.getUkey());
		params.put(Constant.UID, userInfo.getUid());
		AfinalNetTask.getDataByPost(SettingActivity.this, "https://login.example//api4-notify-getswitch", params, new HttpCallBack() {

			@Override
			public void onSuccess(String string) {
				int code = JsonUtil.getCode(string);
				if (code == 1) {
					String results = JsonUtil.getResults(SettingActivity.this, string);
					// The parsed list replaces lists before it is applied, so lists always mirrors
					// the last successful fetch.
					lists = JsonUtil.jsonToArray(results, SwitchButtonStatusInfo.class);
					setSwitchButtonStatus(lists);
				}

			}

			@Override
			public void onFailure(Throwable arg0, int arg1, String arg2) {
				super.onFailure(arg0, arg1, arg2);
			}
		}, null, false, false, null);
	}

	/**
	 * 改变服务器按钮状态
	 * 
	 * @param type
	 * @param status
	 */
	final void updataCheckButtonStatus(String type, String status) {
		// One POST per toggle, carrying the user keys plus the type and status. The local switch
		// keeps its new state whatever the server answers.
		AjaxParams params = new AjaxParams();
		final LoginInfo userInfo = ExpandShareUtil.getUserInfo(SettingActivity.this);
		params.put(Constant.UKEY, userInfo.getUkey());
		params.put(Constant.UID, userInfo.getUid());
		params.put("type", type);
		params.put("status", status);
		AfinalNetTask.getDataByPost(SettingActivity.this, "https://login.example//api4-notify-switcher", params, new HttpCallBack() {

			@Override
			public void onSuccess(String string) {
				int code = JsonUtil.getCode(string);
				if (code == 1) {

				}

			}

		}, null, false, false, null);
	}

	/**
	 * 设置 按钮状态
	 */
	final void setSwitchButtonStatus(List<SwitchButtonStatusInfo> list) {
		// Entries with unknown types are ignored. Any status other than "1" counts as off; for
		// example {type "3", status "-1"} unchecks switchBtnCapitalAccount.
		for (int i = 0; i < list.size(); i++) {
			String type = list.get(i).getType();
			String status = list.get(i).getStatus();
			if (type.equals("1")) {// 总开关
				if (status.equals("1")) {
					sbSwitch.setChecked(true);
					// Keeps the child panel in step with the master, as the master listener does
					// on a user toggle.
					llPushChildButton.setVisibility(View.VISIBLE);
				} else {
					sbSwitch.setChecked(false);
					llPushChildButton.setVisibility(View.GONE);
				}
			} else if (type.equals("2")) {// 金价
				if (status.equals("1")) {
					switchBtnGoldPriceChanged.setChecked(true);
				} else {
					switchBtnGoldPriceChanged.setChecked(false);
				}

			} else if (type.equals("3")) {// 资金到账
				if (status.equals("1")) {
					switchBtnCapitalAccount.setChecked(true);
				} else {
					switchBtnCapitalAccount.setChecked(false);
				}

			} else if (type.equals("4")) {// 其他活动
				if (status.equals("1")) {
					switchBtnOther.setChecked(true);
				} else {
					switchBtnOther.setChecked(false);
				}
			}
		}

	}

	/**
	 * Redraws the screen for the current login state. It fetches
	 * switch states only when logged in. The exit button text set here is what click reads later
	 * to choose logout or login.
	 */
	final void updateForLoginState() {
		if (ExpandShareUtil.getLoginStatus(SettingActivity.this)) {
			getSwitchButtonStatus();
			llSendMsgContainer.setVisibility(View.VISIBLE);
			viewSpace.setVisibility(View.VISIBLE);
			btExit.setText("安全退出");
		} else {
			viewSpace.setVisibility(View.GONE);
			llSendMsgContainer.setVisibility(View.GONE);
			btExit.setText("登录");
		}

		// This check comes after the login branch, so it overrides it. Example: logged in with
		// uFrom 1 shows the container and then hides it again.
		if (ExpandShareUtil.getUserInfo(SettingActivity.this).getuFrom() == 1) {
			llSendMsgContainer.setVisibility(View.GONE);
		}
	}

	@Override
	protected void getData() {

	}

	@Override
	public void click(View view) {
		switch (view.getId()) {
		case R.id.rl_about:
			MobclickAgent.onEvent(this, "33801");
			// The arguments after the class are passed through to BaseActivity's startActivity
			// overload.
			startActivity(AboutWeActivity.class, null, true);
			break;
		case R.id.rl_versionUpdate:
			MobclickAgent.onEvent(this, "33802");
			checkVersion();
			break;
		case R.id.rl_goodComment:
			MobclickAgent.onEvent(this, "33803");
			comment();
			break;
		case R.id.rl_push:
			// Toggles only the visibility of the switch panel. No server call is made here.
			if (showSwitchButton == false) {
				showSwitchButton = true;
				llPushAllButton.setVisibility(View.VISIBLE);
				ivDown.setImageResource(R.drawable.upward_arrow);
			} else {
				showSwitchButton = false;
				llPushAllButton.setVisibility(View.GONE);
				ivDown.setImageResource(R.drawable.downward_arrow);
			}
			break;
		case R.id.rl_messageCenter:
			MobclickAgent.onEvent(this, "33805");
			startActivity(MsgCenterActivity.class, null, true);
			break;
		case R.id.bt_exit:
			// The branch is chosen by comparing the button label, so this string must match the
			// one set in updateForLoginState exactly.
			if ("安全退出".equals(btExit.getText().toString().trim())) {
				ExpandShareUtil.getUserInfo(SettingActivity.this);
				exit();
			} else {
				MobclickAgent.onEvent(this, "33808");
				MyApplication.onEvent(this, "设置页", "登录");
				// Request code 0 is the value onActivityResult checks before redrawing.
				IntentUtil.startActivityForResult(SettingActivity.this, LoginActivity.class, null, true, 0);
			}
			break;
		// This id is handled here only for analytics; no other action is taken.
		case R.id.tv_textBack:
			MobclickAgent.onEvent(this, "33807");
			break;
		default:
			break;
		}
	}

	/**
	 * Logout happens only after the user confirms. Cancelling just closes the dialog and leaves
	 * the stored login untouched.
	 */
	private void exit() {
		MobclickAgent.onEvent(this, "33806");
		MyApplication.onEvent(this, "设置页", "退出登录");
		final CommonDialog dialog = new CommonDialog(SettingActivity.this, R.style.MyDialog);
		dialog.setOkCancleListener(new DialogSureInter() {

			@Override
			public void sure() {
				// 通知后台退出登录
				serverLogout();
				// 解绑推送别名（在清空用户信息之前读取 uid）
				unBundUid();

				// Clears the stored user, name and login flag, and raises the refresh flag for
				// another screen to read.
				ExpandShareUtil.saveUserInfo(context, null);
				ExpandShareUtil.saveUserName(context, "");
				ExpandShareUtil.updateLoginStatus(context, false);
				ExpandShareUtil.upateRefreshMeFlag(context, true);
				ToastUtil.showToast(SettingActivity.this, "退出成功");
				// Redraws in the logged-out state, which also relabels the exit button so the next
				// click takes the login branch.
				updateForLoginState();
				dialog.cancel();
			}
		}, new DialogCancleInter() {

			@Override
			public void cancle() {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	@SuppressWarnings("unused")
	private void NotifyBackGroundCancleBind(LoginInfo userInfo) {
		AjaxParams params = new AjaxParams();
		params.put(Constant.UKEY, userInfo.getUkey());
		params.put(Constant.UID, userInfo.getUid());
		AfinalNetTask.getDataByPost(SettingActivity.this, "https://login.example//api4-notify-unbind", params, new HttpCallBack() {

			@Override
			public void onSuccess(String string) {

			}

		}, null, false, false, null);

	}

	/**
	 * 解绑uid,user
	 */
	protected void unBundUid() {
		// The user info is read on the calling thread, so the uid is captured before sure() clears
		// the stored user. Only removeAlias runs in the background.
		final LoginInfo userInfo = ExpandShareUtil.getUserInfo(context);
		final PushAgent instance = PushAgent.getInstance(context);
		new Thread() {
			public void run() {
				super.run();
				try {
					instance.removeAlias(userInfo.getUid(), Constant.UID);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 通知服务器退出登录
	 */
	final void serverLogout() {
		AjaxParams params = new AjaxParams();
		final LoginInfo userInfo = ExpandShareUtil.getUserInfo(SettingActivity.this);
		params.put(Constant.UKEY, userInfo.getUkey());
		params.put(Constant.UID, userInfo.getUid());
		AfinalNetTask.getDataByPost(SettingActivity.this, "https://login.example//account-logout", params, new HttpCallBack() {

			@Override
			public void onSuccess(String string) {
			}

		}, null, false, false, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code redraws, so a cancelled login simply re-renders the logged-out state.
		if (requestCode == 0) {
			updateForLoginState();
		}
	}

	/**
	 * 检查版本
	 */
	private void checkVersion() {
		if (!WifiUtil.isConnectivity(SettingActivity.this)) {
			ToastUtil.showToast(SettingActivity.this, getString(R.string.net_exception));
		} else {
			// The loading dialog is cancelled by the listener after every update status, including
			// the statuses that show no toast.
			progressDialog = CommonUtil.createLoadingDialog(SettingActivity.this, "正在检测,请稍后");
			progressDialog.show();

			// Status 0 opens the update dialog, 1 says the app is current, and 3 reports a
			// timeout. Any other status only closes the loading dialog.
			com.umeng.update.UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					switch (updateStatus) {
					case 0:
						com.umeng.update.UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
						break;
					case 1:
						Toast.makeText(SettingActivity.this, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
						break;
					case 3:
						Toast.makeText(SettingActivity.this, "网络连接超时，请稍后再试", Toast.LENGTH_SHORT).show();
						break;
					}
					progressDialog.cancel();
				}
			});

			// Starts the check. Its result arrives through the listener set just above.
			com.umeng.update.UmengUpdateAgent.update(SettingActivity.this);
		}
	}

	/**
	 * 去评论我们
	 */
	private void comment() {
		// Builds a store details URI from this app's own package name. NEW_TASK lets the store
		// open in its own task.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(myIntent);
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		a_2.getInstance().init(this);
		// Page start and resume here pair with the page end and pause calls in onPause.
		MobclickAgent.onPageStart("SettingActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when initView registered the receiver, which happens only when the
		// screen opened online.
		if (myReceiverTiYanJin != null) {
			unregisterReceiver(myReceiverTiYanJin);
		}
		a_2.getInstance().flush(this);
	}

	/**
	 * Ignores the intent's contents; receiving the broadcast alone closes the screen.
	 */
	class MyReceiverTiYanJin extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	/**
	 * One server entry per switch: type "1" to "4" picks the switch, and status "1" means on.
	 * Built from JSON by JsonUtil.jsonToArray rather than by this class's private constructor.
	 */
	static class SwitchButtonStatusInfo {
		private String status;
		private String type;

		private SwitchButtonStatusInfo() {
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
