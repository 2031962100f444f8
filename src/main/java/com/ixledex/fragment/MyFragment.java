/*
 * Shows the account page from the server in an embedded WebView and turns some link clicks into
 * new screens. initView loads Api.mine, makes pull-to-refresh reload the current URL, applies
 * webSettings, and installs a WebViewClient. The client's page-start and page-finish callbacks
 * switch the refresh spinner on and off, so the spinner follows every load, including refreshes.
 * Each clicked URL is matched against fixed substrings in order and opens WebActivity or
 * MyWebActivity with an "url" extra, shows a message, or loads in place. Any SSL error cancels the
 * load.
 */
package com.ixledex.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixledex.R;
import com.ixledex.base.BaseFragment;
import com.ixledex.ui.MyWebActivity;
import com.ixledex.ui.WebActivity;
import com.ixledex.url.Api;
import com.ixledex.util.LogUtils;

/**
 *
 * 我的页面
 *
 */

public class MyFragment extends BaseFragment {

    /**
     * Shared by the refresh listener, the WebViewClient, onRefresh and back, so it must be bound
     * in initView before any of them run.
     */
    private WebView webview;
    private WebSettings webSettings;
    /**
     * Only the WebViewClient callbacks and onRefresh change its spinner state; the swipe listener
     * itself only starts a load.
     */
    private SwipeRefreshLayout swipeLayout;

    @Override
    protected int getLayoutResId() {
        // The layout must contain the ids webview and swipe_container, which initView looks up.
        return R.layout.fragment_village;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        //从网页获取数据
        webview = findView(R.id.webview);
        webview.loadUrl(Api.mine);

        swipeLayout = findView(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads whatever page is showing now, not the first URL, so a user who has
                // navigated inside the WebView stays on that page.
                webview.loadUrl(webview.getUrl());
            }
        });

        //网页的设置
        webSettings();

        webview.setWebViewClient(new WebViewClient() {
            // One Intent field reused by every branch; it just holds the last screen opened.
            Intent intent;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("TAG", "login :: ------ " + url);

                // Branches are tested in order and the first match wins, so "about.html" goes to
                // MyWebActivity with that URL, while "count.html" also lands in the html branch
                // and never reaches the count branch.
                if (url.contains("login/index.php?target=_blank")) {
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", Api.login);
                    startActivity(intent);

                } else if (url.contains("register/index.php?target=_blank")) {
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", Api.register);
                    startActivity(intent);

                } else if (url.contains("html")) {
                    intent = new Intent(getActivity(), MyWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }else if (url.contains("count")){
                    intent = new Intent(getActivity(), MyWebActivity.class);
                    intent.putExtra("url", Api.tongji);
                    startActivity(intent);
                }else if (url.contains("#myAccount")){
                    // Only a message is shown; no navigation happens for this link.
                    LogUtils.showMsg(getActivity(), "事件触发成功");
                }else if (url.contains("supplier")){
                    intent = new Intent(getActivity(), MyWebActivity.class);
                    intent.putExtra("url", "https://www.pgyer.com/YLKy");
                    startActivity(intent);
                }else {
                    // Links that match no rule stay in this WebView.
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the app handled the URL, which is why the
                // fallback branch has to call loadUrl itself.
                return true;
            }

            //在加载过程中进行相应的操作
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                swipeLayout.setRefreshing(true);
            }

            //加载完毕以后进行相应的操作
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Cancelling makes a page with any certificate error stop loading instead of going
                // on.
                handler.cancel();
            }
        });

    }

    /**
     * Lint warnings for enabling JavaScript and for calls on newer API levels are suppressed here.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
    private void webSettings() {
        webSettings = webview.getSettings();

        // 让WebView能够执行javaScript
        webSettings.setUseWideViewPort(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Lets page scripts open new windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  //js相关的
        webSettings.setBlockNetworkImage(false);  // 解决图片不显示

        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // DOM storage, database and app cache together let pages keep data between loads.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // All zoom is off, both pinch zoom and the on-screen buttons.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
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

    /**
     * Posts to a Handler on the calling thread's Looper and, after 3000 ms, reloads the current
     * URL and hides the spinner.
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

    //返回上一页面
    public void back(View v)
    {
        // Steps back one entry in the WebView's own history.
        webview.goBack();
    }

}
