/*
 * Runs a keyword search in an embedded WebView and lets the user move between result pages.
 * Clicking the search button builds Api.search plus the URL-encoded keyword and loads it. The
 * WebViewClient sends links containing "html" to MyWebActivity and loads all other links in place.
 * The WebChromeClient uses each page title either to set the top text or, for the results title,
 * to hide that text and show the search bar. The back button and back key step through WebView
 * history before leaving.
 */
package com.ixledex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixledex.R;
import com.ixledex.base.BaseActivity;
import com.ixledex.url.Api;

public class SearchActivity extends BaseActivity {

	private WebView webview;
	private WebSettings webSettings;
	
	private EditText searchEt;
	private ImageView backIv;
	private ImageView search;
	private RelativeLayout searchIv;
	
	private String url;
	private String keyword;
	private TextView searchTv;
	private TextView searchResult;
	/**
	 * Anonymous listeners below refer to this activity through this field, because inside them
	 * "this" is the listener itself.
	 */
	private Context context=this;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_search;
	}
	@Override
	protected void initView(Bundle bundle) {
		backIv = findView(R.id.back);
		backIv.setVisibility(View.VISIBLE);
		// The names cross over: the field searchIv holds R.id.search, and the field search holds
		// R.id.searchIv. The case R.id.searchIv in onViewClick therefore fires for the "search"
		// view.
		searchIv = findView(R.id.search);
		search = findView(R.id.searchIv);
		searchEt = findView(R.id.searchEt);
		webview = findView(R.id.searchLv);
		searchTv= findView(R.id.topTv);
		searchResult= findView(R.id.search_result);
		// Settings are applied before the client is set and before anything loads, so the first
		// page already uses them.
		webSetting();
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// html pages open in their own activity
				if(url.contains("html")){
					Intent ii=new Intent(context, MyWebActivity.class);
					ii.putExtra("url",url);
					startActivity(ii);
				}else{
					view.loadUrl(url);
				}
				// Returning true marks the URL as handled, so this WebView only navigates in the
				// else branch, through its own loadUrl.
				return true;
			}
		});
	}

	@SuppressLint({"SetJavaScriptEnabled", "NewApi"})
	private void webSetting() {
		webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(false);
		webSettings.setJavaScriptEnabled(true); // 开启JavaScript
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
		// onKeyDown switches this to LOAD_NO_CACHE on the first history step back, and it stays
		// that way for later searches.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 加载模式

		webSettings.setDomStorageEnabled(true);
		
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true); // 增加本地缓存
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);

		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
	}
	@Override
	@SuppressLint("NewApi")
	protected void initData(Intent intent, Bundle bundle) {
		WebChromeClient webcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				Log.d("TAG", "title :: ------" + title);
				// Calling equals on the literal keeps a null title from throwing; a null title
				// goes to the else branch.
				if ("搜索结果".equals(title)) {
					searchTv.setVisibility(View.GONE);
					searchIv.setVisibility(View.VISIBLE);
				} else {
					searchTv.setText(title);
				}
				super.onReceivedTitle(view, title);
			}
		};
		// initData relies on webview having been found in initView.
		webview.setWebChromeClient(webcc);
	}
	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		search.setOnClickListener(this);
		// A click on searchEt rebuilds keyword and url, but no case matches it, so nothing else
		// happens.
		searchEt.setOnClickListener(this);
		searchIv.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		// The keyword and URL are rebuilt on every click, back included, so a search always uses
		// the current text. The text is trimmed and URL-encoded, e.g. " a&b " gives
		// Api.search + "a%26b".
		keyword = searchEt.getText().toString().trim();
		Log.i("TAG", "keyword :: ----######----::" + keyword);
		url = Api.search+Uri.encode(keyword);
		switch (v.getId()) {
		case R.id.back:
			if (webview.canGoBack()) {
				webview.goBack();
			}else{
				finish();
			}
			
			break;
		// With an empty field the loaded URL is Api.search alone, because Uri.encode("") adds
		// nothing.
		case R.id.searchIv:
			Log.i("TAG", "url :: -----------::" + url);
			webview.loadUrl(url);
			searchResult.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back is taken over only while there is history; otherwise the default handling runs and
		// the activity can close.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			webview.goBack();
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

}
