/*
 * Keeps a reference to the hosting activity and lets subclasses show or hide a progress dialog,
 * which they must assign to progressDialog. The reference is stored in onAttach and again in
 * onCreateView. getContext falls back to the application instance while it is null. showProDlg and
 * hideProDlg each start a short thread that only posts the change to the activity's UI thread.
 * There the guards skip a finishing activity, a missing dialog, or a dialog already in the wanted
 * state.
 */
package com.raltarel.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.app.MyApplication;

public class BaseFragment extends Fragment {
	protected Dialog progressDialog;
	protected Activity context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	/**
	 * 创建网络请求Dialog
	 */
	public void showProDlg() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (context != null && !context.isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
							progressDialog.show();
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * 取消网络请求Dialog
	 */
	public void hideProDlg() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (context != null && !context.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
							progressDialog.cancel();
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * 获取上下文对象
	 * @return context
	 */
	public Context getContext() {
		// Before context is set, callers get the application instance instead of null.
		return context == null ? MyApplication.getInstance() : context;
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After super.onAttach, getActivity returns the attached activity, so context is set
		// before onCreateView runs.
		context = getActivity();
	}
}
