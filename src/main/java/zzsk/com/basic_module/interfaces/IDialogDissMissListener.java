/*
 * Callback told, through a flag, whether a dialog has been dismissed.
 */
package zzsk.com.basic_module.interfaces;

/**
 * 对话框关闭监听
 */
public interface IDialogDissMissListener {
    void dismissState(boolean isDismiss);
}
