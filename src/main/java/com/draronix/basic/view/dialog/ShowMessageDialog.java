/*
 * Single-button message dialog used fluently. init builds the dialog and wires its views, the
 * setters fill title, message, button text and button style, and show displays it. The button runs
 * the listener and then dismisses. Every dismissal, by the button or the back key, calls lighton
 * on the activity's MWindowManager. The setters write straight to the views, so they work before
 * or after show.
 */
package com.draronix.basic.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draronix.R;

import zzsk.com.basic_module.utils.MWindowManager;

/**
 * 提示框：标题、内容和一个按钮；按钮先调用 OnYesOnclickListener 再关闭
 */
public class ShowMessageDialog {
    private Dialog dialog;
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvYes;
    private OnYesOnclickListener yesOnclickListener;

    private ShowMessageDialog(final Activity activity) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_message);
        tvTitle = dialog.findViewById(R.id.tv_dialog_title);
        tvMessage = dialog.findViewById(R.id.tv_dialog_message);
        tvYes = dialog.findViewById(R.id.tv_dialog_yes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
                // The listener runs while the dialog is still showing; dismissal follows it.
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs on every way the dialog closes, not only the button.
                MWindowManager.init(activity).lighton();
            }
        });
    }

    public static ShowMessageDialog init(Activity activity) {
        return new ShowMessageDialog(activity);
    }

    public ShowMessageDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public ShowMessageDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public ShowMessageDialog setBtnStr(String text) {
        tvYes.setText(text);
        return this;
    }

    /**
     * true：白底按钮、主题色文字；false：主题色按钮、白色文字
     */
    public ShowMessageDialog setChangeWhite(boolean white) {
        // Replaces any background drawable the layout gave the button with a plain color.
        tvYes.setBackgroundResource(white ? R.color.white : R.color.titlecolor);
        tvYes.setTextColor(dialog.getContext().getResources().getColor(white ? R.color.titlecolor : R.color.white));
        return this;
    }

    public ShowMessageDialog setYesOnclickListener(OnYesOnclickListener listener) {
        this.yesOnclickListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnYesOnclickListener {
        void onYesClick();
    }
}
