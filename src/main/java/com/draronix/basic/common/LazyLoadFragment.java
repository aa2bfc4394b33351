/*
 * Fragment base that defers data loading until its view exists and it is marked visible.
 * onCreateView and setUserVisibleHint both call isCanLoadData, which runs lazyLoad when the
 * fragment is visible and releaseResources when it is hidden after a load. onCreateView inflates
 * getLayoutId, binds ButterKnife views and copies context and activity from the static AppManager
 * fields. onDestroyView unbinds and resets both flags, so a recreated view loads again.
 */
package com.draronix.basic.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import zzsk.com.basic_module.manager.AppManager;

public abstract class LazyLoadFragment extends Fragment {

    protected final String tag = "LazyLoadFragment";
    protected boolean viewCreated = false;//view是否被创建
    protected boolean dataLoaded = false;//是否已经加载过数据
    public Handler handler;
    // 这个对象代表的是当前的.xml文件
    public View fragmentview;
    // 用于界面context的对象
    public Context context;
    // 用于创建此界面的Activity的对象.
    public Activity activity;
    //解绑生成的Unbinder
    Unbinder unbinder;

    private void isCanLoadData() {
        // setUserVisibleHint can arrive before onCreateView; this check returns early then, and
        // the call at the end of onCreateView loads instead.
        if (!viewCreated) {
            return;//如果视图没有被创建则不去加载数据
        }
        if (getUserVisibleHint()) {//判断Fragment是否是可见的，可见的时候再加载数据
            lazyLoad();
            // dataLoaded only decides whether releaseResources runs on hide; it doesn't stop
            // lazyLoad from running on each visible hint.
            dataLoaded = true;
        } else {
            if (dataLoaded)// 不可见且已经加载过数据时释放资源
            {
                releaseResources();//释放资源
            }
        }
    }

    protected abstract void lazyLoad();

    protected View getFragmentView() {
        return fragmentview;
    }

    protected void releaseResources()//释放资源
    {
        // Clears every pending callback and message when a subclass has set handler, then requests
        // finalization and garbage collection.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);//清空Handler队列里面的消息
        }
        System.runFinalization();
        System.gc();
    }

    protected abstract int getLayoutId();//子类要加载的layout

    protected <T extends View> T findView(int resId) {
        // Only valid after onCreateView has set fragmentview; before that this throws
        // NullPointerException.
        return getFragmentView().findViewById(resId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentview = inflater.inflate(getLayoutId(), container, false);
        //调用ButterKnife的bind方法绑定Fragment和view
        unbinder = ButterKnife.bind(this, fragmentview);
        // These are taken from AppManager, not getActivity, so they point at whichever activity
        // last set the statics.
        context = AppManager.context;
        activity = AppManager.activity;
        viewCreated = true;
        isCanLoadData();
        return fragmentview;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onCreateView, so this relies on the view having been created.
        unbinder.unbind();
        viewCreated = false;
        dataLoaded = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.runFinalization();
        System.gc();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshed on every visibility change, before isCanLoadData may build dialogs on them.
        context = AppManager.context;
        activity = AppManager.activity;
        isCanLoadData();
    }


}
