/*
 * Shows Api.jieban in a WebView wrapped in a swipe-to-refresh layout, and opens some of its links
 * in WebActivity. The client drives the swipe spinner: it turns on when a page load starts and off
 * when the load finishes. The refresh listener reloads the current URL. A clicked link is passed
 * on only when its URL contains add, jieban/join/id or html, and every click returns true, so this
 * WebView never navigates away by a click.
 */
package com.ixledex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixledex.R;
import com.ixledex.base.BaseFragment;
import com.ixledex.ui.WebActivity;
import com.ixledex.url.Api;

public class JiebanFragment extends BaseFragment {

	private WebView webview;
	private WebSettings webSettings;
	private SwipeRefreshLayout swipeLayout;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_village;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		webview = findView(R.id.webview);
		webview.loadUrl(Api.jieban);
		swipeLayout = findView(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads whatever getUrl returns, so a swipe repeats the page now shown.
				// onPageStarted and onPageFinished then show and clear the spinner.
				webview.loadUrl(webview.getUrl());
			}
		});

		webSettings();
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 跳到添加解伴界面
				if (url.contains("add") || url.contains("jieban/join/id") || url.contains("html")) {
					Intent ii = new Intent(getActivity(),WebActivity.class);
					ii.putExtra("url", url);
					startActivity(ii);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Any load, a swipe reload included, shows the spinner until onPageFinished clears
				// it.
				swipeLayout.setRefreshing(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				swipeLayout.setRefreshing(false);
			}

		});
	}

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
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 页面加载
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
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

	// 延时3秒重新加载当前页面
	public void onRefresh() {
		// new Handler() binds to the calling thread's looper, so this method must be called from a
		// thread that has one, such as the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				webview.loadUrl(webview.getUrl());
				// The spinner is cleared straight after the reload call, without waiting for
				// onPageFinished.
				swipeLayout.setRefreshing(false);
			}
		}, 3000L);
	}

}
