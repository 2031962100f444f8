/*
 * Gives each fragment a fixed setup order: its layout from getLayoutResId is inflated, then, once
 * the view exists, initView, initData and setListener run in that order, and every click this
 * fragment listens to is passed to onViewClick.
 */
package com.ixledex.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能: Fragment基类, the fragment twin of BaseActivity
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflates without attaching, since the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //设置布局
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化控件
        initView(savedInstanceState);
        // Arguments are null when none were set, and savedInstanceState is null on a first
        // creation.
        initData(getArguments(), savedInstanceState);
        //设置监听器
        setListener();
    }

    protected abstract void setListener();

    protected abstract void initData(Bundle arguments, Bundle savedInstanceState);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int getLayoutResId();

    protected abstract void onViewClick(View v);

    /**
     * The cast is unchecked, like BaseActivity's; it looks in this fragment's view.
     */
    protected final < T extends View > T findView(int id) {
        return ( T ) getView().findViewById(id);
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }
}
