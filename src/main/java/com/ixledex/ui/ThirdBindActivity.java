/*
 * Binds an existing account to a third-party login. The user types an account name and password,
 * and bindOkHttp posts them to Api.LOGIN with the openid, from and blind values this screen got
 * from its launch intent. ThirdUserActivity starts it with the third-party user ID, the platform
 * code and blind set to "2". A reply whose status is "1" opens MainActivity with location values
 * read from SplashActivity's static fields. Any other reply leaves the user on this screen.
 */
package com.ixledex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixledex.MainActivity;
import com.ixledex.R;
import com.ixledex.base.BaseActivity;
import com.ixledex.url.Api;
import com.ixledex.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdBindActivity extends BaseActivity {
    private EditText userEt, pwdEt;
    private Button bindBtn;
    private Context context = this;
    private TextView forgetTv;
    private String user, pwd;
    private String openId;
    /**
     * Copied unchanged from the launch intent in initData and forwarded as request parameters;
     * each is null if the starting intent lacked that extra.
     */
    private String from,blind;
    private ImageView bindIv;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_third_bind;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        userEt = findView(R.id.login_user_bind);
        pwdEt = findView(R.id.login_pass_bind);
        bindBtn = findView(R.id.login_bind);
        forgetTv = findView(R.id.login_forget_pass);
        bindIv = findView(R.id.bind_back);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {
        from = getIntent().getStringExtra("from");
        openId = getIntent().getStringExtra("openid");
        blind = getIntent().getStringExtra("blind");
        Log.i("TAG", "blind :: ====" + blind);
    }

    @Override
    protected void setListener() {
        userEt.setOnClickListener(this);
        pwdEt.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        bindIv.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.login_user_bind) {
            // Tapping either text field makes its cursor visible.
            userEt.setCursorVisible(true);
        } else if (id == R.id.login_pass_bind) {
            pwdEt.setCursorVisible(true);
        } else if (id == R.id.login_bind) {
            bindOkHttp();
        } else if (id == R.id.login_forget_pass) {
            // Opens the password-recovery page in MyWebActivity, passing its address as the url
            // extra.
            Intent ii = new Intent(context, MyWebActivity.class);
            ii.putExtra("url", "http://portal.example/phone/member/find");
            startActivity(ii);
        } else if (id == R.id.bind_back) {
            finish();
        } else if (id == R.id.login_forget_pass) {
            Intent i = new Intent(context, MyWebActivity.class);
            i.putExtra("url", "http://portal.example/phone/member/find");
            startActivity(i);
        }
    }

    private void bindOkHttp() {
        // The fields are read when the button is tapped, and nothing is checked before the
        // request, so an empty field is sent as an empty string.
        user = userEt.getText().toString();
        pwd = pwdEt.getText().toString();
        Log.i("TAG", "openId :: ===" + openId+
                "\nfrom :: ===" + from +
        "\nblind :: ===" +blind );
        OkHttpUtils.post().url(Api.LOGIN).
                addParams("user", user).
                addParams("pwd", pwd).
                addParams("openid", openId).
                addParams("from", from).
                addParams("blind", blind).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or HTTP failure only passes a connection-failure message to
                        // LogUtils.showMsg, and the screen stays open.
                        LogUtils.showMsg(context, "网络连接失败");
                    }

                    @Override
                    public void onResponse(String s, int id) {
                        Log.i("TAG", "String :: =======" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // optString yields an empty string when status is absent, so a reply
                            // without it is handled like a failed bind and nothing happens.
                            String status = jsonObject.optString("status");
                            if ("1".equals(status)) {
                                Intent ii = new Intent(context, MainActivity.class);
                                // The coordinates become strings by concatenation with an empty
                                // string, so MainActivity receives them as string extras.
                                ii.putExtra("lat", SplashActivity.mCurrentLat + "");
                                ii.putExtra("lng", SplashActivity.mCurrentLon + "");
                                ii.putExtra("district", SplashActivity.district);
                                startActivity(ii);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged.
                            e.printStackTrace();
                        }
                    }
                });


    }
}
