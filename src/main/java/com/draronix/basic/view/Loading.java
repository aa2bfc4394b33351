/*
 * Keeps one shared progress dialog for the app. show creates it on AppManager.activity and sets
 * AppManager.isPost; close clears the flag and dismisses the dialog.
 */
package com.draronix.basic.view;

import android.app.Dialog;

import com.draronix.basic.view.dialog.CustomProgressDialog;

import zzsk.com.basic_module.manager.AppManager;

public class Loading {
    private static Dialog cusdialog;

    /**
     * One close ends the dialog however many show calls came before. Nulling the field lets the
     * next show build a fresh one.
     */
    public static void close() {
        try {
            AppManager.isPost = false;
            if (cusdialog != null) {
                cusdialog.dismiss();
                cusdialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show() {
        try {
            AppManager.isPost = true;
            // The flag is set even when a dialog is already open. In that case the existing dialog
            // stays and any new text is ignored.
            if (cusdialog == null) {
                cusdialog = new CustomProgressDialog().init(AppManager.activity, "");
                cusdialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(String text) {
        try {
            AppManager.isPost = true;
            if (cusdialog == null) {
                cusdialog = new CustomProgressDialog().init(AppManager.activity, text);
                cusdialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
