/*
 * Holds process-wide static fields that other code reads and writes, plus two status-bar helpers
 * that act on the Activity passed in.
 */
package zzsk.com.basic_module.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 当前界面与全局状态
 */
public class AppManager {
    /** 当前界面 */
    public static Activity activity;
    /** 应用上下文 */
    public static Context context;
    /** 是否正在请求 */
    public static boolean isPost;
    /** 安装包是否已下载好 */
    public static boolean isInstall;

    /**
     * 状态栏透明(沉浸)并设置颜色
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Clearing the translucent flag and drawing the bar background lets setStatusBarColor
            // take effect; the layout flags let content extend beneath the status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 状态栏高度(px)
     */
    public static int getAndroidBarHeight(Activity activity) {
        // Looks up the platform status_bar_height dimension by name; an identifier of 0 means it
        // was not found, and 0 px is returned.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
