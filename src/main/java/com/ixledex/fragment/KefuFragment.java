/*
 * Shows the Api.kefu page in a WebView and keeps every clicked link inside that same view. The
 * client loads each clicked URL into the view and returns true, so no link leaves this fragment
 * and the page history stays in this WebView.
 */
package com.ixledex.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixledex.R;
import com.ixledex.base.BaseFragment;
import com.ixledex.url.Api;

public class KefuFragment extends BaseFragment {
	private WebView webview;
	private WebSettings webSettings;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_village;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		webview = findView(R.id.webview);
		webview.loadUrl(Api.kefu);
		webSettings();
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true replaces the WebView's default handling,
				// so each link loads once, in this view.
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * Turns on JavaScript, pop-up windows, DOM storage, the database, the app cache and file
	 * access, and disables and hides every zoom control.
	 */
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	private void webSettings() {
		webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(false);// 设定支持viewport
		webSettings.setJavaScriptEnabled(true);// 设定支持javascript
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBlockNetworkImage(false);// 解决图片不显示
		webSettings.setDefaultTextEncodingName("UTF-8");// 设置字符编码
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);// 设定是否启动缓存
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);// 设定支持缩放
		webSettings.setDisplayZoomControls(false);
		webSettings.setAllowFileAccess(true);// 设定可以访问文件
	}

	@Override
	protected void initData(Bundle arguments, Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void onViewClick(View v) {

	}
}
