/*
 * Checks under Robolectric that PermissionUtil.requestPerssions handles a denied camera permission
 * in two cases: when the permission was never asked and when it was denied once. In both it
 * returns false and issues the system permission request, not the app-details settings screen.
 * Once the permission is granted it returns true. Each loop pass reruns setUp, so it works on a
 * new activity and shadow.
 */
package zzsk.com.basic_module.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** PermissionUtil's system request for a missing permission (never asked or denied once) and the granted branch. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    private Activity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadow = shadowOf(activity);
        // Every fresh activity starts with the camera permission denied, so each pass begins from
        // the missing-permission case.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void missingPermissionGetsTheSystemRequestWhetherAskedBeforeOrNot() {
        // false models a permission never asked before and true one denied once; the shadow
        // package manager reports this through the rationale flag.
        for (boolean deniedOnce : new boolean[]{false, true}) {
            // Rebuilding the activity keeps the previous pass's requested-permission and
            // started-activity records out of this pass.
            setUp();
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, deniedOnce);
            assertFalse(PermissionUtil.requestPerssions(activity, 12, Manifest.permission.CAMERA));
            assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
            // Neither case may send the user to the app-details settings screen in place of the
            // system request.
            assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadow.getNextStartedActivityForResult().intent.getAction());
        }

        // Granting on the activity left by the last loop pass flips the result to true without a
        // new request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtil.requestPerssions(activity, 12, Manifest.permission.CAMERA));
    }
}
