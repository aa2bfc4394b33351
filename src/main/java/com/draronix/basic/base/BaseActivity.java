/*
 * Base screen that other activities extend. onCreate inflates a shared layout, locks portrait,
 * sets the status bar colours and registers the activity with ActivityManager. It also publishes
 * the activity and the application context to static AppManager fields that fragments and image
 * loaders read, and onRestart publishes them again. Subclasses call setToolBar or setToolBarWhite
 * to wire a toolbar found in the current content, and showLoadingDialog and dismissLoadingDialog
 * share the cusdialog field that onDestroy also closes. initRefresh calls install to set
 * library-wide header and footer defaults, then wires a layout with the id refreshLayout if the
 * content has one.
 */
package com.draronix.basic.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.view.dialog.CustomProgressDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.zhy.http.okhttp.OkHttpUtils;

import me.jessyan.autosize.internal.CustomAdapt;

import zzsk.com.basic_module.ActivityManager;
import zzsk.com.basic_module.common.StatusBarCompat;
import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.view.image_dialog.Config;

/**
 * Implementing CustomAdapt lets the screen-size adaptation library scale this activity using the
 * values from isBaseOnWidth and getSizeInDp below.
 */
public class BaseActivity extends AppCompatActivity implements CustomAdapt {

    /**
     * Set to this in onCreate and onRestart; the loading dialog is built on it, so it must be
     * assigned before showLoadingDialog runs.
     */
    public Activity activity;
    /**
     * Holds the application context, not the activity, so it outlives this screen.
     */
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // initRefresh runs inside this method, so it searches the content set here, before any
        // later setContentView in a subclass replaces it.
        setContentView(R.layout.activity_base);

        // The status bar colour is set twice in a row; the StatusBarCompat call below runs last.
        AppManager.setStatusBarColor(this, getResources().getColor(R.color.transparent));


        // Locks every subclass to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarCompat.compat(this, getResources().getColor(R.color.heise));
        activity = this;
        context = getApplicationContext();
        // Paired with popActivity in onDestroy, so each instance is registered once and removed
        // once.
        ActivityManager.getInstance().pushActivity(this);
        // These statics are read by LazyLoadFragment and GlideImageLoaderStartImage, so they
        // follow the most recently created or restarted activity.
        AppManager.activity = this.activity;
        AppManager.context = this.context;
        // Stores the display's pixel size in the static Config fields before the refresh setup.
        initScreenSize();
        //加载下拉刷新
        initRefresh();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Another activity's onCreate may have overwritten the statics while this one was stopped;
        // reassigning them here keeps fragments from building dialogs on that other activity.
        AppManager.activity = this;
        AppManager.context = getApplicationContext();
        activity = this;
        context = getApplicationContext();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().popActivity(this);
        // The dialog is dismissed and cleared only when it is still showing, because its window
        // belongs to this activity.
        if (cusdialog != null) {
            if (cusdialog.isShowing()) {
                cusdialog.dismiss();
                cusdialog = null;
            }

        }
        // Cancels the OkHttp requests tagged with this activity, the one being destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    protected void onStart() {
        super.onStart();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the screen; other items go on to the fragments' handlers.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same steps as setToolBar, but with the _white ids and the ic_back_24dp icon; the content
     * holding toolbar_white must be set first, because the toolbar is used without a null check.
     */
    public void setToolBarWhite(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar_white);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The action bar's own title is turned off; the text goes into tv_title1 when the
            // layout has that view.
            actionBar.setDisplayShowTitleEnabled(false);
        }
        TextView tvTitle2 = findViewById(R.id.tv_title2_white);
        if (tvTitle2 != null) {
            // The second title view is hidden on every screen that uses this toolbar.
            tvTitle2.setVisibility(View.GONE);
        }
        TextView tvTitle1 = findViewById(R.id.tv_title1_white);
        if (tvTitle1 != null) {
            tvTitle1.setText(title);
        } else {
            toolbar.setTitle(title);
        }
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Back navigation simply finishes the activity, the same as the home item in
                // onOptionsItemSelected.
                finish();
            }
        });
        AppBarLayout appBarLayout = findViewById(R.id.abl_toll_white);

        if (appBarLayout != null) {
            // Pads the app bar's top by the value AppManager.getAndroidBarHeight returns; this
            // step is skipped when the layout has no abl_toll_white.
            appBarLayout.setPadding(0, AppManager.getAndroidBarHeight(this), 0, 0);
        }
    }

    /**
     * Wires the default toolbar ids as the action bar, puts the title in tv_title1 and makes the
     * back arrow finish the screen.
     */
    public void setToolBar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        TextView tvTitle2 = findViewById(R.id.tv_title2);
        if (tvTitle2 != null) {
            tvTitle2.setVisibility(View.GONE);
        }
        TextView tvTitle1 = findViewById(R.id.tv_title1);

        if (tvTitle1 != null) {

            tvTitle1.setText(title);

        } else {
            toolbar.setTitle(title);

        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        AppBarLayout appBarLayout = findViewById(R.id.abl_toll);

        if (appBarLayout != null) {
            appBarLayout.setPadding(0, AppManager.getAndroidBarHeight(this), 0, 0);
        }
    }

    /**
     * setToolBar runs first, so the toolbar is already the action bar; color is a resolved ARGB
     * int, not a resource id.
     */
    public void setToolBar(String title, int color) {
        setToolBar(title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
    }

    /**
     * 加载dialog
     */
    public Dialog cusdialog;

    public void showLoadingDialog() {
        try {
            // isPost is set to true even when a dialog already exists.
            AppManager.isPost = true;
            // Only the first call creates and shows a dialog, so repeated calls don't stack
            // dialogs, and one dismissLoadingDialog closes it no matter how many show calls came
            // before.
            if (cusdialog == null) {
                cusdialog = new CustomProgressDialog().init(activity, "");
                cusdialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoadingDialog() {
        try {
            // Clears isPost and drops the reference, so the next showLoadingDialog builds a fresh
            // dialog.
            AppManager.isPost = false;
            if (cusdialog != null) {
                cusdialog.dismiss();
                cusdialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        // false makes the adaptation library scale by screen height.
        return false;
    }

    @Override
    public float getSizeInDp() {
        // With height-based scaling, the full screen height is treated as 667 dp, so a view 667 dp
        // tall fills it.
        return 667;
    }

    protected void initScreenSize() {
        // 获取屏幕的实际尺寸

        DisplayMetrics dm = new DisplayMetrics();
        // Each activity's onCreate overwrites these static values with the default display's pixel
        // size.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Config.EXACT_SCREEN_HEIGHT = dm.heightPixels;
        Config.EXACT_SCREEN_WIDTH = dm.widthPixels;
    }

    /**
     * 跳转Activity
     */
    public void ToActivity(Class target) {
        // Starts target with a plain explicit Intent that carries no extras or flags.
        startActivity(new Intent(this, target));
    }

    private void initRefresh() {
        /**
         * 设置默认的刷新头和刷新尾
         */
        install();

        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Without a refreshLayout in the content, this method only installs the defaults.
        if (refreshLayout != null) {
            // Starts the refresh animation as soon as the screen is created.
            refreshLayout.autoRefresh();
            refreshLayout.setOnMultiListener(new SimpleMultiListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // No data is loaded here; the header just closes after 2000 ms, and footer
                    // load-more below closes the same way.
                    refreshLayout.finishRefresh(2000);
                }

                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    refreshLayout.finishLoadMore(2000);
                }

                @Override
                public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
                    // When a load-more has finished and the layout goes idle, it refreshes once
                    // more and detaches this listener, so later refresh and load-more gestures are
                    // no longer closed by these handlers.
                    if (oldState == RefreshState.LoadFinish && newState == RefreshState.None) {
                        refreshLayout.autoRefresh();
                        refreshLayout.setOnMultiListener(null);
                    }
                }
            });
        }

    }

    /**
     * Sets process-wide static defaults for every SmartRefreshLayout created afterwards. Each
     * activity's onCreate reinstalls them, so the last one wins; being static, they hold no activity.
     */
    private static void install() {
        // The creator runs for each new layout and gets that layout's context.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                ClassicsHeader header = new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.FixedBehind);
                // Reads resources through the context passed in.
                header.setProgressDrawable(context.getResources().getDrawable(R.drawable.loading));
                header.setDrawableMarginRight(20);
                header.setDrawableArrowSize(20);
                // The header's finish animation lasts 500 ms.
                header.setFinishDuration(500);
                header.setDrawableProgressSize(20);
                header.setPrimaryColorId(R.color.white);
                header.setAccentColorId(R.color.gray);
                return header;
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                // Lets load-more fire even when the content doesn't fill the screen; this is set
                // on each layout as its footer is created.
                layout.setEnableLoadMoreWhenContentNotFull(true);

                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                classicsFooter.setBackgroundResource(android.R.color.white);
                // With the Scale style, the footer scales as it is pulled rather than keeping a
                // fixed size.
                classicsFooter.setSpinnerStyle(SpinnerStyle.Scale);
                return classicsFooter;
            }
        });
    }

}
