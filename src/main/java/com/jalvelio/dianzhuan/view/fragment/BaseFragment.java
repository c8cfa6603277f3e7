/*
 * Base class for the app's fragments. It keeps the host activity and application once attached and
 * gives subclasses shared helpers: starting activities by class or by action, showing one reused
 * toast, showing and hiding one loading dialog, and sending analytics events. The activity and app
 * fields are only set in onAttach, so every helper that uses them must run after the fragment is
 * attached.
 */
package com.jalvelio.dianzhuan.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.jalvelio.dianzhuan.JalvelioApplication;
import com.jalvelio.dianzhuan.view.activity.BaseActivity;
import com.jalvelio.dianzhuan.view.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
	public Activity activity;
	private Toast toast = null;
	private long lastToastTime=0;
	private long toastTime=0;
	private String lastToastText;
	private LoadingDialog loadingDialog;
	JalvelioApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a BaseActivity and its application a JalvelioApplication, or these
		// casts throw ClassCastException.
		activity = (BaseActivity) context;
		app = (JalvelioApplication) activity.getApplication();
	}
	/**
	 * 直接跳转到指定的Activity
	 * @param targetActivity
	 */
	public void openActivity(Class<?> targetActivity) {
		startActivity(new Intent(activity, targetActivity));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 跳转到指定的Activity，并可传递数据
	 * @param targetActivity
	 * @param bundle
	 */
	public void openActivityWithExtras(Class<?> targetActivity, Bundle bundle) {
		Intent intent=new Intent(activity, targetActivity);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 跳转到指定的Action Intent
	 * @param action
	 * @param bundle
	 */
	public void openAction(String action, Bundle bundle) {
		Intent it = new Intent(action);
		if (bundle != null) {
			it.putExtras(bundle);
		}
		startActivity(it);
	}

	/**
	 * show toast, reusing a single Toast instance
	 */
	public void showToast(String text) {
		// The first call builds the toast from the application context. Later calls reuse it: a
		// different text replaces the toast's text and shows it, while the same text is shown
		// again only when the clock has advanced since the previous call.
		if (toast == null) {
			toast = Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
			toast.show();
			lastToastTime = System.currentTimeMillis();
		} else {
			toastTime = System.currentTimeMillis();
			if (text.equals(lastToastText)) {
				if (toastTime - lastToastTime > 0) {
					toast.show();
				}
			} else {
				lastToastText = text;
				toast.setText(text);
				toast.show();
			}
		}
		lastToastTime = toastTime;
	}

	/**
	 * show pop loading screen
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.createDialog(activity);
		}
		// Any exception from show, such as one raised when the host window is gone, is printed
		// instead of thrown.
		try {
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * hide poploading screen
	 */
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog.cancel();
			// Dropping the reference makes the next showLoading build a fresh dialog.
			loadingDialog = null;
		}
	}

	public void trackEvent(Context context, String eventID) {
		MobclickAgent.onEvent(context, eventID);
	}
}
