/*
 * Sets AppManager.isInstall to true when an added or replaced package broadcast names this app;
 * other actions and packages are ignored.
 */
package com.draronix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zzsk.com.basic_module.manager.AppManager;

/**
 * 本应用的包被安装或替换后标记 AppManager.isInstall
 */
public class InstalledReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            // Package broadcast data is a package URI whose scheme-specific part is the package
            // name, which is compared here with this app's own.
            if (intent.getData() != null && context.getPackageName().equals(intent.getData().getSchemeSpecificPart())) {
                AppManager.isInstall = true;
            }
        }
    }
}
