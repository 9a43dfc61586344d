/*
 * A full-width share sheet. The constructor inflates the share layout and wires every channel
 * entry to this listener. It also wires a cancel button that only logs an analytics event and
 * dismisses. A channel click first dismisses the popup, then passes a channel key to the
 * SharedClickInter callback. All channels except rule also record an analytics event. The rule
 * entry is shown only when showRule is 0.
 */
package com.raltarel.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.raltarel.app.R;
import com.raltarel.app.interfaces.SharedClickInter;
import com.umeng.analytics.MobclickAgent;

public class SharedPopupWindow extends PopupWindow implements View.OnClickListener {

	private SharedClickInter sharedClickInter;
	private View view;
	Context context;

	/**
	 * sharedClickInter must not be null, because onClick calls it for each channel without a
	 * check.
	 */
	public SharedPopupWindow(final Activity context, SharedClickInter sharedClickInter, int showRule) {
		super(context);
		this.context = context;
		this.sharedClickInter = sharedClickInter;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.invite_shared, null);
		view.findViewById(R.id.bt_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(context, "32809");
						dismiss();
					}
				});
		view.findViewById(R.id.ll_weixin).setOnClickListener(this);
		view.findViewById(R.id.ll_weixinCenter).setOnClickListener(this);
		view.findViewById(R.id.ll_qq).setOnClickListener(this);
		view.findViewById(R.id.ll_sina).setOnClickListener(this);
		view.findViewById(R.id.ll_sms).setOnClickListener(this);
		view.findViewById(R.id.ll_ss).setOnClickListener(this);
		LinearLayout ll_rule = (LinearLayout) view.findViewById(R.id.ll_rule);
		ll_rule.setOnClickListener(this);
		// Any value other than 0 hides the rule entry, so its click case cannot fire.
		if(showRule==0){
			ll_rule.setVisibility(View.VISIBLE);
		}else{
			ll_rule.setVisibility(View.GONE);
		}
		
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable, together with the non-null background set below, lets a touch outside
		// the popup or the back key dismiss it.
		setFocusable(true);
		setAnimationStyle(R.style.umeng_socialize_shareboard_animation_myapp);
		// The window area behind the content is filled with a semi-transparent black whose alpha
		// is 0xb0.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	@Override
	public void onClick(View v) {
		// Dismissing happens before dispatch, so the popup is already gone by the time the
		// callback opens another screen or fails.
		dismiss();
		switch (v.getId()) {
		case R.id.ll_weixin:
			sharedClickInter.sharedClick("weixin");
			MobclickAgent.onEvent(context, "32803");
			break;
		case R.id.ll_weixinCenter:
			sharedClickInter.sharedClick("weixinCenter");
			MobclickAgent.onEvent(context, "32804");
			break;
		case R.id.ll_qq:
			sharedClickInter.sharedClick("qq");
			MobclickAgent.onEvent(context, "32805");
			break;
		case R.id.ll_sina:
			sharedClickInter.sharedClick("sina");
			MobclickAgent.onEvent(context, "32806");
			break;
		case R.id.ll_sms:
			sharedClickInter.sharedClick("sms");
			MobclickAgent.onEvent(context, "32807");
			break;
		case R.id.ll_ss:
			// The ll_ss entry sends the key "qzone" rather than a name matching its id, so callers
			// must handle "qzone".
			sharedClickInter.sharedClick("qzone");
			MobclickAgent.onEvent(context, "32808");
			break;
		// Unlike the other options, the rule entry makes no MobclickAgent.onEvent call.
		case R.id.ll_rule:
			sharedClickInter.sharedClick("rule");
			break;
		}
	}

}
