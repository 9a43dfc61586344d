/*
 * Shows one web page in a WebView. readExtras takes the address and source from the starting
 * Intent, initView sets the title and configures the WebView, and getData gives the stored session
 * cookie to CookieManager before loading the address. Links whose host matches that address stay
 * in this WebView, which carries the JsToJava bridge; links to any other host go out as an
 * ACTION_VIEW Intent. Subclasses reuse the layout and may override readExtras.
 */
package com.raltarel.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.raltarel.app.R;
import com.raltarel.app.activity.base.BaseActivity;
import com.raltarel.app.util.JsToJava;
import com.raltarel.app.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * H5页面：显示调用方传入的 url（extras "url"、"from"）
 */
public class HfiveActivity extends BaseActivity {

	/**
	 * Found in initView; getData and onKeyDown need initView to have run first, or this is still
	 * null.
	 */
	WebView webView;
	/** 来源页面 */
	protected String from;
	/** 要打开的地址 */
	protected String url;
	/** 标题，为空时用网页自己的标题 */
	protected String title;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		setContentView(R.layout.hfive);
		// 子类也用这个布局，控件用 findViewById 取
		LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_hfive);
		llContainer.addView(view);
		webView = (WebView) findViewById(R.id.wv_hfive);
		// Must run before the title is set and before any link is checked, since both read the
		// fields it fills.
		readExtras();
		tvTitle.setText(title);
		// Applied before getData loads anything, so the first page already runs with JavaScript
		// and DOM storage.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// 网页里登录、去产品列表等操作通过 JsToJava 通知 app
		webView.addJavascriptInterface(new JsToJava(this), "JsToJava");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 别的站点的链接交给浏览器打开，不带 JsToJava
				if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(HfiveActivity.this.url).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				// title stays empty unless from was "service", so the page's own title fills the
				// header in every other case.
				if (title == null || title.length() == 0) {
					tvTitle.setText(pageTitle);
				}
			}
		});
	}

	/**
	 * 读取调用方传入的地址和标题
	 */
	protected void readExtras() {
		from = getIntent().getStringExtra("from");
		url = getIntent().getStringExtra("url");
		// A missing "from" extra gives null, which fails the equals check and yields "", the same
		// as any other source.
		title = "service".equals(from) ? "服务协议" : "";
	}

	@Override
	protected void getData() {
		if (url != null) {
			// 登录时保存的会话 cookie 交给网页，网页据此认出用户（HelpCenterActivity 也走这里）
			String cookie = SharedUtil.getString(this, "cookie");
			// With no stored cookie the page loads without one; setCookie has to come before
			// loadUrl so the first request already sends it.
			if (cookie != null) {
				CookieManager.getInstance().setCookie(url, cookie);
			}
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在网页内后退
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reported under the runtime class name, so a subclass shows under its own name, and
		// onPageEnd in onPause closes that same name.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
