/*
 * Runs the login screen: a WebView page, native account and password fields, and third-party
 * sign-in through ShareSDK's Wechat, QQ and SinaWeibo platforms. Password login posts to Api.LOGIN
 * with blind "0". Third-party sign-in runs doAuthorize, whose onComplete callback leads to
 * thirdLogin, which reads the platform's exported user data and calls Api.THIRDLOGIN. Links the
 * WebView tries to follow are intercepted, and one containing "third" opens a dialog with the same
 * three platform buttons. The platform code, third-party user ID and nickname are kept in public
 * static fields that ThirdUserActivity reads to start the bind screen.
 */
package com.ixledex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixledex.MainActivity;
import com.ixledex.R;
import com.ixledex.base.BaseActivity;
import com.ixledex.url.Api;
import com.ixledex.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginActivity extends BaseActivity implements PlatformActionListener {

    /**
     * Bound to the layout in initView, but each infoDialog call points them at the dialog's
     * buttons instead.
     */
    private ImageView wx, wb, qq;
    private Context context = this;
    private EditText userEt, passEt;
    private TextView forgetTv;
    private Button loginBtn;
    private WebView webView;
    private WebSettings webSettings;
    public static String url;
    public static String user, pwd;
    /**
     * Fixed at "0" for password login on this screen; ThirdUserActivity sends "2" to the bind
     * screen instead.
     */
    private String blind = "0";
    private View bottomView;
    private ImageView close;
    /**
     * Platform code "wx", "qq" or "wb", set by doAuthorize before authorization starts; it is
     * public static, like userID and nickname, so ThirdUserActivity can read it.
     */
    public static String plat;
    public static String userID,nickname;
    public static String thirdurl;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_third_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        wx = findView(R.id.wx);
        wb = findView(R.id.wb);
        qq = findView(R.id.qq);
        userEt = findView(R.id.login_user);
        passEt = findView(R.id.login_pass);
        forgetTv = findView(R.id.login_forget_pass);
        loginBtn = findView(R.id.login);
        webView = findView(R.id.login_webview);
        webSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("third")) {
                    infoDialog();
                }
                // Returning true for every link keeps the WebView from navigating past its first
                // page; only a link whose URL contains "third" does anything, and it opens the
                // platform picker dialog.
                return true;
            }
        });
    }

    /**
     * Builds a dialog that back presses and outside taps don't dismiss; only the close button
     * dismisses it, and that also finishes this activity. Platform taps leave it open while
     * authorization runs. Each call inflates a new view.
     */
    private void infoDialog() {
        bottomView = View.inflate(context, R.layout.third_login_item, null);
        wx = bottomView.findViewById(R.id.wx);
        wb = bottomView.findViewById(R.id.wb);
        qq = bottomView.findViewById(R.id.qq);
        close = bottomView.findViewById(R.id.closes);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(bottomView).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform weiXin = ShareSDK.getPlatform(Wechat.NAME);
                doAuthorize(weiXin, "wx");
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                doAuthorize(qqPlatform, "qq");
            }
        });
        wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                doAuthorize(sina, "wb");
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
    }

    private void webSettings() {
        webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(false);
        // JavaScript, DOM storage, database and app cache are all enabled for the loaded page, and
        // file access is allowed.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);

    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        // The page address comes only from the launch intent's url extra and is also kept in the
        // static url field; loading relies on webView having been set in initView.
        url = intent.getStringExtra("url");
        webView.loadUrl(url);
    }

    @Override
    protected void setListener() {
        wx.setOnClickListener(this);
        wb.setOnClickListener(this);
        qq.setOnClickListener(this);
        userEt.setOnClickListener(this);
        passEt.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        // The three platform icons use the same doAuthorize path as the dialog buttons, each with
        // its own code string.
        if (id == R.id.wx) {
            Platform weiXin = ShareSDK.getPlatform(Wechat.NAME);
            doAuthorize(weiXin, "wx");
        } else if (id == R.id.wb) {
            Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
            doAuthorize(sina, "wb");
        } else if (id == R.id.qq) {
            Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
            doAuthorize(qqPlatform, "qq");
        } else if (id == R.id.login_user) {
            userEt.setCursorVisible(true);
        } else if (id == R.id.login_pass) {
            passEt.setCursorVisible(true);
        } else if (id == R.id.login) {
            login();
        } else if (id == R.id.login_forget_pass) {
            Intent ii = new Intent(context, MyWebActivity.class);
            ii.putExtra("url", "http://portal.example/phone/member/find");
            startActivity(ii);
        } else if (id == R.id.login_forget_pass) {
            Intent iii = new Intent(context, MyWebActivity.class);
            iii.putExtra("url", "http://portal.example/phone/member/find");
            startActivity(iii);
        }
    }

    //登录


    private void login() {
        user = userEt.getText().toString();
        pwd = passEt.getText().toString();
        Log.i("TAG", "url :: ======" + Api.LOGIN+"\n"+user+"\n"+blind);
        // Only user, pwd and blind are sent here; openid and from are not, unlike the bind request
        // in ThirdBindActivity.
        OkHttpUtils.post().url(Api.LOGIN)
                .addParams("user", user)
                .addParams("pwd", pwd)
                .addParams("blind", blind).build()
                .execute(new StringCallback() {
                             @Override
                             public void onError(Call call, Exception e, int id) {
                                 LogUtils.showMsg(context, "网络连接失败");
                             }

                             @Override
                             public void onResponse(String string, int id) {
                                 Log.i("TAG", "string :: ======" + string);
                                 try {
                                     JSONObject jsonObject = new JSONObject(string);
                                     String status = jsonObject.optString("status");
                                     // Only status "1" moves on; a missing status reads as an
                                     // empty string through optString and leaves the user here.
                                     if ("1".equals(status)) {
                                         Log.i("TAG", "status :: ======" + SplashActivity.mCurrentLat + "\n" + SplashActivity.mCurrentLon);
                                         Intent ii = new Intent(context, MainActivity.class);
                                         // The user name is read from the field again when the
                                         // reply arrives, so MainActivity gets the field's current
                                         // text, not necessarily the value that was posted.
                                         ii.putExtra("user", userEt.getText().toString());
                                         ii.putExtra("lat", SplashActivity.mCurrentLat + "");
                                         ii.putExtra("lng", SplashActivity.mCurrentLon + "");
                                         ii.putExtra("district", SplashActivity.district);
                                         startActivity(ii);
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }
                         }
                );

    }

    /**
     * plat is recorded before the null check, so it changes even when ShareSDK returns no
     * platform. A still-valid earlier authorization is removed first, so the user authorizes
     * again. showUser then requests the profile and reports back through this activity's
     * onComplete, onError or onCancel.
     */
    private void doAuthorize(Platform platform, String str) {
        Log.i("TAG", "plat :: =====" + str);
        plat = str;
        if (platform != null) {
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            platform.setPlatformActionListener(this);
            platform.SSOSetting(false);
            platform.showUser(null);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        Log.v("TAG", "platform ::111 ======" + "\n" +
                "iiii===" + action + "\n" +
                "haseMap :: ===" + hashMap+"\n"+platform);
        // Success goes straight to the server login using the platform's stored data; the hashMap
        // passed in is only logged.
        thirdLogin(platform);
    }

    private void thirdLogin(Platform platform) {
        // exportData gives the platform's stored account data as a JSON string. userID and
        // nickname become empty strings if a key is absent, and keep their earlier static values
        // if the string cannot be parsed.
        String data = platform.getDb().exportData();
        try {
            JSONObject jsonObject = new JSONObject(data);
            userID = jsonObject.optString("userID");
            nickname = jsonObject.optString("nickname");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("TAG", "userID :: =====" + userID+"\n"+platform+"\nplat :: ===" +plat+"\n"+nickname);

        // Both values are percent-encoded before being appended, e.g. a nickname "a b" becomes
        // "a%20b". plat is appended as is, since doAuthorize only ever sets it to one of three
        // short codes.
        thirdurl = Api.THIRDLOGIN+Uri.encode(userID)+"&from="+plat+"&nickname="+Uri.encode(nickname);
        Log.v("TAG", "thirdurl :: =====" + thirdurl);
        OkHttpUtils.get().url(thirdurl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.showMsg(context, "网络连接失败");
                    }

                    @Override
                    public void onResponse(String string, int id) {
                        // The reply body is ignored: any successful reply loads the same URL into
                        // the WebView and opens MainActivity with SplashActivity's location values
                        // plus the openid and the URL.
                        webView.loadUrl(thirdurl);
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("lat", SplashActivity.mCurrentLat + "");
                        intent.putExtra("lng", SplashActivity.mCurrentLon + "");
                        intent.putExtra("city", SplashActivity.city);
                        intent.putExtra("district", SplashActivity.district);
                        intent.putExtra("address", SplashActivity.address);
                        intent.putExtra("openid", userID);
                        intent.putExtra("url", thirdurl);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Authorization errors and cancellations are only logged, so the user sees no message.
        Log.v("TAG", "platform ::222 ======" + throwable.toString());
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.v("TAG", "platform ::333 ======" + action);
    }
}
