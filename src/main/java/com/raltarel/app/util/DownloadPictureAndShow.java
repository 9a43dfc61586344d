/*
 * Fetches a picture-alert setting from the server, checks it against a daily show count kept in
 * shared preferences, gets the image on a background thread, and shows it in a dialog.
 * getWhetherShowInfo is the entry point. It stores the context and the parsed AlertPictureInfo in
 * static fields that every later step reads: the handler, displayDialog and clickCallBack. So it
 * must run before any of them. The worker thread reaches the UI only through handler messages: 3
 * after a fresh download to pic.png, 5 when the image is already cached, and 4 on failure. Either
 * dialog button then reports the click to the alert's callback URL.
 */
package com.raltarel.app.util;

import net.tsz.afinal.http.AjaxParams;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.raltarel.app.MyApplication;
import com.raltarel.app.R;
import com.raltarel.app.bean.AlertPictureInfo;
import com.raltarel.app.bean.LoginInfo;
import com.raltarel.app.interfaces.DialogCancleInter;
import com.raltarel.app.interfaces.DialogSureInter;
import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.GoToOtherActivity;
import com.raltarel.app.nettask.HttpCallBack;
import com.raltarel.app.nettask.ImageCash;
import com.raltarel.app.widget.DownloadPictureAndShowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DownloadPictureAndShow {

	/**
	 * Set by getWhetherShowInfo and reused by the handler and clickCallBack, which receive no
	 * context of their own.
	 */
	static Context context;

	static Bitmap bitmap;

	/**
	 * Null until the first successful response; each later response replaces it, and all later
	 * steps read whichever one is current.
	 */
	static AlertPictureInfo alertPictureInfo;

	static DownloadPictureAndShowDialog downloadPictureAndShowDialog;

	private static boolean showCloseButton;

	/**
	 * A Handler built without a Looper binds to the looper of the thread that initialises this
	 * class, so decoding and showing the dialog run on that thread, not on the download thread.
	 */
	static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 3 means getPicture has just written the image to pic.png in the external
			// storage root, so it is decoded straight from that file.
			if (msg.what == 3) {

				File file = new File(Environment.getExternalStorageDirectory(),
						"pic.png");
				try {
					bitmap = BitmapFactory.decodeStream(new FileInputStream(
							file));
					displayDialog(context, bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else if (msg.what == 4) {
				ToastUtil.showToast(context, "图片加载失败");
			} else if (msg.what == 5) {
				// Message 5 means the image was downloaded earlier; its file path is looked up by
				// image URL in the map that getPicture fills after a successful write.
				try {
					String path = ImageCash.getInstance().getPathHashMap(
							alertPictureInfo.getImg_url());
					File file = new File(path);
					bitmap = BitmapFactory.decodeStream(new FileInputStream(
							file));
					displayDialog(context, bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	};

	/**
	 * Posts the stored ukey and uid with type "1". Only a response with code 1 is parsed, and only
	 * status "1" goes on to the daily check. Any other response does nothing.
	 */
	public static void getWhetherShowInfo(Context context) {
		DownloadPictureAndShow.context = context;
		AjaxParams b = new AjaxParams();
		LoginInfo info = ExpandShareUtil.getUserInfo(context);
		b.put(Constant.UKEY, info.getUkey());
		b.put(Constant.UID, info.getUid());
		b.put("type", "1");
		AfinalNetTask.getDataByPost(context,
				"https://login.goldapp.example//api4-user-pictureAlert", b,
				new HttpCallBack() {
					public void onSuccess(String t) {
						if (JsonUtil.getCode(t) == 1) {
							String results = JsonUtil.getResults(context, t);
							alertPictureInfo = JsonUtil
									.jsonToObject(results,
											AlertPictureInfo.class);
							if ("1".equals(alertPictureInfo.getStatus())) {
								judgePictureAlertWhetherShow(context);
							}
						}

					};

				}, null, false);

	}

	/**
	 * 判断是否弹窗显示
	 */
	static void judgePictureAlertWhetherShow(Context context) {
		// Counts shows per calendar day using a yyyy-MM-dd string. For example, with show_times 2
		// on the same day, a stored count of 0 becomes 1 and shows, 1 becomes 2 and shows, and 2
		// returns without showing. On a new day the count resets to 1 and the image shows.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String time = format.format(date);
		String new_time = SharedUtil.getString(context, "new_time");
		int alreadyShowTime = SharedUtil.getInt(context, "alreadyShowTime");
		// The check runs once per launch because firstOpen is cleared after either branch. The
		// limit-reached return skips that clearing, so firstOpen stays set in that case.
		if (MyApplication.firstOpen) {
			if (time.equals(new_time)) {
				if (alreadyShowTime < alertPictureInfo.getShow_times()) {
					SharedUtil.putInt(context, "alreadyShowTime",
							alreadyShowTime + 1);
				} else {
					return;
				}
				downLoadPicture(context);
			} else {
				SharedUtil.putInt(context, "alreadyShowTime", 1);
				SharedUtil.putString(context, "new_time", time);
				downLoadPicture(context);
			}
			MyApplication.firstOpen = false;
		}
	}

	/**
	 * 弹窗显示前先下载图片
	 * @param context
	 */
	private static void downLoadPicture(final Context context) {
		// The network and file work stays off the calling thread; results come back only through
		// handler messages.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// A true result leads to a fresh download; otherwise message 5 reuses the path
					// recorded earlier for this URL.
					if (ImageCash.getInstance().HotSellWhetherShouldDownload(
							alertPictureInfo.getImg_url())) {
						getPicture(alertPictureInfo.getImg_url());
					} else {
						handler.sendEmptyMessage(5);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Sends a GET with a 5 second connect timeout. Only a 200 response is copied, in 1 KB chunks,
	 * into pic.png, replacing any earlier file. A non-200 response sends no message, so there is
	 * no dialog and no toast.
	 */
	static void getPicture(String imgurl) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(imgurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				File file = new File(Environment.getExternalStorageDirectory(),
						"pic.png");
				fos = new FileOutputStream(file);
				byte[] read_bt = new byte[1024];
				int len = 0;
				while ((len = is.read(read_bt)) != -1) {
					fos.write(read_bt, 0, len);
				}
				fos.flush();
				// The handler reads the file directly, so it does not depend on the cache maps
				// updated below; those record the URL and path only after the write has finished.
				handler.sendEmptyMessage(3);
				String path = file.getAbsolutePath();
				ImageCash.getInstance().putURLHashMap(
						alertPictureInfo.getImg_url());
				ImageCash.getInstance().putPathHashMap(
						alertPictureInfo.getImg_url(), path);
			}
		} catch (Exception e) {
			// Any failure to connect, read or write sends message 4, which shows a toast instead
			// of the dialog.
			handler.sendEmptyMessage(4);
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
				// A failure while closing the streams also sends 4, even if 3 has already been
				// sent.
				handler.sendEmptyMessage(4);
				e.printStackTrace();
			}
		}
	}

	/**
	 * An is_close of 1 adds a close button. The dialog has no title and cannot be dismissed by
	 * touching outside it. The confirm button first navigates using the alert info, then cancels;
	 * the cancel button only cancels. Both then call clickCallBack.
	 */
	static void displayDialog(Context context, Bitmap bitmap) {
		if (alertPictureInfo.getIs_close() == 1) {
			showCloseButton = true;
		} else {
			showCloseButton = false;
		}
		downloadPictureAndShowDialog = new DownloadPictureAndShowDialog(
				context, R.style.MyDialog, bitmap, showCloseButton);
		// Window features are requested before show() below, because they cannot be changed once
		// the dialog's content is set.
		downloadPictureAndShowDialog
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		downloadPictureAndShowDialog.setCanceledOnTouchOutside(false);
		downloadPictureAndShowDialog.getWindow().setWindowAnimations(
				R.style.DialogAnimStyle_Top);
		downloadPictureAndShowDialog.setOkCancleListener(new DialogSureInter() {

			@Override
			public void sure() {
				GoToOtherActivity.goToWhere(context, alertPictureInfo);
				downloadPictureAndShowDialog.cancel();
				clickCallBack();
			}
		}, new DialogCancleInter() {

			@Override
			public void cancle() {
				downloadPictureAndShowDialog.cancel();
				clickCallBack();
			}
		});
		downloadPictureAndShowDialog.show();
	}

	/**
	 * Runs only when the alert has a callback URL. It posts ukey, uid, ext1 as "json" and the
	 * token. Both callbacks only delegate to super, so the response is ignored here.
	 */
	static void clickCallBack() {
		if (alertPictureInfo.getCallback_url() != null) {
			String callback_url = alertPictureInfo.getCallback_url();
			AjaxParams b = new AjaxParams();
			LoginInfo info = ExpandShareUtil.getUserInfo(context);
			b.put(Constant.UKEY, info.getUkey());
			b.put(Constant.UID, info.getUid());
			b.put("json", alertPictureInfo.getExt1());
			b.put("token", alertPictureInfo.getToken());
			AfinalNetTask.getDataByPost(context, callback_url, b,
					new HttpCallBack() {
						public void onSuccess(String t) {
							super.onSuccess(t);
						};

						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
						};

					}, null, false);
		}

	}
}
