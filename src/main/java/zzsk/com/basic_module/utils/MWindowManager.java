/*
 * Wraps one Activity and dims or restores its whole window by setting the window alpha. init is
 * the only way to create an instance.
 */
package zzsk.com.basic_module.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 弹框时窗口变暗/恢复
 */
public class MWindowManager {
    private final Activity activity;

    private MWindowManager(Activity activity) {
        this.activity = activity;
    }

    public static MWindowManager init(Activity activity) {
        return new MWindowManager(activity);
    }

    /** 变暗 */
    public void lightoff() {
        setAlpha(0.5f);
    }

    /** 恢复亮度 */
    public void lighton() {
        setAlpha(1f);
    }

    private void setAlpha(float alpha) {
        // With a null activity, both lightoff and lighton do nothing.
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // The changed attributes are written back so the new alpha applies to the window.
        activity.getWindow().setAttributes(lp);
    }
}
