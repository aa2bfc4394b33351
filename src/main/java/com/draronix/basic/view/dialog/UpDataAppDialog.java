/*
 * Update prompt with a title, a message, a ButtonProgressBar that can show download progress, and
 * a close icon. It cannot be cancelled, so it closes only through an explicit dismiss. The yes
 * listener receives the button itself, so the caller can drive its progress, and setCurrentText
 * swaps the text and handler for the next step. dismiss also calls lighton when the dialog was
 * built from an Activity.
 */
package com.draronix.basic.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.basic.utils.brodcast.MyBroadcast;

import zzsk.com.basic_module.utils.MWindowManager;
import zzsk.com.basic_module.view.ButtonProgressBar;

/**
 * 新版本提示框：说明、带下载进度的按钮和关闭按钮(关闭经 MyBroadcast 发出"关闭")
 */
public class UpDataAppDialog extends Dialog {
    private TextView tvTitle;
    private TextView tvMessage;
    private ButtonProgressBar bpbYes;
    private ImageView ivClose;
    private onYesOnclickListener yesOnclickListener;
    /**
     * Kept for the close broadcast and for the Activity check in dismiss.
     */
    private Context context;

    public UpDataAppDialog(final Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_updata_app);
        // Neither the back key nor an outside tap closes the update prompt.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvTitle = findViewById(R.id.tv_updata_title);
        tvMessage = findViewById(R.id.tv_updata_message);
        bpbYes = findViewById(R.id.bpb_updata_yes);
        ivClose = findViewById(R.id.iv_updata_close);
        bpbYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick(bpbYes);
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon does not dismiss the dialog. It only sends 关闭 through MyBroadcast, so a
                // registered receiver has to react.
                MyBroadcast.send(context, "关闭");
            }
        });
    }

    public UpDataAppDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public UpDataAppDialog setMessage(String message) {
        tvMessage.setText(message);
        return this;
    }

    public UpDataAppDialog setYesOnclickListener(String text, onYesOnclickListener listener) {
        bpbYes.setText(text);
        this.yesOnclickListener = listener;
        return this;
    }

    /**
     * 换掉按钮文字和点击事件(如下载完成后的"安装")
     */
    public void setCurrentText(String text, onYesOnclickListener listener) {
        bpbYes.setText(text);
        this.yesOnclickListener = listener;
    }

    public void isShowClose(boolean show) {
        // GONE removes the icon from the layout. With it hidden, the dialog closes only through
        // whatever the yes listener does.
        ivClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // lighton runs only for an Activity context; any other context skips it.
        if (context instanceof Activity) {
            MWindowManager.init((Activity) context).lighton();
        }
    }

    public interface onYesOnclickListener {
        void onYesClick(ButtonProgressBar buttonProgressBar);
    }
}
