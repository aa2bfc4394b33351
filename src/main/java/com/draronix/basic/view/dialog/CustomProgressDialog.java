/*
 * Builds a loading dialog with a spinner layout and an optional message. Each init call creates a
 * new Dialog that the caller must show and later dismiss.
 */
package com.draronix.basic.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.draronix.R;

/**
 * 加载中对话框：转圈和一行可选文字
 */
public class CustomProgressDialog {

    public Dialog init(Activity activity, String msg) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_progress);
        TextView tvMsg = dialog.findViewById(R.id.tv_loading_msg);
        // A null or empty msg removes the text line.
        if (msg == null || msg.isEmpty()) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
        }
        // Neither the back key nor an outside tap closes it; only the caller's dismiss does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
