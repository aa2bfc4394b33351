/*
 * Shared static screen height and width in pixels, zero until something assigns them.
 */
package zzsk.com.basic_module.view.image_dialog;

/**
 * 屏幕尺寸(px)，由界面启动时写入
 */
public class Config {
    public static int EXACT_SCREEN_HEIGHT;
    public static int EXACT_SCREEN_WIDTH;
}
