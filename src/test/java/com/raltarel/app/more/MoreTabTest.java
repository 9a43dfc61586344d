/*
 * Tests the More tab of the home screen and the screens its tiles open. These are settings with
 * push and logout, the update check and the about page, the login redirect for account tiles,
 * customer service with dialing and the feedback chat, the suggestion form, and sharing. moreTab
 * opens the tab and waits for the grid's tiles to load. openTile finds a tile by its data item's
 * title and follows the screen it starts. tearDown restores the static push flag that the settings
 * test turns off.
 */
package com.raltarel.app.more;

import static com.raltarel.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.AboutWeActivity;
import com.raltarel.app.activity.CustomActivity;
import com.raltarel.app.activity.FeedBack;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.LoginActivity;
import com.raltarel.app.activity.SuggessActivity;
import com.raltarel.app.bean.JiuGongGeInfo;
import com.raltarel.app.fragment.MoreFragment;
import com.raltarel.app.util.Constant;
import com.raltarel.app.util.ExpandShareUtil;
import com.umeng.fb.model.Reply;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
	/**
	 * Robolectric's application, used for the push agent, the popup shadow and the package
	 * manager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestSupport.freshServer();
	}

	@After
	public void tearDown() {
		// turning push off is kept in a static field; later tests start with it on
		Constant.YOUMENG_TAG = 1;
	}

	/** The home screen with its More tab chosen, the grid loaded. */
	private IndexActivity moreTab() {
		IndexActivity index = TestSupport.start(IndexActivity.class, null);
		TestSupport.click(index, R.id.r_menu_3);
		GridView grid = (GridView) index.findViewById(R.id.gv_more);
		// The tiles arrive after a reply, so the grid is empty right after the tab opens.
		TestSupport.waitFor(() -> grid.getAdapter().getCount() > 0);
		return index;
	}

	/** Taps the More tab's grid tile with that title and opens the screen it starts. */
	private Activity openTile(String title) {
		IndexActivity index = moreTab();
		GridView grid = (GridView) index.findViewById(R.id.gv_more);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Matches the adapter item's title, not rendered text, and clicks with a null view
			// since only the position is used.
			if (title.equals(((JiuGongGeInfo) grid.getAdapter().getItem(i)).getTitle())) {
				grid.performItemClick(null, i, i);
				return TestSupport.follow(index);
			}
		}
		throw new AssertionError("no tile " + title);
	}

	@Test
	public void settingsSwitchPushOffAndLogOut() {
		TestSupport.login("13800000001", "abc123");
		Activity settings = openTile("设置");
		// Logged in, the exit button reads 安全退出.
		assertEquals("安全退出", text(settings, R.id.bt_exit));
		CompoundButton master = (CompoundButton) settings.findViewById(R.id.switch_btn);
		assertTrue(master.isChecked());
		TestSupport.click(settings, R.id.switch_btn);
		// Switching push off disables the push agent and hides the child push options.
		assertFalse(PushAgent.getInstance(app).isEnabled());
		assertEquals(View.GONE, settings.findViewById(R.id.ll_push_childButton).getVisibility());
		// the server keeps the choice: the screen opened again shows push off
		Activity again = openTile("设置");
		assertFalse(((CompoundButton) again.findViewById(R.id.switch_btn)).isChecked());

		TestSupport.click(again, R.id.bt_exit);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming logs out: the login status becomes false, a toast shows, the button goes back
		// to 登录 and the send-message row is hidden.
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		TestSupport.settle();
		assertFalse(ExpandShareUtil.getLoginStatus(again));
		assertEquals("退出成功", TestSupport.lastToast());
		assertEquals("登录", text(again, R.id.bt_exit));
		assertEquals(View.GONE, again.findViewById(R.id.ll_sendMessage).getVisibility());
	}

	@Test
	public void settingsChecksForUpdateAndOpensAboutAndLogin() {
		Activity settings = openTile("设置");
		// logged out, the message centre and push rows are hidden
		assertFalse(settings.findViewById(R.id.rl_messageCenter).isShown());
		assertFalse(settings.findViewById(R.id.rl_push).isShown());
		TestSupport.click(settings, R.id.rl_versionUpdate);
		// With no update offered, the check reports that the current version is the latest.
		assertEquals("当前版本已是最新版本", TestSupport.lastToast());
		// Offering a response makes the next check show an update dialog titled with its version.
		// The finally block clears the offer so later tests see no update.
		com.umeng.update.UmengUpdateAgent.offer(new com.umeng.update.UpdateResponse("4.4.0", "修复已知问题"));
		try {
			TestSupport.click(settings, R.id.rl_versionUpdate);
			AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("发现新版本 4.4.0", shadowOf(update).getTitle().toString());
		} finally {
			com.umeng.update.UmengUpdateAgent.offer(null);
		}

		TestSupport.click(settings, R.id.rl_about);
		Activity about = TestSupport.follow(settings);
		assertTrue(about instanceof AboutWeActivity);
		assertEquals("版本号: Android 4.3.12.79", text(about, R.id.textView2));
		// A long press on the version line shows a toast that includes the app key.
		about.findViewById(R.id.textView2).performLongClick();
		assertTrue(TestSupport.lastToast().contains("AppKey: a4b5"));
		assertEquals(View.VISIBLE, about.findViewById(R.id.tv_one).getVisibility());
		// The sections toggle: opening the third hides the first and shows non-empty text.
		TestSupport.click(about, R.id.rl_three);
		assertEquals(View.GONE, about.findViewById(R.id.tv_one).getVisibility());
		assertEquals(View.VISIBLE, about.findViewById(R.id.tv_three).getVisibility());
		assertFalse(text(about, R.id.tv_three).isEmpty());

		// logged out, the exit button logs in instead
		TestSupport.click(settings, R.id.bt_exit);
		assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedOutUserIsSentToLoginFromAccountTiles() {
		// Account tiles send a logged-out user to login with a 请先登录 toast.
		assertTrue(openTile("安全中心") instanceof LoginActivity);
		assertEquals("请先登录", TestSupport.lastToast());
	}

	@Test
	public void customerServiceCallsHotlineAndChats() {
		Activity custom = openTile("客户服务");
		assertTrue(custom instanceof CustomActivity);
		assertEquals("000-00000000", text(custom, R.id.tv_phone));
		// The call button asks for confirmation first. OK starts a dial intent with the shown
		// number as a tel: URI, which only opens the dialer.
		TestSupport.click(custom, R.id.bt_call);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		Intent dial = shadowOf(custom).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:000-00000000", dial.getDataString());

		TestSupport.click(custom, R.id.rl_suggestion);
		Activity chat = TestSupport.follow(custom);
		assertTrue(chat instanceof FeedBack);
		ListView replies = (ListView) chat.findViewById(R.id.fb_reply_list);
		int before = replies.getAdapter().getCount();
		// Sending with an empty field adds no reply.
		TestSupport.click(chat, R.id.fb_send_btn);
		assertEquals("an empty message is not sent", before, replies.getAdapter().getCount());
		TestSupport.type(chat, R.id.fb_send_content, "提金要几天到账？");
		TestSupport.click(chat, R.id.fb_send_btn);
		assertEquals(before + 1, replies.getAdapter().getCount());
		Reply sent = (Reply) replies.getAdapter().getItem(before);
		assertEquals("提金要几天到账？", sent.content);
		// The new reply is appended at the end and marked sent, and the input is cleared.
		assertEquals("sent", sent.status);
		assertEquals("", text(chat, R.id.fb_send_content));
	}

	@Test
	public void suggestionRefusesEmptyFieldsThenSends() {
		IndexActivity index = moreTab();
		TestSupport.click(index, R.id.rl_suggess);
		Activity suggest = TestSupport.follow(index);
		assertTrue(suggest instanceof SuggessActivity);
		TestSupport.type(suggest, R.id.et_content, "希望增加金价提醒的声音");
		// The contact is checked before the content. With content typed but no contact, the
		// contact error shows. With the contact filled and the content emptied, the content error
		// shows.
		TestSupport.click(suggest, R.id.tv_right);
		assertEquals("联系方式不能为空", TestSupport.lastToast());
		TestSupport.type(suggest, R.id.et_connection, "user@example.com");
		TestSupport.type(suggest, R.id.et_content, "");
		TestSupport.click(suggest, R.id.tv_right);
		assertEquals("内容不能为空", TestSupport.lastToast());

		TestSupport.type(suggest, R.id.et_content, "希望增加金价提醒的声音");
		TestSupport.click(suggest, R.id.tv_right);
		// The send completes later, so the test waits for the success toast.
		TestSupport.waitFor(() -> "提交成功".equals(TestSupport.lastToast()));
		assertEquals("", text(suggest, R.id.et_content));
		// The message lands as the last reply of the default feedback conversation, and the
		// contact is stored under 联系方式.
		List<Reply> conversation = new com.umeng.fb.FeedbackAgent(suggest).getDefaultConversation().getReplyList();
		assertEquals("希望增加金价提醒的声音", conversation.get(conversation.size() - 1).content);
		assertEquals("user@example.com", new com.umeng.fb.FeedbackAgent(suggest).getUserInfo().getContact().get("联系方式"));
	}

	@Test
	public void shareFromMoreTabNeedsTheClientApp() {
		IndexActivity index = moreTab();
		// posted is the share controller's record of what went out, read through the fragment
		// tagged four.
		List<String> posted = ((MoreFragment) index.getSupportFragmentManager().findFragmentByTag("four")).mController.posted;
		int before = posted.size();
		TestSupport.click(index, R.id.rl_share);
		PopupWindow board = shadowOf(app).getLatestPopupWindow();
		board.getContentView().findViewById(R.id.ll_weixin).performClick();
		TestSupport.settle();
		// Without the client package installed, choosing the tile closes the board and posts
		// nothing.
		assertFalse(board.isShowing());
		assertEquals("nothing is shared without the client app", before, posted.size());

		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// Registering the package the tile checks for, through the shadow package manager, counts
		// as the client being installed.
		shadowOf(app.getPackageManager()).installPackage(weixin);
		TestSupport.click(index, R.id.rl_share);
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_weixin).performClick();
		TestSupport.settle();
		assertEquals("分享成功", TestSupport.lastToast());
		assertEquals(before + 1, posted.size());
		// The recorded post starts with the WEIXIN tag.
		assertTrue(posted.get(before).startsWith("WEIXIN "));
	}
}
