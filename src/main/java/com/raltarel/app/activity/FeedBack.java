/*
 * Runs a chat-style consultation screen on the Umeng feedback library. onCreate gets the default
 * conversation, binds a ReplyAdapter to the list, syncs with the server and stores the logged-in
 * user's contact in the agent. Sending adds a user reply, refreshes the list through mHandler and
 * syncs again. Pull-to-refresh also calls sync, and developer replies arriving in the sync
 * callback stop the spinner and refresh the list. The adapter reads every row straight from
 * mComversation.getReplyList(), so the list must be notified after each change to the
 * conversation.
 */
package com.raltarel.app.activity;

import net.tsz.afinal.annotation.view.ViewInject;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.bean.UserInfo;
import com.raltarel.app.util.ExpandShareUtil;
import com.raltarel.app.util.IntentUtil;
import com.raltarel.app.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedBack extends BaseActivity
{
	/**
	 * Used only for contact info; the conversation comes from a second FeedbackAgent created in
	 * onCreate.
	 */
	FeedbackAgent mAgent;
	private Context mContext;

	@ViewInject(id = R.id.ll_container)
	LinearLayout llContainer;

	@ViewInject(id = R.id.fb_reply_list)
	ListView mListView;

	// 关于意见反馈
	@ViewInject(id = R.id.fb_reply_refresh)
	SwipeRefreshLayout mSwipeRefreshLayout;

	@ViewInject(click = "click", id = R.id.fb_send_btn)
	Button sendBtn;

	@ViewInject(click = "click", id = R.id.fb_send_content)
	EditText inputEdit;

	/**
	 * Assigned in onCreate before the adapter or sync can read it; ReplyAdapter, sync and click
	 * all depend on it being non-null.
	 */
	private com.umeng.fb.model.Conversation mComversation;

	/**
	 * Filled only by setUserPhoneNumber, and only when login info exists.
	 */
	private String name, UID;

	private final String TAG = CustomActivity.class.getName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		mContext = this;

		tvTitle.setText("客服咨询");
		llContainer.addView(view);

		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("常见问题");

		initView();

		// umeng反馈//
		mAgent = new FeedbackAgent(this);
		mComversation = new FeedbackAgent(this).getDefaultConversation();
		// The adapter must exist before sync, because sync calls adapter.notifyDataSetChanged as
		// soon as it has registered its listener.
		adapter = new ReplyAdapter();
		mListView.setAdapter(adapter);

		sync();

		// Depends on mAgent, which is assigned a few lines above.
		setUserPhoneNumber();

		mSwipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
				{
					@Override
					public void onRefresh()
					{
						sync();
					}
				});

		inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					MobclickAgent.onEvent(FeedBack.this, "34401");
					MyApplication.onEvent(FeedBack.this, "客户咨询页", "输入反馈");
				}
			}
		});
	}

	private void setUserPhoneNumber()
	{
		LoginInfo userInfo = ExpandShareUtil
				.getUserInfo(context);
		// Without login info, the agent's contact data is not touched at all.
		if (userInfo != null)
		{
			UID = userInfo.getUid();
			UserInfo us = JsonUtil.jsonToObject(
					ExpandShareUtil
							.getUserInfo_JSONString(context),
					UserInfo.class);
			if (us != null)
			{
				name = us.getTname();
			}
			else
			{
				// A single space, not an empty string, is stored as the name when the stored user
				// JSON does not parse.
				name = " ";
			}

			// 获取缓存的用户信息
			com.umeng.fb.model.UserInfo info = mAgent.getUserInfo();
			if (info == null)
			{
				info = new com.umeng.fb.model.UserInfo();
			}

			Map<String, String> contact = info.getContact();
			if (contact == null)
			{
				contact = new HashMap<String, String>();
			}

			// 添加联系方式
			contact.put("phone", UID);
			contact.put("name", name);
			// 提交
			info.setContact(contact);
			mAgent.setUserInfo(info);
			// setUserInfo has already updated the local copy, so the background thread uploads the
			// merged map, and the upload does not run on the main thread.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					mAgent.updateUserInfo();
				}
			}).start();
		}
	}

	@Override
	protected void initView()
	{
	}

	@Override
	protected void getData()
	{
	}

	/**
	 * Type ids must lie in 0..VIEW_TYPE_COUNT-1, as BaseAdapter requires for view recycling.
	 */
	private final int VIEW_TYPE_COUNT = 2, VIEW_TYPE_USER = 0, VIEW_TYPE_DEV = 1;

	@Override
	public void click(View v)
	{
		switch (v.getId())
		{
		case R.id.tv_textBack:
			MobclickAgent.onEvent(this, "34404");
			MyApplication.onEvent(this, "客户咨询页", "返回");
			break;

		// 常见问题
		case R.id.tv_right:
			MobclickAgent.onEvent(this, "34403");
			MyApplication.onEvent(this, "客户咨询页", "常见问题");
			IntentUtil.startActivity(FeedBack.this,
					HelpCenterActivity.class, null, true);
			break;

		case R.id.fb_send_btn:
			MobclickAgent.onEvent(this, "34402");
			MyApplication.onEvent(this, "客户咨询页", "提问");
			// The input is cleared even when it is empty, but only non-empty text becomes a reply.
			String content = inputEdit.getText().toString();
			inputEdit.getEditableText().clear();
			if (!TextUtils.isEmpty(content))
			{
				mComversation.addUserReply(content);
				// The empty message makes mHandler refresh the list, so the new reply appears
				// before the sync finishes.
				mHandler.sendMessage(new Message());
				sync();
				mListView.setSelection(130);
			}

			break;

		case R.id.fb_send_content:

			mListView.setSelection(130);
			break;

		default:
			break;
		}
	}

	final void sync()
	{
		// The listener runs when the server answers, but the notifyDataSetChanged after this call
		// runs right away, showing any local changes at once.
		mComversation.sync(new SyncListener()
		{

			@Override
			public void onSendUserReply(List<Reply> sentReplies)
			{
			}

			@Override
			public void onReceiveDevReply(List<Reply> dev_replies)
			{
				// The refresh spinner is stopped only here, so it stays visible until developer
				// replies are received.
				mSwipeRefreshLayout.setRefreshing(false);
				mHandler.sendMessage(new Message());
				if (dev_replies != null && dev_replies.size() < 1)
				{
				}
			}
		});

		adapter.notifyDataSetChanged();
	}

	/**
	 * Created during construction on the main thread, so handleMessage, and with it the list
	 * refresh, runs on the UI thread whichever thread sends the message.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			adapter.notifyDataSetChanged();
		};
	};

	ReplyAdapter adapter;

	class ReplyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mComversation.getReplyList().size();
		}

		@Override
		public Object getItem(int position)
		{
			return mComversation.getReplyList().get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public int getViewTypeCount()
		{
			return VIEW_TYPE_COUNT;
		}

		@Override
		public int getItemViewType(int position)
		{
			Reply reply = mComversation.getReplyList()
					.get(position);
			// The same "dev_reply" test as in getView, so a recycled convertView always has the
			// layout that matches its row.
			return "dev_reply".equals(reply.type) ? VIEW_TYPE_DEV
					: VIEW_TYPE_USER;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Reply reply = mComversation.getReplyList()
					.get(position);
			View view = convertView;
			final ViewHolder holder;
			// The layout is chosen only when a row is first inflated; after that, rows are reused
			// through the holder stored in the view's tag.
			if (view == null)
			{
				holder = new ViewHolder();
				if ("dev_reply".equals(reply.type))
				{
					view = LayoutInflater.from(mContext).inflate(
							R.layout.custom_fb_dev_reply, null);
				}
				else
				{
					view = LayoutInflater.from(mContext).inflate(
							R.layout.custom_fb_user_reply, null);
				}

				holder.replyContent = (TextView) view
						.findViewById(R.id.fb_reply_content);
				holder.replyProgressBar = (ProgressBar) view
						.findViewById(R.id.fb_reply_progressBar);
				holder.replyStateFailed = (ImageView) view
						.findViewById(R.id.fb_reply_state_failed);
				holder.replyData = (TextView) view
						.findViewById(R.id.fb_reply_date);

				holder.llReplyDate = (LinearLayout) view
						.findViewById(R.id.ll_fb_reply_date);

				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}

			holder.replyContent.setText(reply.content);

			// 用户回复显示发送状态
			if (!"dev_reply".equals(reply.type))
			{
				// Both branches set visibility because a recycled row keeps its old state:
				// "not_sent" shows the failed icon, "sending" shows the progress bar, and any
				// other status hides both.
				if ("not_sent".equals(reply.status))
				{
					holder.replyStateFailed.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.replyStateFailed.setVisibility(View.GONE);
				}

				if ("sending".equals(reply.status))
				{
					holder.replyProgressBar.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.replyProgressBar.setVisibility(View.GONE);
				}
			}

			// The first row always shows a date header.
			if (position == 0)
			{
				// The "ahh" part puts the AM/PM marker before a 12-hour hour.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy年MM月dd日 ahh:mm");
				Date date = new Date(reply.created_at);
				String timestamp = simpleDateFormat.format(date);
				holder.replyData.setText(timestamp);
				holder.llReplyDate.setVisibility(View.VISIBLE);
			}
			else
			{
				// 上一条回复
				Reply replyTemp = mComversation.getReplyList().get(
						position - 1);
				long lastTime = replyTemp.created_at;
				// created_at is in milliseconds, so a header appears only after a gap of more than
				// 100 s: a gap of 50000 hides it, and a gap of 120000 shows it.
				if (reply.created_at - lastTime > 100000)
				{
					Date date = new Date(reply.created_at);
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyy年MM月dd日 ahh:mm");
					String timestamp = simpleDateFormat.format(date);
					holder.replyData.setText(timestamp);
					holder.llReplyDate.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.llReplyDate.setVisibility(View.GONE);
				}
			}

			return view;
		}

		/**
		 * Caches the row's child views so that recycled rows skip findViewById.
		 */
		class ViewHolder
		{
			TextView replyContent;
			TextView replyData;
			ProgressBar replyProgressBar;
			ImageView replyStateFailed;
			LinearLayout llReplyDate;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		com.d.a.b.a_2.getInstance().init(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		com.d.a.b.a_2.getInstance().flush(this);
	}
}
