/*
 * Shows a grid of entries fetched from the server and routes each tap by its title text, plus
 * three fixed rows for inviting, sharing and feedback. onCreateView binds MoreGridAdapter to the
 * shared lists before getData fills it, so the grid starts empty and redraws when the reply
 * arrives. Most taps first check the stored login state, and those that then call the server build
 * their request from userParams. Sharing goes through the Umeng controller set up in
 * configShareContent, and the chosen channel comes back through sharedClick from
 * SharedPopupWindow.
 */
package com.raltarel.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import net.tsz.afinal.http.AjaxParams;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.CustomActivity;
import com.raltarel.app.activity.GoldPriceActivity;
import com.raltarel.app.activity.GoldWalletHomePageActivity;
import com.raltarel.app.activity.HelpCenterActivity;
import com.raltarel.app.activity.InviteActivity;
import com.raltarel.app.activity.LoginActivity;
import com.raltarel.app.activity.PriceChartActivity;
import com.raltarel.app.activity.QrCodeActivity;
import com.raltarel.app.activity.ReceiveActivity;
import com.raltarel.app.activity.SafeCenterActivity;
import com.raltarel.app.activity.SettingActivity;
import com.raltarel.app.activity.SubmitGoldActivity;
import com.raltarel.app.activity.SuggessActivity;
import com.raltarel.app.activity.TrueNameActivity;
import com.raltarel.app.adapter.MoreGridAdapter;
import com.raltarel.app.bean.InviteInfo;
import com.raltarel.app.bean.JiuGongGeInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.MyPropertyInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.interfaces.SharedClickInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.util.Config;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.raltarel.app.view.SharedPopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多：九宫格入口（提金、金价、红包、客服、安全中心、设置…），邀请好友、推荐给好友和意见反馈
 */
public class MoreFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, SharedClickInter {

	/** 分享控制器；IndexActivity 把 SSO 授权结果交给它 */
	public UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Root of the inflated layout, kept so onClick can anchor the share popup to it.
	 */
	private View currentView;
	/**
	 * Shared with the adapter by reference; getData refills it in place instead of replacing it,
	 * so the adapter keeps seeing the same list, and onItemClick indexes into it by grid position.
	 */
	private List<JiuGongGeInfo> lists = new ArrayList<JiuGongGeInfo>();
	private MoreGridAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		currentView = inflater.inflate(R.layout.more, container, false);
		GridView gvMore = (GridView) currentView.findViewById(R.id.gv_more);
		adapter = new MoreGridAdapter(getActivity(), lists);
		gvMore.setAdapter(adapter);
		gvMore.setOnItemClickListener(this);
		currentView.findViewById(R.id.rl_invite).setOnClickListener(this);
		currentView.findViewById(R.id.rl_share).setOnClickListener(this);
		currentView.findViewById(R.id.rl_suggess).setOnClickListener(this);
		// Share content and platform handlers are set up once per view creation, before any share
		// choice can reach postShared.
		configShareContent();
		getData();
		return currentView;
	}

	/**
	 * 九宫格布局
	 */
	private void getData() {
		// When offline the request is skipped and the grid stays empty; getData is only called
		// from onCreateView, so nothing retries until the view is created again.
		if (!WifiUtil.isConnectivity(getActivity())) {
			ToastUtil.showToast(getActivity(), getString(R.string.net_exception));
			return;
		}
		AfinalNetTask.getDataByPost(getActivity(), Config.JIUGONGGE_LAYOUT, new AjaxParams(), new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				// Both the code check and checkedResults must pass; otherwise lists is left as it
				// was.
				if (JsonUtil.getCode(t) == 1 && JsonUtil.checkedResults(getActivity(), t)) {
					lists.clear();
					lists.addAll(JsonUtil.jsonToArray(JsonUtil.getResults(getActivity(), t), JiuGongGeInfo.class));
					adapter.notifyDataSetChanged();
				}
			}
		}, null, false);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 切回本页时刷新红包、金豆角标
		if (!hidden) {
			// Redraws from the current lists without sending a new request.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatch is by the title text returned by the server, so an entry whose title matches
		// none below falls through: when logged out it reaches the login branch, and when logged
		// in it does nothing beyond the event log.
		String title = lists.get(position).getTitle();
		MyApplication.onEvent(getActivity(), "更多", title);
		// The four entries tested before the login check open without a login; every title after
		// it requires one.
		if ("金价走势".equals(title)) {
			IntentUtil.startActivity(getActivity(), PriceChartActivity.class, null, true);
		} else if ("客户服务".equals(title)) {
			IntentUtil.startActivity(getActivity(), CustomActivity.class, null, true);
		} else if ("理财问答".equals(title)) {
			Bundle bundle = new Bundle();
			bundle.putString("from", "customHelp");
			IntentUtil.startActivity(getActivity(), HelpCenterActivity.class, bundle, true);
		} else if ("设置".equals(title)) {
			IntentUtil.startActivity(getActivity(), SettingActivity.class, null, true);
		} else if (!ExpandShareUtil.getLoginStatus(getActivity())) {
			// 其余入口都要先登录
			ToastUtil.showToast(getActivity(), getString(R.string.please_login));
			IntentUtil.startActivity(getActivity(), LoginActivity.class, null, true);
		} else if ("提取金条".equals(title)) {
			goSubmitGold();
		} else if ("金价提醒".equals(title)) {
			// Only a uFrom of 0 opens the alert page; any other value shows the text from
			// getWeiCaiFuInfo instead.
			if (ExpandShareUtil.getUserInfo(getActivity()).getuFrom() == 0) {
				IntentUtil.startActivity(getActivity(), GoldPriceActivity.class, null, true);
			} else {
				ToastUtil.showToast(getActivity(), ExpandShareUtil.getWeiCaiFuInfo(getActivity()));
			}
		} else if ("领取金豆".equals(title)) {
			goReceive();
		} else if ("黄金红包".equals(title)) {
			IntentUtil.startActivity(getActivity(), GoldWalletHomePageActivity.class, null, true);
		} else if ("安全中心".equals(title)) {
			IntentUtil.startActivity(getActivity(), SafeCenterActivity.class, null, true);
		}
	}

	/**
	 * Builds the ukey and uid pair from the stored login info; every caller reaches it only after
	 * a login check.
	 */
	private AjaxParams userParams() {
		LoginInfo info = ExpandShareUtil.getUserInfo(getActivity());
		AjaxParams params = new AjaxParams();
		params.put(Constant.UKEY, info.getUkey());
		params.put(Constant.UID, info.getUid());
		return params;
	}

	/**
	 * 提金：先取可提金克数
	 */
	private void goSubmitGold() {
		// On success the can_ex_amount string is passed unchanged as the exAmount extra; if either
		// check fails no page opens.
		AfinalNetTask.getDataByPost(getActivity(), Config.MY_GOLD_v4_NEW, userParams(), new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				if (JsonUtil.getCode(t) == 1 && JsonUtil.checkedResults(getActivity(), t)) {
					MyPropertyInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(), t), MyPropertyInfo.class);
					Bundle bundle = new Bundle();
					bundle.putString("exAmount", info.getCan_ex_amount());
					IntentUtil.startActivity(getActivity(), SubmitGoldActivity.class, bundle, true);
				}
			}
		}, null, false);
	}

	/**
	 * 领取金豆：未实名时先去实名认证
	 */
	private void goReceive() {
		// Same uFrom gate as the price alert entry, checked before any request is sent.
		if (ExpandShareUtil.getUserInfo(getActivity()).getuFrom() != 0) {
			ToastUtil.showToast(getActivity(), ExpandShareUtil.getWeiCaiFuInfo(getActivity()));
			return;
		}
		AfinalNetTask.getDataByPost(getActivity(), Config.TRUENAME_PASS, userParams(), new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				// Only the response code is checked here, not checkedResults as in the other
				// callbacks.
				if (JsonUtil.getCode(t) == 1) {
					UserInfo info = JsonUtil.jsonToObject(JsonUtil.getResults(getActivity(), t), UserInfo.class);
					// Only the exact string "0" sends the user to TrueNameActivity; "1", any other
					// value or null opens ReceiveActivity.
					if ("0".equals(info.getIs_verified())) {
						ToastUtil.showToast(getActivity(), "您需要先实名认证才能领取金豆");
						IntentUtil.startActivity(getActivity(), TrueNameActivity.class, null, true);
					} else {
						IntentUtil.startActivity(getActivity(), ReceiveActivity.class, null, true);
					}
				}
			}
		}, null, false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_share) {
			MyApplication.onEvent(getActivity(), "更多", "推荐给好友");
			// Passes this fragment as the SharedClickInter, so the channel picked in the popup
			// comes back through sharedClick.
			new SharedPopupWindow(getActivity(), this, 0).showAtLocation(currentView,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (v.getId() == R.id.rl_suggess) {
			MyApplication.onEvent(getActivity(), "更多", "意见反馈");
			IntentUtil.startActivity(getActivity(), SuggessActivity.class, null, true);
		} else if (v.getId() == R.id.rl_invite) {
			MyApplication.onEvent(getActivity(), "更多", "邀请好友");
			// The event is logged before the login check, so taps made while logged out are
			// counted too.
			if (!ExpandShareUtil.getLoginStatus(getActivity())) {
				ToastUtil.showToast(getActivity(), getString(R.string.please_login));
				IntentUtil.startActivity(getActivity(), LoginActivity.class, null, true);
				return;
			}
			AfinalNetTask.getDataByPost(getActivity(), Config.INVITE_MYSITE, userParams(), new HttpCallBack() {
				@Override
				public void onSuccess(String t) {
					if (JsonUtil.getCode(t) == 1 && JsonUtil.checkedResults(getActivity(), t)) {
						Bundle bundle = new Bundle();
						// The parsed InviteInfo travels as a Serializable extra under the key
						// info.
						bundle.putSerializable("info", JsonUtil.jsonToObject(
								JsonUtil.getResults(getActivity(), t), InviteInfo.class));
						IntentUtil.startActivity(getActivity(), InviteActivity.class, bundle, true);
					}
				}
			}, null, false);
		}
	}

	/**
	 * 推荐给好友：分享下载地址
	 */
	private void configShareContent() {
		// The same sentence is built again for the SMS branch of sharedClick; changing one without
		// the other makes the channels differ.
		mController.setShareContent("推荐你使用" + getString(R.string.app_name) + "：" + Constant.DEFAULT_SHAREDURL);
		mController.setShareImage(new UMImage(getActivity(), R.drawable.ic_launcher));
		new com.umeng.socialize.weixin.controller.UMWXHandler(getActivity(), "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET").addToSocialSDK();
		// A second WeChat handler with setToCircle(true) is registered so WEIXIN_CIRCLE has its
		// own handler beside plain WEIXIN.
		com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(getActivity(), "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		new UMQQSsoHandler(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSDK();
		// Sina is set as the SSO handler on the controller config rather than added to the SDK
		// like the others.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	@Override
	public void sharedClick(String sharedWay) {
		// Maps the key reported by the popup to an action; an unknown key does nothing.
		if ("weixin".equals(sharedWay)) {
			postShared(SHARE_MEDIA.WEIXIN);
		} else if ("weixinCenter".equals(sharedWay)) {
			postShared(SHARE_MEDIA.WEIXIN_CIRCLE);
		} else if ("qq".equals(sharedWay)) {
			postShared(SHARE_MEDIA.QQ);
		} else if ("sina".equals(sharedWay)) {
			postShared(SHARE_MEDIA.SINA);
		} else if ("sms".equals(sharedWay)) {
			// An smsto: URI with no number leaves the recipient for the user to choose, with the
			// recommendation text as the body.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
			intent.putExtra("sms_body", "推荐你使用" + getString(R.string.app_name) + "：" + Constant.DEFAULT_SHAREDURL);
			startActivity(intent);
		} else if ("qzone".equals(sharedWay)) {
			// 面对面扫下载二维码
			Bundle bundle = new Bundle();
			bundle.putString("pic", Config.DEFAULT_QRCODE);
			IntentUtil.startActivity(getActivity(), QrCodeActivity.class, bundle, true);
		} else if ("rule".equals(sharedWay)) {
			Bundle bundle = new Bundle();
			bundle.putString("from", "rule_have");
			IntentUtil.startActivity(getActivity(), HelpCenterActivity.class, bundle, true);
		}
	}

	/**
	 * Shares whatever content and image configShareContent set on mController to the given
	 * platform.
	 */
	private void postShared(SHARE_MEDIA shareMedia) {
		mController.postShare(getActivity(), shareMedia, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, com.umeng.socialize.bean.SocializeEntity entity) {
				// Only a result code of 200 gives feedback; any other code ends with no message.
				if (eCode == 200) {
					ToastUtil.showToast(getActivity(), "分享成功");
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd use the same page name so the analytics start and end pair up;
		// renaming only one breaks the pairing.
		MobclickAgent.onPageStart("MoreFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MoreFragment");
	}
}
