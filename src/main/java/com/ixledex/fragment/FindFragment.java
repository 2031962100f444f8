/*
 * Shows a web page in a WebView and turns clicks on its links into native navigation. The client
 * matches substrings of each clicked URL. Depending on the match, it starts either MyWebActivity
 * with a fixed address, or FindActivity with a title and a category array taken from Listdata.
 * initView builds the settings, installs the client, loads Api.shenghuo and creates the Listdata
 * the client reads. Every intercepted click returns true, so the WebView itself never follows a
 * link, and a URL that matches no keyword does nothing.
 */
package com.ixledex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixledex.R;
import com.ixledex.base.BaseFragment;
import com.ixledex.bean.Listdata;
import com.ixledex.map.FindActivity;
import com.ixledex.ui.MyWebActivity;
import com.ixledex.url.Api;

public class FindFragment extends BaseFragment {
	private WebView webview;
	private WebSettings webSettings;
	private Listdata data;
	/**
	 * Shared by the second chain of branches in the client, and holds the last Intent started
	 * there.
	 */
	Intent ii;

	@Override
	protected int getLayoutResId() {

		return R.layout.fragment_village;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		webview = findView(R.id.webview);
		webSettings();
		webview.setWebViewClient(new MyWebViewClient());
		webview.loadUrl(Api.shenghuo);
		// The client's callbacks run later on the main thread, after initView returns, so data is
		// set before any link is handled even though it is created after loadUrl.
		data = new Listdata();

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

	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 跳到解伴界面
			if (url.contains("jieban")) {
				Intent intent = new Intent(getActivity(), MyWebActivity.class);
				// The clicked URL is not forwarded; the new screen always gets the fixed Api
				// address under the url extra.
				intent.putExtra("url", Api.jieban);
				startActivity(intent);
			} else if (url.contains("dingzhi")) {
				// 跳到定制界面
				Intent intent = new Intent(getActivity(), MyWebActivity.class);
				intent.putExtra("url", Api.dingzhi);
				startActivity(intent);
			}
			// This chain is tested for every URL, whatever the jieban/dingzhi test above found.
			// Each test is a substring check taken in order, so the first keyword found wins. For
			// example, a URL that contains both type=sports and type=car opens the sports list,
			// because sports is tested first.
			if (url.contains("type=shopping")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "生活购物");
				// Every FindActivity branch sends the same two keys: title as a string and content
				// as a String[]. Adding a category therefore takes a new array in Listdata and one
				// more branch here.
				ii.putExtra("content", data.titles);
				startActivity(ii);
			} else if (url.contains("qinzizijia")) {
				ii = new Intent(getActivity(), MyWebActivity.class);
				// Guide pages open in MyWebActivity with a fixed address under the same url key
				// that the jieban and dingzhi branches use.
				ii.putExtra("url", "http://app.example/raiders/qinzizijia/");
				startActivity(ii);
			} else if (url.contains("hunshahunqing")) {
				ii = new Intent(getActivity(), MyWebActivity.class);
				ii.putExtra("url", "http://app.example/raiders/hunshahunqing/");
				startActivity(ii);
			} else if (url.contains("caizhairenchou")) {
				ii = new Intent(getActivity(), MyWebActivity.class);
				ii.putExtra("url", "http://app.example/raiders/caizhairenchou/");
				startActivity(ii);
			} else if (url.contains("shaokaochuidiao")) {
				ii = new Intent(getActivity(), MyWebActivity.class);
				ii.putExtra("url", "http://app.example/raiders/shaokaochuidiao/");
				startActivity(ii);
			} else if (url.contains("type=homestay")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "民宿客栈");
				ii.putExtra("content", data.homestay);
				startActivity(ii);
			} else if (url.contains("type=townshiptour")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "乡游推荐");
				ii.putExtra("content", data.Township);
				startActivity(ii);
			} else if (url.contains("type=sports")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "运动健身");
				// For example, a URL ending in type=sports opens FindActivity titled 运动健身 with the
				// four labels of data.sports.
				ii.putExtra("content", data.sports);
				startActivity(ii);
			} else if (url.contains("type=parking")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "停车位");
				ii.putExtra("content", data.parking);
				startActivity(ii);
			} else if (url.contains("type=medical")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "乡村医疗");
				ii.putExtra("content", data.medical);
				startActivity(ii);
			} else if (url.contains("type=bank")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "银行保险");
				ii.putExtra("content", data.bank);
				startActivity(ii);
			} else if (url.contains("type=kuaidi")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "快递物流");
				ii.putExtra("content", data.kuaidi);
				startActivity(ii);
			} else if (url.contains("type=car")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "车辆服务");
				ii.putExtra("content", data.car);
				startActivity(ii);
			} else if (url.contains("type=spots")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "景点旅游");
				ii.putExtra("content", data.spots);
				startActivity(ii);
			} else if (url.contains("type=youleyuan")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "游乐园");
				ii.putExtra("content", data.youleyuan);
				startActivity(ii);
			} else if (url.contains("type=regimen")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "养生保健");
				ii.putExtra("content", data.regimen);
				startActivity(ii);
			} else if (url.contains("type=parent")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "亲子互动");
				ii.putExtra("content", data.parent);
				startActivity(ii);
			} else if (url.contains("type=leisure")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "休闲娱乐");
				ii.putExtra("content", data.Leisure);
				startActivity(ii);
			} else if (url.contains("type=bus")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "公交路线");
				ii.putExtra("content", data.bus);
				startActivity(ii);
			} else if (url.contains("type=phone")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "手机充值");
				ii.putExtra("content", data.phone);
				startActivity(ii);
			} else if (url.contains("type=villagesong")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "村歌伴舞");
				ii.putExtra("content", data.village_song);
				startActivity(ii);
			} else if (url.contains("type=other")) {
				ii = new Intent(getActivity(), FindActivity.class);
				ii.putExtra("title", "其他");
				ii.putExtra("content", data.other);
				startActivity(ii);
			}
			// Returning true tells the WebView the click is handled, so the clicked address is
			// never loaded in this view, whether a branch matched or not.
			return true;
		}
	}
}
