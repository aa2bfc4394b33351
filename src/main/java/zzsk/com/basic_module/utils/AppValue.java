/*
 * Reads this app's own label, version code and version name from the PackageManager through the
 * shared AppManager.context, which must be set before any call. Each method catches failures and
 * returns a fallback value instead of throwing.
 */
package zzsk.com.basic_module.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import zzsk.com.basic_module.manager.AppManager;

public class AppValue {

    //方法:获取App名称
    public static synchronized String getAppName() {
        try {

            String packageName = AppManager.context.getPackageName();
            PackageInfo packageInfo = AppManager.context.getPackageManager().getPackageInfo(packageName, 0);
            // labelRes is the resource id of the manifest label; on any exception, including a
            // missing context, the method returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return AppManager.context.getResources().getString(labelRes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    //方法:获取App版本号
    public static int getVerSionCode() {

        int vervionCode = 0;

        String packageName = AppManager.context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = AppManager.context.getPackageManager().getPackageInfo(packageName, 0);
            vervionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stays 0 when the package lookup fails.
        return vervionCode;


    }

    //方法:获取App版本名
    public static String getVerSionName() {

        String vervionName = "";

        try {
            String packageName = AppManager.context.getPackageName();
            PackageInfo packageInfo = AppManager.context.getPackageManager().getPackageInfo(packageName, 0);
            vervionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the caller gets the exception text as the version name, not an empty
            // string.
            return e.toString();
        }


        // String.valueOf turns a null versionName into the text "null".
        return String.valueOf(vervionName);


    }


}
