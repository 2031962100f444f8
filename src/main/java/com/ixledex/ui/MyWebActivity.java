/*
 * Shows a web page in a WebView, taking its address and first title from the launching Intent,
 * with a swipe gesture that reloads the page and a spinner shown from page start to page finish.
 * The WebViewClient routes each navigation by URL pattern: to the dialer, to other activities, to
 * a toast or to WebViewTool; any other URL loads in the same WebView. The WebChromeClient keeps
 * the title bar in step with the page and records shareTitle, which the share sheet then uses
 * along with url. Back, whether the icon or the key, walks the WebView history before finishing.
 * initData reads titleTv and webview found in initView, so initView must run first.
 */
package com.ixledex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.webkit.WebStorage;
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
import com.ixledex.map.FindActivity;
import com.ixledex.util.HtmlUtil;
import com.ixledex.util.LogUtils;
import com.ixledex.util.WebViewTool;

import java.util.HashMap;
import java.util.List;

public class MyWebActivity extends BaseActivity {
	private WebView webview;
	private WebSettings webSettings;
	/**
	 * url keeps the address from the Intent and is not updated as the user navigates, so sharing
	 * always uses the starting page; shareTitle stays null until a page title arrives.
	 */
	private String url, title, shareTitle;
	private SwipeRefreshLayout swipeLayout;
	private Context context = this;
	/**
	 * Matched with equals, so a login URL with any added query string falls through to the later
	 * branches.
	 */
	private String login = "http://login.example/member/login.php"; //登录
	private TextView titleTv;
	private ImageView shareIv;
	private RelativeLayout backIv;

	@Override
	protected int getLayoutResId() {
		return R.layout.web_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		webview = findView(R.id.web_main);
		shareIv = findView(R.id.share);
		backIv = findView(R.id.backIv);
		titleTv = findView(R.id.title_center_tv);
		swipeLayout = findView(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Nothing sets the mode back to LOAD_CACHE_ELSE_NETWORK, so after one swipe every
				// later load in this WebView also bypasses the cache.
				webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不用缓存的旧页面
				webview.loadUrl(webview.getUrl());// 刷新当前页面
			}
		});
		webSettings();
		// Branches are tested in order and the first match wins; for example, a URL containing
		// both "shoucang" and "video" only shows the toast. Returning true means the WebView never
		// loads a URL by itself, so plain pages are loaded explicitly in the last branch.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("TAG", "exit :: -------- " + url);
				// This fixed number is checked before the generic "tel:" branch, so it alone is
				// dialled with FLAG_ACTIVITY_NEW_TASK.
				if (url.contains("tel:4000-000-000")) { // 通话
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-000-000"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (url.contains("/phone/member/login/ajax_out")) { // 退出
					Intent ii = new Intent(context, MainActivity.class);
					startActivity(ii);
					Log.d("TAG", "out :: ============= " + url);
				} else if (url.contains("shoucang")) { // 收藏
					LogUtils.showMsg(context, "收藏成功");
				} else if (url.equals(login)) { // 登录
					Intent ii = new Intent(context, WebActivity.class);
					ii.putExtra("url", url);
					startActivity(ii);
				} else if (url.equals("close")) {
					Log.d("TAG", "login ::: ===================");
					Intent ii = new Intent(context, FindActivity.class);
					startActivity(ii);
				} else if (url.contains("tel:")) { // 通话
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					startActivity(intent);
				} else if (url.contains("mappoint:")) { // 跳转到哪个UI
					String[] strs = url.split("://");
					WebViewTool.jumpUi(context, strs);
				} else if (url.contains("video")) { // 播放视频
					Intent ii = new Intent(context, VideoViewActivity.class);
					ii.putExtra("url", url);
					Log.d("TAG", "url ::: =========*******==========" + url);
					startActivity(ii);
				} else {
					view.loadUrl(url); // 支持自动跳转
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The spinner follows every page load, not only loads started by a swipe.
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
		webSettings.setJavaScriptEnabled(true); // 支持js功能
		webSettings.setPluginState(WebSettings.PluginState.ON); // 支持插件
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		webSettings.setBlockNetworkImage(false); // 加载网络图片
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setLoadWithOverviewMode(true); // webview设置适应屏幕大小
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 1024 * 1024 * 8 = 8,388,608 bytes; when that is reached, onReachedMaxAppCacheSize grants
		// more space.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(databasePath);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setBuiltInZoomControls(false);// 是否用于设置内置的控制放缩功能
		webSettings.setSupportZoom(false);
		webSettings.setDisplayZoomControls(false);
		webSettings.setAllowFileAccess(true); // 设置允许在WebView使用File协议
	}

	@Override
	protected void initData(Intent intent, Bundle savedInstanceState) {
		// The Intent must carry a "url" extra, since url.contains is called on it below.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		titleTv.setText(title);
		List<String> list = HtmlUtil.getItem(url);
		Log.d("TAG", "list :: ========= " + list);
		// If the start URL is the logout address, the activity closes without loading anything.
		if (url.contains("/phone/member/login/ajax_out")) {
			Log.d("TAG", "url ::@@@@@@@@@@@@@@@@ " + url);
			finish();
		} else {
			webview.loadUrl(url);
		}

		WebChromeClient webcc = new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// On group pages the title is fixed and shareTitle is left alone. For example,
				// after moving from a page titled "A" to group_2.html, a share still uses "A".
				if (view.getUrl().contains("group_1.html") || view.getUrl().contains("group_2.html") || view.getUrl().contains("group_3.html")) {
					titleTv.setText("热门活动圈子");
				} else {
					titleTv.setText(title);
					shareTitle = title;
					Log.d("TAG", "url ::222************ " + url);
				}
			}

			// 设置应用程序的缓存
			@Override
			public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
				// Grants twice the space asked for; for example, spaceNeeded of 3 MB gives a quota
				// of 6 MB.
				quotaUpdater.updateQuota(2 * spaceNeeded);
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
			// Unlike the back key, the back icon keeps the current cache mode when going back.
			if (webview.canGoBack()) {
				webview.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				finish();
			}
			break;
		case R.id.share:
			ShareShow();
			break;
		}
	}

	/** 分享 */
	private void ShareShow() {
		// On SinaWeibo the text is a fixed prefix plus url. Wechat and WechatMoments share a web
		// page with shareTitle as title and text and url as the link. QQ and ShortMessage get
		// shareTitle plus fixed text. Any other platform gets no parameters from this callback.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if (SinaWeibo.NAME.equals(platform.getName())) {
					StringBuffer str = new StringBuffer("分享文本");
					str.append(url);
					paramsToShare.setText(str.toString());

				} else if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					paramsToShare.setTitle(shareTitle);
					paramsToShare.setText(shareTitle);
					paramsToShare.setUrl(url);
				} else if (QQ.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(shareTitle);
					paramsToShare.setText("分享文本");
				} else if (ShortMessage.NAME.equals(platform.getName())) {
					paramsToShare.setTitle(shareTitle);
					paramsToShare.setText("分享文本");
				} 
			}
		});
		oks.show(this);
	}

	public void onRefresh() {
		// Reloads the current page 3000 ms after the call and then hides the spinner; the swipe
		// gesture itself uses the listener set in initView.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				webview.loadUrl(webview.getUrl());// 刷新当前页面
				swipeLayout.setRefreshing(false);
			}
		}, 3000);
	}

	@Override
	// 设置回退 防止按下返回退出应用
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			// Going back with LOAD_NO_CACHE refetches the previous page instead of showing its
			// cached copy, and returning true consumes the key.
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.goBack();
			return true;
		} else {
			// With no history left, the activity finishes and the key is still passed to super.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy runs.
		webview.destroy();
		super.onDestroy();
	}

	// 分享
	private void Share() {
		// Opens a silent share with a fixed image, title and texts; url is both the WeChat link
		// and the site URL, and the callback only logs the outcome.
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(true);
		oks.setImageUrl("http://f1.webshare.mob.com/dimgs/1c950a7b02087bf41bc56f07f7d3572c11dfcf36.jpg");
		oks.setTitle("分享文本"); // 分享标题
		oks.setTitleUrl("http://share.example/ls/23296/a/50"); // 标题的超链接
		oks.setText("text "); // 文本
		oks.setUrl(url); // url仅在微信（包括好友和朋友圈）中使用
		oks.setComment("什么鬼"); // comment是对分享文本的评论，仅在人人网和QQ空间使用，否则可以不提供
		oks.setSite("site");
		oks.setSiteUrl(url);
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				Log.i("ssss", "onError" + throwable);
				throwable.printStackTrace();
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				Log.i("ssss", "onComplete");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				Log.i("ssss", "oncancel");
			}
		});
		oks.show(context);
	}
}
