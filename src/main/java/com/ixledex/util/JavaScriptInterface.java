package com.ixledex.util;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class JavaScriptInterface {
    private WebView webview;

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
            saveWebViewUserData.saveUserDataWebView(webview, html);
        }
    }
}
