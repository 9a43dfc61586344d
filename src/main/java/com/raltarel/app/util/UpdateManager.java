/*
 * Asks the server whether the installed version must be upgraded and, if so, shows a dialog the
 * user cannot dismiss, whose button opens the download link. Each CheckForceUpdate call sends one
 * request. The callback reads results only when JsonUtil.getCode is 1, and a JSON failure is only
 * logged. The context is used directly to build the dialog, so it must be one that can show
 * dialogs.
 */
package com.raltarel.app.util;

import net.tsz.afinal.http.AjaxParams;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.raltarel.app.nettask.AfinalNetTask;
import com.raltarel.app.nettask.HttpCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 强制更新：把当前版本号发给 Config.FORCED_UPDATE，
 * 返回 results 里 isforce 为 "1" 时弹出不可取消的对话框，按下后用浏览器打开 url 下载新版本并关闭当前页面。
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检查是否需要强制更新
	 */
	public void CheckForceUpdate() {
		AjaxParams params = new AjaxParams();
		// getVersionName returns an empty string when the package lookup fails, so the server then
		// receives an empty version.
		params.put("version", getVersionName());
		params.put("client_type", "android");
		AfinalNetTask.getDataByPost(mContext, Config.FORCED_UPDATE, params, new HttpCallBack() {
			@Override
			public void onSuccess(String json) {
				if (JsonUtil.getCode(json) != 1) {
					return;
				}
				try {
					JSONObject results = new JSONObject(JsonUtil.getResults(mContext, json));
					// Only the exact string "1" forces the dialog; a missing isforce yields an
					// empty string and nothing happens.
					if ("1".equals(results.optString("isforce"))) {
						showForceDialog(results.optString("content"), results.optString("url"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null, false, false, "UpdateManager");
	}

	private void showForceDialog(String content, final String url) {
		new AlertDialog.Builder(mContext)
				.setTitle("版本更新")
				.setMessage(content)
				.setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						// finish is called only when the context is an Activity, which closes the
						// current page once the browser has been started.
						if (mContext instanceof Activity) {
							((Activity) mContext).finish();
						}
					}
				}).show();
	}

	private String getVersionName() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
