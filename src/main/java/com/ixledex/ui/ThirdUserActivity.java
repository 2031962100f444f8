/*
 * Lets a user who signed in through a third party either bind an existing account or register a
 * new one. Binding opens ThirdBindActivity with the platform user ID and code from
 * ThirdLoginActivity's static fields. Registering opens a web page in MyWebActivity.
 */
package com.ixledex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ixledex.R;
import com.ixledex.base.BaseActivity;

public class ThirdUserActivity extends BaseActivity {

    private Button alreadyBtn, registerBtn;
    private Context context = this;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_third_user;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        alreadyBtn = findView(R.id.login_already);
        registerBtn = findView(R.id.login_register);
    }

    @Override
    protected void initData(Intent intent, Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        alreadyBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.login_already:
                Log.i("TAG", "already :: ====" + ThirdLoginActivity.userID + "\nplat :: ====" + ThirdLoginActivity.plat);
                Intent ii = new Intent(context, ThirdBindActivity.class);
                // If no third-party sign-in has completed, userID, and possibly plat, are still
                // null and are passed on as null extras.
                ii.putExtra("openid", ThirdLoginActivity.userID);
                ii.putExtra("from", ThirdLoginActivity.plat);
                // blind is fixed at "2" here, while password login in ThirdLoginActivity sends
                // "0"; ThirdBindActivity forwards it to the server unchanged.
                ii.putExtra("blind","2");
                startActivity(ii);
                break;
            case R.id.login_register:
                Intent i = new Intent(context, MyWebActivity.class);
                i.putExtra("url", "http://portal.example/phone/member/register");
                startActivity(i);
                break;
        }
    }
}
