/*
 * Static helpers that report messages to the developer through Logcat at error level, or to the
 * user through a Snackbar or a Toast on the shared AppManager.context.
 */
package zzsk.com.basic_module.utils;

import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zzsk.com.basic_module.manager.AppManager;

//消息信息回显的
public class ShowUtils {
    //方法：通过Log日志输出
    public static void showLog(String msg) {
        Log.e("devlog", msg);
    }

    //方法:Snackbar 的消信息提示
    public static void showSnackBar(View view, String msg) {
        // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed or replaced.
        Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE).show();
    }

    //方法:异常信息提示
    public static void showErrorLog(Exception e) {
        Log.e("devlog_error", Log.getStackTraceString(e));
    }

    //吐司提示短信息
    public static void showToast(String msg) {
        if (AppManager.context != null) {
            Toast.makeText(AppManager.context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
