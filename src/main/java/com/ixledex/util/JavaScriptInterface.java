/*
 * Exposes getHTML to page script so a page can pass back its source, which saveWebViewUserData
 * then parses on the WebView's thread.
 */
package com.ixledex.util;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JavaScriptInterface {
    private WebView webview;

    public JavaScriptInterface(WebView webview) {
        this.webview = webview;
    }

    /**
     * 获取HTML对象
     *
     * @param html
     */
    @JavascriptInterface
    public void getHTML(final String html) {
         /*   获取到Html源码后，交给saveWebViewUserData解析
          */
        if (!TextUtils.isEmpty(html)) {
            // 页面脚本的调用在WebView的桥接线程上, 解析和提示回到主线程
            webview.post(new Runnable() {
                @Override
                public void run() {
                    // Null or empty html never reaches this point, so the parser always receives
                    // some text.
                    saveWebViewUserData.saveUserDataWebView(webview, html);
                }
            });
        }
    }
}
