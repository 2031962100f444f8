/*
 * Base for activities: onCreate sets the layout and then calls the view, data and listener hooks,
 * in that order, so subclasses can rely on views existing in initData. Clicks from any view that
 * uses this activity as its listener go to onViewClick.
 */
package com.ixledex.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 功能: Activity基类
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置布局
        setContentView(getLayoutResId());
        //初始化控件
        initView(savedInstanceState);
        initData(getIntent(), savedInstanceState);
        //设置监听器
        setListener();
    }




    protected abstract void setListener();

    protected abstract void initData(Intent intent, Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int getLayoutResId();

    protected abstract void onViewClick(View v);

    /**
     * The cast is unchecked, so the caller's target type chooses T, and a mismatched view type
     * fails with ClassCastException at the assignment.
     */
    protected final < T extends View > T findView(int id) {
        return ( T ) findViewById(id);
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    protected void hideSoftInput() {
        // peekDecorView returns null before the window's decor exists, and in that case there is
        // no token to hide the keyboard with.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
