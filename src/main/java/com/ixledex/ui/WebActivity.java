/*
 * Shows the page named by the "url" and "title" extras in a WebView with pull-to-refresh. Link
 * clicks are routed as follows: site links reopen MainActivity, the fixed phone link opens the
 * dialer, "shoucang" links are saved to Database and SharedPreferences, and anything else loads in
 * place. In initData, some start URLs are not loaded here at all: a logout path closes the screen,
 * "html" URLs go to MyWebActivity and the literal "add" opens FindActivity. The page title fills
 * the header and the shareTitle that ShareShow sends.
 */
package com.ixledex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixledex.MainActivity;
import com.ixledex.R;
import com.ixledex.base.BaseActivity;
import com.ixledex.database.Database;
import com.ixledex.map.FindActivity;

import java.util.HashMap;

public class WebActivity extends BaseActivity {

	private WebView webview;
	private WebSettings webSettings;
	private String title;
	private String url;
	private Context context = this;

	private RelativeLayout backIv;
	private ImageView shareIv;
	private TextView titleTv;
	private String shareTitle;

	/**
	 * Preferences file "tjxxny_sc", keyed by page URL, with each value set to the string "false"
	 * once a URL has been saved.
	 */
	private SharedPreferences dp;
	private Database dataBase;
	/**
	 * Starts true and becomes false after any "shoucang" link is saved.
	 */
	private boolean shoucang = true;
	private SwipeRefreshLayout swipeLayout;
	@Override
	protected int getLayoutResId() {
		return R.layout.web_activity;
	}
	@Override
	protected void initView(Bundle bundle) {
		webview = findView(R.id.web_main);
		shareIv = findView(R.id.share);
		backIv = findView(R.id.backIv);
		titleTv = findView(R.id.title_center_tv);

		dp = getSharedPreferences("tjxxny_sc", MODE_PRIVATE);
		dataBase = new Database(context);
		swipeLayout= findView(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Forcing LOAD_NO_CACHE makes the reload fetch from the network; the mode is never
				// reset, so later loads skip the cache too.
				webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webview.loadUrl(webview.getUrl());
			}
		});
		webSettings();
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("TAG", "exit :: -------- " + url);
				// The checks run in order, so a site link that also contains "shoucang" reopens
				// MainActivity and is not saved. Every branch returns true, so the WebView never
				// navigates on its own.
				if (url.contains("http://site.example/phone/")) {
					Intent ii = new Intent(context, MainActivity.class);
					startActivity(ii);
				} else if (url.contains("tel:4000-000-000")) {
					Intent intent = new Intent(
				            Intent.ACTION_DIAL, Uri.parse("tel:4000-000-000"));
				    // The dial intent gets a new-task flag.
				    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    startActivity(intent);
				} else if (url.contains("shoucang")) {
					// remember the page as a favourite
					dataBase.insert(null, null, url);

					SharedPreferences.Editor editor = dp.edit();
					// false + "" gives the string "false", so the preferences map url → "false".
					editor.putString(url, false + "");
					editor.commit();
					shoucang = false;
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The spinner turns on for every page start, whether it came from a pull, a link
				// or the first load, and turns off in onPageFinished.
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
		webSettings.setUseWideViewPort(false);
		webSettings.setJavaScriptEnabled(true); // 开启JavaScript
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setDefaultTextEncodingName("UTF-8");
		
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
		// 1024 * 1024 * 8 = 8,388,608 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，8M
		// getDir returns a private app directory, creating it if it does not exist yet.
		String appCacheDir = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);
		// Cached copies are used even when stale. The back key and a pull to refresh switch this
		// WebView to LOAD_NO_CACHE, and it stays that way afterwards.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 加载模式
		// 设置数据库缓存路径
		String dbPath = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dbPath);
		webSettings.setAppCacheEnabled(true);
		// 设置可以使用localStorage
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
	protected void initData(Intent intent, Bundle bundle) {
		// Both extras are read with no null check; a missing "url" makes url.contains below throw
		// a NullPointerException.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		titleTv.setText(title);

		Log.e("TAG", "url ::111############## " + url);
		// The logout test comes first, so a logout URL that also contains "html" only finishes.
		// The "html" and "add" branches start another activity and load nothing into this WebView.
		if (url.contains("/phone/member/login/ajax_out")) {
			Log.d("TAG", "url ::@@@@@@@@@@@@@@@@ " + url);
			finish();
		} else {
			if (url.contains("html")) {
				Intent ii = new Intent(context, MyWebActivity.class);
				ii.putExtra("url", url);
				startActivity(ii);
			}else if(url.equals("add")){
				Log.d("TAG", "add :: ------------");
				Intent ii=new Intent(context, FindActivity.class);
				startActivity(ii);
			}else{
				webview.loadUrl(url);
			}
		}
		

		// Each received title replaces the one from the extra. shareTitle stays null until the
		// first title arrives.
		WebChromeClient webcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleTv.setText(title);
				shareTitle = title;
				Log.d("TAG", "url ::222************ " + url);

			}
		};
		webview.setWebChromeClient(webcc);
	}

	@Override
	protected void setListener() {
		backIv.setOnClickListener(this);
		shareIv.setOnClickListener(this);
	}

	@Override
	protected void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.backIv:
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
			break;
		case R.id.share:
			// ShareShow uses url, the starting URL from the extra, not the page the WebView is
			// showing now.
			ShareShow();

			break;
		}
	}

	private void ShareShow() {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 自定义分享信息
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				String name = platform.getName();

				// The platform split matches VideoViewActivity's, and it also sends shareTitle to
				// WeChat, QQ and SMS.
				if (SinaWeibo.NAME.equals(name)) {
					StringBuffer sb = new StringBuffer("分享文本");
					paramsToShare.setText(sb.append(url).toString());
				} else if (Wechat.NAME.equals(name)
						|| WechatMoments.NAME.equals(name)) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setTitle(shareTitle);
					paramsToShare.setText("分享文本");
					paramsToShare.setUrl(url);
				} else if (QQ.NAME.equals(name)) {
					paramsToShare.setTitle(shareTitle);
					paramsToShare.setText("分享文本");
				} else if (ShortMessage.NAME.equals(name)) {
					paramsToShare.setTitle(shareTitle);
					paramsToShare.setText("分享文本");
				}
			}
		});
		// 启动分享
		oks.show(this);
	}

	/**
	 * After a 3000 ms delay, reloads the current URL and stops the spinner. The swipe layout uses
	 * its own listener from initView instead.
	 */
	public void onRefresh() {
        new Handler().postDelayed(new Runnable() {     
            @Override     
            public void run() {     
            	webview.loadUrl(webview.getUrl());
            	swipeLayout.setRefreshing(false); 
            }     
        }, 3000);  
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back steps through history, fetching the page from the network. With no history,
		// back runs finish() before the default key handling; other keys get only the latter.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.getSettings().setCacheMode(
					WebSettings.LOAD_NO_CACHE);
			webview.goBack();
			ret = true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	@Override
	protected void onDestroy() {
		// This activity owns the WebView and destroys it here, before the base class tears down.
		webview.destroy();
		super.onDestroy();
	}

	/**
	 * Builds a silent share with fixed title, text, links and image. The callback only logs
	 * completion, cancellation or the error with its stack trace.
	 */
	private void Share() {

		OnekeyShare oks = new OnekeyShare();

		oks.setSilent(true);

		oks.setImageUrl("http://f1.webshare.mob.com/dimgs/1c950a7b02087bf41bc56f07f7d3572c11dfcf36.jpg");
        oks.setTitle("title");
        oks.setTitleUrl("http://share.example/ls/23296/a/50");
        oks.setText("text ");

        oks.setUrl("https://www.baidu.com");
        oks.setComment("什么鬼");
        oks.setSite("site");
        oks.setSiteUrl("https://www.baidu.com");
		oks.setCallback(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                Log.i("ssss","onComplete");
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Log.i("ssss","onError" +throwable);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.i("ssss","oncancel");
            }
        });
		
		oks.show(context);
	}

}
