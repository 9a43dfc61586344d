/*
 * Collects a feedback text and, for visitors, a contact, then sends them through the feedback
 * library's default conversation. submitData checks connectivity and the required fields, posts
 * message 0 to the handler and shows a loading dialog. handleMessage calls sendSuggtion, and the
 * sync callback there increments num and posts again. This repeats until the handler shows
 * success, clears both fields and resets num to 1. The flag read through ExpandShareUtil.getSug
 * decides whether a second send happens before success.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.util.ActivityManager;
import com.raltarel.app.util.CommonUtil;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.ToastUtil;
import com.raltarel.app.util.WifiUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 * 
 */
public class SuggessActivity extends BaseActivity {
	/** 联系方式 */
	@ViewInject(id = R.id.et_connection)
	EditText etConnection;
	/** 提交的内容 */
	@ViewInject(id = R.id.et_content)
	EditText etContent;
	/** 内容的容器 */
	@ViewInject(id = R.id.ll_suggess)
	LinearLayout llContainer;
	/**
	 * Counts send rounds: 1 before the first send, raised by one in each onSendUserReply.
	 */
	int num = 1;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Trace with getSug false: num 1 sends, the callback makes num 2, and the handler
			// reports success. With getSug true: num 1 and num 2 both send, and num 3 reports
			// success. The success path saves the flag as false, so the next submission sends
			// once.
			if (num <= 2 && ExpandShareUtil.getSug(SuggessActivity.this)) {
				sendSuggtion();
			} else if (num == 1) {
				sendSuggtion();
			} else {
				ToastUtil.showToast(SuggessActivity.this, "提交成功");
				// 提交成功清空数据
				etConnection.setText("");
				etContent.setText("");
				num = 1;
				handler.removeMessages(0);
				// The loading dialog from submitData is dismissed only on this success path.
				progressDialog.cancel();
				ExpandShareUtil.saveSug(
						SuggessActivity.this, false);
			}
		};
	};

	@Override
	protected void initView() {
		setContentView(R.layout.suggesstion);
		ActivityManager.addActivity(this);
		tvTitle.setText("意见反馈");
		llContainer.addView(view);
		tvRight.setText("提交");
		tvRight.setVisibility(View.VISIBLE);
	}

	@Override
	protected void getData() {

	}

	@Override
	public void click(View view) {
		switch (view.getId()) {
		case R.id.tv_right://提交意见
			MobclickAgent.onEvent(this, "336061");
		MyApplication.onEvent(SuggessActivity.this, "客户服务", "提交");
			submitData();
			break;
		}
	}

	private void submitData() {
		if (!WifiUtil.isConnectivity(SuggessActivity.this)) {
			ToastUtil.showToast(SuggessActivity.this,
					getString(R.string.net_exception));
		} else {
			String address = etConnection.getText().toString().trim();
			String content = etContent.getText().toString().trim();
			// A contact is required only when the user is not logged in; content is always
			// required.
			if (!ExpandShareUtil.getLoginStatus(SuggessActivity.this)
					&& TextUtils.isEmpty(address)) {
				ToastUtil
				.showToast(SuggessActivity.this, "联系方式不能为空");
				return;
			}

			if (TextUtils.isEmpty(content)) {
				ToastUtil
						.showToast(SuggessActivity.this, "内容不能为空");
				return;
			}
			// The message is handled only after this method returns to the main looper, so
			// progressDialog is assigned before handleMessage can cancel it.
			handler.sendEmptyMessage(0);
			progressDialog = CommonUtil
					.createLoadingDialog(SuggessActivity.this,
							"正在提交");
			progressDialog.show();
		}
	}

	final void sendSuggtion() {

		// 设置联系方式到System Contact中
		FeedbackAgent agent = new FeedbackAgent(SuggessActivity.this);

		UserInfo userInfo = agent.getUserInfo();

		if (userInfo == null)
			userInfo = new UserInfo();

		Map<String, String> contact = userInfo.getContact();

		if (contact == null)
			contact = new HashMap<String, String>();
		// For logged-in users the stored user name goes under both keys. Visitors are labelled 游客
		// and the typed contact is used.
		if (ExpandShareUtil.getLoginStatus(SuggessActivity.this)) {
			contact.put("用户名",
					ExpandShareUtil.getUserName(SuggessActivity.this));
			contact.put("联系方式",
					ExpandShareUtil.getUserName(SuggessActivity.this));
		} else {
			contact.put("用户名", "游客");
			contact.put("联系方式", etConnection.getText().toString().trim());
		}

		userInfo.setContact(contact);

		agent.setUserInfo(userInfo);
		agent.updateUserInfo();
		// The trimmed content is added as a user reply to the default conversation. sync uploads
		// it, onSendUserReply continues the handler loop, and developer replies are ignored.
		com.umeng.fb.model.Conversation con = agent.getDefaultConversation();
		con.addUserReply(etContent.getText().toString().trim());
		con.sync(new SyncListener() {
			@Override
			public void onReceiveDevReply(List<Reply> replyList) {
			}

			@Override
			public void onSendUserReply(List<Reply> replyList) {
				// 发送成功后计数并交给handler继续处理
				num++;
				handler.sendEmptyMessage(0);

			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.b.a_2.getInstance().init(this);
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("SuggessActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.d.a.b.a_2.getInstance().flush(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SuggessActivity");
		MobclickAgent.onPause(this);
	}

}
