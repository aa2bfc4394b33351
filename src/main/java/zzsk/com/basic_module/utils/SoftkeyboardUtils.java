/*
 * Shows and hides the soft keyboard through InputMethodManager, and reports the Enter, Done or
 * Send key of an EditText to a callback. showJianPan and closeJianPan get the service from
 * AppManager.activity, while showKeyboard uses the activity it is given.
 */
package zzsk.com.basic_module.utils;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import zzsk.com.basic_module.manager.AppManager;

//显示软键盘的输入框
public class SoftkeyboardUtils {
    /**
     * 推起键盘
     */
    public static void showJianPan(EditText editText) {

        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) AppManager.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; a null EditText
            // does nothing.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }

    }

    /**
     * 关闭键盘
     */
    public static void closeJianPan(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) AppManager.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding needs the token of the view's window; flags 0 hide the keyboard however it
            // was shown.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

    }

    //显示或隐藏键盘
    public static void showKeyboard(final Activity context, final boolean showKeyboard) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (manager == null) {
            return;
        }

        if (showKeyboard) {
            // With no focused view there is nothing to attach the keyboard to, so it is toggled
            // instead.
            if (context.getCurrentFocus() != null) {
                manager.showSoftInput(context.getCurrentFocus(), 0);
            } else {
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            if (context.getCurrentFocus() != null) {
                manager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                manager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            }
        }

    }

    //文本用户输入完了的监听的回调
    public static void onEnterListener(EditText editText, onClickEnterListener enterListener) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event.getAction())) {
                    enterListener.onClick();
                }
                // Returning false leaves the action unconsumed, so the system's default handling
                // for it still runs.
                return false;
            }
        });
    }

    public interface onClickEnterListener {
        void onClick();
    }

}
