// Stand-in for UmengUpdateAgent: no update is offered unless a test sets one with offer().
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static UpdateResponse offered;

	/** 仅供测试：设置服务器提供的新版本，null 为没有 */
	public static void offer(UpdateResponse update) {
		offered = update;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * Asks no server, unlike Umeng's: it reports offered at once with status 0, or none with
	 * status 1.
	 */
	public static void update(Context context) {
		if (listener != null)
			listener.onUpdateReturned(offered != null ? 0 : 1, offered);
	}

	public static void showUpdateDialog(Context context, UpdateResponse update) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + update.version)
				.setMessage(update.updateLog).setPositiveButton("确定", null).show();
	}
}
