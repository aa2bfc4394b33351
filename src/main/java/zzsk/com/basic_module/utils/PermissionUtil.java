/*
 * Wraps Android runtime permissions for an Activity. requestPerssions works out which of the given
 * permissions are missing. It then either opens the app's system settings page or asks the system
 * for the missing ones under requestCode. The answer comes back later to the Activity, which
 * should pass it to onRequestPermissionsResult; that method splits it into granted and denied
 * lists for the callbacks. Below API 23 every check treats permissions as held, and the
 * get...Permissions helpers only choose the permission set handed to requestPerssions.
 */
package zzsk.com.basic_module.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    //动态权限返回回调
    public interface OnRequestPermissionsResultCallbacks {
        /**
         * Receives only the granted permissions; isAll is true when none of the requested ones
         * were denied.
         */
        void onPermissionsGranted(int requestCode, List<String> perms, boolean isAll);

        /**
         * Receives only the denied permissions; isAll is true when none were granted, and both
         * methods may run for one result.
         */
        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAll);
    }

    //检测是否有如下的权限
    public static boolean hasPermissons(@NonNull Activity activity, @NonNull String... permissions) {
        boolean hasPermission = true;
        //判断当前安卓版本
        if (needCheckPermission()) {
            for (String perm : permissions) {
                // Stops at the first missing permission; an empty permissions array leaves the
                // result true.
                if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {//判断当前权限是否开启
                    hasPermission = false;
                    break;
                }
            }
        }
        return hasPermission;
    }

    //判断是否需要动态检查权限(sdk>=23)
    private static boolean needCheckPermission() {
        // Runtime permissions exist from Android 6.0 (API 23); below it they are granted at
        // install time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    //权限回调函数
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull OnRequestPermissionsResultCallbacks callbacks) {
        //PermissionUtil.requestPerssions();的回调
        List<String> grantePermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        // permissions and grantResults are parallel arrays from the system, matched by index.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantePermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
            }
        }

        // Nothing is reported when callbacks is null, and when both arrays are empty (an
        // interrupted request) neither callback runs.
        if (callbacks != null) {
            if (!grantePermissions.isEmpty())
                callbacks.onPermissionsGranted(requestCode, grantePermissions, deniedPermissions.isEmpty());
            if (!deniedPermissions.isEmpty())
                callbacks.onPermissionsDenied(requestCode, deniedPermissions, grantePermissions.isEmpty());
        }

    }

    //跳转到权限设置界面
    public static void startApplicationDetailsSettings(@NonNull Activity activity, int requestCode) {
        Toast.makeText(activity, "点击权限，并打开全部权限", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:<app package>" URI makes the settings screen open on this app's own detail
        // page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The return from the settings screen arrives in the Activity's onActivityResult with this
        // requestCode, not in onRequestPermissionsResult.
        activity.startActivityForResult(intent, requestCode);

    }

    //获取没有的权限
    public static List<String> getDeniedPermissions(@NonNull Activity activity, @NonNull String... permissions) {
        if (needCheckPermission()) {//sdk>=23
            List<String> needRequestPermissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    needRequestPermissionList.add(permission);
                }
            }

            if (!needRequestPermissionList.isEmpty()) {
                return needRequestPermissionList;
            }
        }
        // Returns null rather than an empty list, both below API 23 and when nothing is missing,
        // so callers must check for null.
        return null;
    }

    //判断是否被永久拒绝
    public static boolean deniedRequestPermissonsAgain(@NonNull Activity activity, @NonNull String... permissions) {
        if (needCheckPermission()) {//sdk>=23
            // In requestPerssions this runs only after hasPermissons has found a missing
            // permission, so the list is non-null on that path.
            List<String> deniedPermissionList = getDeniedPermissions(activity, permissions);
            for (String permission : deniedPermissionList) {
                //r如果这个权限总是不给予这个权限了，说明你这个权限被ban，引导用户手动设置权限
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 请求权限
     */
    public static boolean requestPerssions(Activity activity, int requestCode, String... permissions) {
        boolean isOpen = true;
        // Returning true means every permission is already held, or the device is below API 23, so
        // the caller can go on at once.
        if (!needCheckPermission() || hasPermissons(activity, permissions)) {
            return isOpen;
        } else {
            /*************永久被拒绝权限*****************/
            if (deniedRequestPermissonsAgain(activity, permissions)) {//权限回显
                PermissionUtil.startApplicationDetailsSettings(activity, requestCode);
                isOpen = false;
                /*************权限未开启*****************/
            } else {
                //需要请求的权限集合
                List<String> deniedPermissions = getDeniedPermissions(activity, permissions);
                if (deniedPermissions == null) {
                    isOpen = false;
                } else {
                    isOpen = false;
                    // Only the missing permissions are asked for; the answer arrives later in the
                    // Activity's onRequestPermissionsResult with the same requestCode, so false
                    // here means the result is still pending.
                    ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);//请求权限
                }
            }
        }
        return isOpen;

    }

    //获取外部存储权限
    public static boolean getExternalStoragePermissions(@NonNull Activity activity, int requestCode) {
        return requestPerssions(activity, requestCode, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    //获取相机的权限
    public static boolean getCameraPermissions(@NonNull Activity activity, int requestCode) {
        // Camera is requested together with storage read and write, so all three must already be
        // held for a true result.
        return requestPerssions(activity, requestCode, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    //获取录音的权限
    public static boolean getAudioPermissions(@NonNull Activity activity, int requestCode) {
        // Recording is likewise bundled with storage read and write.
        return requestPerssions(activity, requestCode, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    //拨打电话权限
    public static boolean getCallPhonePermissions(@NonNull Activity activity, int requestCode) {
        return requestPerssions(activity, requestCode, Manifest.permission.CALL_PHONE);

    }


    //发送短信的权限
    public static boolean getSendSMSPermissions(@NonNull Activity activity, int requestCode) {
        return requestPerssions(activity, requestCode, Manifest.permission.SEND_SMS);

    }

    //获取联系人权限
    public static boolean getContactsPermissions(@NonNull Activity activity, int requestCode) {
        return requestPerssions(activity, requestCode, Manifest.permission.READ_CONTACTS);

    }

    //获取定位权限
    public static boolean getLocationPermissions(@NonNull Activity activity, int requestCode) {
        return requestPerssions(activity, requestCode, Manifest.permission.ACCESS_COARSE_LOCATION);

    }

}
