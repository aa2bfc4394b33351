/*
 * Fragment base that adds a loading dialog, navigation and toast helpers on top of
 * LazyLoadFragment; it inflates title_bar by default and does nothing in lazyLoad. The dialog is
 * built on the activity that LazyLoadFragment copies from AppManager, and onDestroy dismisses it
 * if it is still showing.
 */
package com.draronix.basic.base;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.draronix.R;
import com.draronix.basic.common.LazyLoadFragment;
import com.draronix.basic.view.dialog.CustomProgressDialog;

public class BaseFragment extends LazyLoadFragment {

    public Dialog cusdialog;
    public boolean isLazyload = false;


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cusdialog != null) {
            if (cusdialog.isShowing()) {
                cusdialog.dismiss();
            }
        }

    }

    /**
     * Left empty, so until a subclass overrides it, the lazy-load path only marks the data as
     * loaded.
     */
    @Override
    protected void lazyLoad() {


    }


    /**
     * 显示ProssDialog
     */
    public void showProssDialog() {
        try {
            // A dialog still showing is kept, so overlapping calls share the one that
            // dismissProssDialog closes. activity comes from AppManager through LazyLoadFragment.
            if (cusdialog == null || !cusdialog.isShowing()) {
                cusdialog = new CustomProgressDialog().init(activity, "");
            }
            if (!cusdialog.isShowing()) {
                cusdialog.show();

            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 关闭prossDialog
     */
    public void dismissProssDialog() {
        try {
            if (cusdialog != null) {
                // Dismisses the dialog but keeps the reference; the next showProssDialog sees it
                // isn't showing and builds a new one.
                cusdialog.dismiss();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转Activity
     */
    public void ToActivity(Class target) {
        startActivity(new Intent(getActivity(), target));
    }

    /**
     * Toast
     */
    public void Toast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }


    /**
     * 获取布局
     */
    @Override
    protected int getLayoutId() {
        // Subclasses override this to inflate their own layout.
        return R.layout.title_bar;
    }

}
