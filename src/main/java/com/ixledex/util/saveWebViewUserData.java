/*
 * Parses page HTML with Jsoup and shows a success toast for each input whose type is submit. The
 * parsed document and context sit in static fields, and each call overwrites the previous values.
 */
package com.ixledex.util;

import android.content.Context;
import android.webkit.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class saveWebViewUserData {
    private static Document document;
    private static Context context;

    /*解析html源码中的表单数据
     */
    public static void saveUserDataWebView(WebView webView,String html) {
        context = webView.getContext();
        /*
        查找表单中的提交按钮，找到时提示获取成功
         */
        document = Jsoup.parse(html);
        Elements elements = document.select("input");
        for (Element element : elements) {
            String type = element.attr("type");
            // Two submit inputs give two toasts and none gives no toast; putting the literal first
            // also copes with an empty type.
            if ("submit".equals(type)) {
                LogUtils.showMsg(context, "获取数据成功");
            }

        }
    }
}
