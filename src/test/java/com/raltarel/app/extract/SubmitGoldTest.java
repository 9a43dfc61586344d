/*
 * Robolectric tests of taking gold out as bars. The screen is opened from the more grid, a
 * delivery way is chosen in a dialog, bar count and address are typed, and submission runs through
 * a photo upload, a confirmation, a trade password dialog and an order screen. setUp resets
 * BackendServer and logs in PHONE before each test. Several screens start only after a request
 * answers, so next waits for a given screen before following it, and pickPhoto answers the gallery
 * pick with a picture served by Gallery.
 */
package com.raltarel.app.extract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.app.R;
import com.raltarel.app.TestSupport;
import com.raltarel.app.activity.AllSuccessTiYanJinActivity;
import com.raltarel.app.activity.ConfirmOrderActivity;
import com.raltarel.app.activity.ConfirmSubmitGoldActivity;
import com.raltarel.app.activity.IndexActivity;
import com.raltarel.app.activity.SubmitGold2Activity;
import com.raltarel.app.activity.SubmitGoldActivity;
import com.raltarel.app.activity.TrueNameTiYanJin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SubmitGoldTest {
	/**
	 * Used both for setUp's login and for BackendServer.fund, so the funds land on the logged-in
	 * account.
	 */
	static final String PHONE = "13800000015";

	@Before
	public void setUp() {
		TestSupport.freshServer();
		TestSupport.login(PHONE, "abc123");
	}

	@Test
	public void takesTwoBarsOutByCourier() throws Exception {
		realNameAndTradePassword(TestSupport.start(TrueNameTiYanJin.class, null));
		// Gives the account 30 g of gold, which the screen shows as 30.0000克.
		BackendServer.fund(PHONE, 30, 500);
		Activity submit = openFromMore();
		assertTrue(TestSupport.texts(submit.getWindow().getDecorView()).contains("30.0000克"));
		chooseWay(submit, "顺丰快递");
		fillCourier(submit, "2");
		TestSupport.click(submit, R.id.rl_selectPro);
		// OK in the region dialog keeps its default choice, which the detail screen later shows in
		// front of the typed street.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		TestSupport.click(submit, R.id.bt_submitGold);

		Activity photo = TestSupport.follow(submit);
		TestSupport.click(photo, R.id.img_user);
		// tv_album starts the album pick that pickPhoto answers.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		pickPhoto(photo);
		TestSupport.click(photo, R.id.bt_submit);
		Activity confirm = next(photo, ConfirmSubmitGoldActivity.class);
		// The confirmation shows the amount to pay before the trade password is asked for.
		assertTrue(TestSupport.texts(confirm.getWindow().getDecorView()).contains("￥195.51"));
		TestSupport.click(confirm, R.id.bt_submit);
		Dialog pay = ShadowDialog.getLatestDialog();
		((TextView) pay.findViewById(R.id.et_transPwd)).setText("trade88");
		// trade88 is the trade password set by realNameAndTradePassword.
		pay.findViewById(R.id.bt_transOk).performClick();
		Activity sure = next(confirm, ConfirmOrderActivity.class);
		TestSupport.click(sure, R.id.bt_submit);

		Activity detail = TestSupport.follow(sure);
		assertEquals("北京市北京市东城区样例路8号", ((TextView) detail.findViewById(R.id.tv_userAdd)).getText().toString());
		assertEquals("等待审核", ((TextView) detail.findViewById(R.id.tv_status)).getText().toString());
		// Two bars take 20 g out of 30, so opening the screen again shows 10.0000克.
		assertTrue(TestSupport.texts(openFromMore().getWindow().getDecorView()).contains("10.0000克"));
	}

	@Test
	public void refusesTooManyBarsAndNoRegionAndBankPickupWithoutBranch() {
		BackendServer.fund(PHONE, 200, 0);
		// Starts the screen directly, passing the held grams as exAmount instead of going through
		// the more grid.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitGoldActivity.class).putExtra("exAmount", "200.0000");
		Activity submit = TestSupport.start(SubmitGoldActivity.class, intent);
		chooseWay(submit, "顺丰快递");
		// 21 bars ask for more than the 200 g held, so the count is refused.
		fillCourier(submit, "21");
		TestSupport.click(submit, R.id.bt_submitGold);
		assertEquals("金条数量不足", TestSupport.lastToast());
		TestSupport.type(submit, R.id.et_gold_count, "2");
		TestSupport.click(submit, R.id.bt_submitGold);
		// Two bars pass the count check but stop at the missing region, and no screen is started.
		assertEquals("请选择地区", TestSupport.lastToast());
		assertNull(shadowOf(submit).peekNextStartedActivity());

		chooseWay(submit, "银行自提");
		// Bank pickup switches the bar type to 100 g.
		assertEquals("Au99.99 100克", ((TextView) submit.findViewById(R.id.tv_gold_type)).getText().toString());
		TestSupport.type(submit, R.id.et_gold_count, "1");
		TestSupport.click(submit, R.id.bt_submitGold);
		// Bank pickup needs the branch's area; choosing one in the dialog fills in the branch
		// name.
		assertEquals("请选择银行网点所在地区", TestSupport.lastToast());
		TestSupport.click(submit, R.id.rl_extraction_area);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("中国工商银行北京示例支行", ((TextView) submit.findViewById(R.id.tv_extraction_bank)).getText().toString());
		TestSupport.click(submit, R.id.bt_submitGold);
		// The next screen starts only once the submit request answers, so the test waits for it.
		TestSupport.waitFor(() -> shadowOf(submit).peekNextStartedActivity() != null);
		assertEquals(SubmitGold2Activity.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
	}

	/** Real name and trade password, through the screens the trial-gold sign-up uses. */
	static void realNameAndTradePassword(Activity realName) {
		// realName is the screen that TestSupport.start opened for TrueNameTiYanJin.
		TestSupport.type(realName, R.id.tv_trueName, "张三");
		TestSupport.type(realName, R.id.tv_nameNumber, "11010519491231002X");
		TestSupport.click(realName, R.id.bt_bandCard);
		Activity pwd = TestSupport.follow(realName);
		// the password starts hidden; the eye shows it
		TestSupport.click(pwd, R.id.iv_showPassword);
		// The eye drops the password transformation, so the typed trade password shows in clear.
		assertFalse(((EditText) pwd.findViewById(R.id.tv_againXpassword)).getTransformationMethod() instanceof PasswordTransformationMethod);
		TestSupport.type(pwd, R.id.tv_againXpassword, "trade88");
		TestSupport.click(pwd, R.id.bt_next);
		// The password typed here must match the one typed in the pay dialog of
		// takesTwoBarsOutByCourier.
		next(pwd, AllSuccessTiYanJinActivity.class);
	}

	/** Waits for the screen that the request in flight opens, and starts it. */
	static Activity next(Activity from, Class<?> cls) {
		// The check only peeks, so the Intent stays queued for follow; while another screen is at
		// the head of the queue the wait goes on.
		TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
				&& cls.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
		return TestSupport.follow(from);
	}

	private static Activity openFromMore() {
		Activity index = TestSupport.start(IndexActivity.class, null);
		TestSupport.click(index, R.id.r_menu_3);
		// r_menu_3 shows gv_more; pick clicks the entry whose texts include the label.
		pick((GridView) index.findViewById(R.id.gv_more), "提取金条");
		return TestSupport.follow(index);
	}

	private static void chooseWay(Activity submit, String way) {
		// The way list lives in the dialog that rl_submitWay opens, found as the latest dialog.
		TestSupport.click(submit, R.id.rl_submitWay);
		pick((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_bankList), way);
	}

	private static void fillCourier(Activity submit, String bars) {
		TestSupport.type(submit, R.id.et_gold_count, bars);
		TestSupport.type(submit, R.id.et_subName, "张三");
		TestSupport.type(submit, R.id.et_subPhone, "13900001111");
		TestSupport.type(submit, R.id.et_subAddress, "样例路8号");
	}

	private static void pick(AdapterView<?> list, String text) {
		// Each row is built fresh from the adapter with no recycled view, so rows not laid out are
		// found too; the first row whose texts include the label is clicked with its position as
		// id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (TestSupport.texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				// Lets the work started by the click run before the caller goes on.
				TestSupport.settle();
				return;
			}
		}
		// Reached only when no row shows the text, which fails the test with the label named.
		throw new AssertionError("no row " + text);
	}

	/** Answers the gallery pick with one picture that the gallery provider below holds. */
	private static void pickPhoto(Activity photo) throws Exception {
		// Takes the pick from the for-result queue; the next line drops the same start from the
		// plain queue, so a later peek does not meet the gallery pick first.
		Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
		shadowOf(photo).getNextStartedActivity();
		File file = File.createTempFile("idcard", ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Set before the provider is registered and the result delivered, since query hands back
		// this path.
		Gallery.path = file.getPath();
		// Registers Gallery under the "gallery" authority that the result URI names.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
	}

	/** The device's gallery: one picture, found by its file path (the DATA column). */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so the instance Robolectric creates sees the value pickPhoto set; null until
		 * then.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Ignores the URI, projection and selection: every query returns one row whose _data
			// column is path.
			MatrixCursor c = new MatrixCursor(new String[] {"_data"});
			c.addRow(new Object[] {path});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Reported for any URI, matching the PNG that pickPhoto writes.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
