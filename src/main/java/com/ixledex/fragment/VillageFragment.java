/*
 * Shows the village page in a WebView with JavaScript and DOM storage on, sends each link the page
 * would follow to MyWebActivity instead, and reloads on a pull.
 */
package com.ixledex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixledex.R;
import com.ixledex.base.BaseFragment;
import com.ixledex.ui.MyWebActivity;
import com.ixledex.url.Api;

/**
 * 村页面: the village page. Every link it follows opens in MyWebActivity; pull-to-refresh reloads it.
 */
public class VillageFragment extends BaseFragment {
	private WebView webview;
	private SwipeRefreshLayout swipeLayout;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_village;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(Bundle savedInstanceState) {
		webview = findView(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setDomStorageEnabled(true);
		webview.loadUrl(Api.village);
		swipeLayout = findView(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads whatever address the view now holds, not Api.village, then clears the
				// spinner at once without waiting for the page to finish.
				webview.loadUrl(webview.getUrl());
				swipeLayout.setRefreshing(false);
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(getActivity(), MyWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				// Returning true stops the WebView from loading the link itself, so this page
				// stays put and the link's address goes to the new screen as the "url" extra.
				return true;
			}
		});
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
