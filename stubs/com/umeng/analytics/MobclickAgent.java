// Stand-in for the Umeng analytics agent (MobclickAgent): it only records what the app reports.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
	/** 按顺序记录的统计，如 "event:30201"、"page:IndexActivity"、"pageEnd:IndexActivity" */
	public static final List<String> records = new ArrayList<String>();
	/** 正在统计时长的页面 */
	public static final List<String> openPages = new ArrayList<String>();

	private static synchronized void record(String entry) {
		records.add(entry);
	}

	public static void onEvent(Context context, String eventId) {
		record("event:" + eventId);
	}

	public static synchronized void onPageStart(String page) {
		openPages.add(page);
		record("page:" + page);
	}

	public static synchronized void onPageEnd(String page) {
		openPages.remove(page);
		record("pageEnd:" + page);
	}

	public static void onResume(Context context) {
		record("resume:" + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		record("pause:" + context.getClass().getSimpleName());
	}

	public static void openActivityDurationTrack(boolean open) {
		record("activityDurationTrack:" + open);
	}

	public static synchronized void onKillProcess(Context context) {
		openPages.clear();
		record("kill");
	}
}
