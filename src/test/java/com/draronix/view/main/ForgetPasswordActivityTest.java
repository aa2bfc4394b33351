/*
 * Walks through password recovery by SMS. The phone number and code are checked first, then a code
 * is sent and the send button counts down. A wrong code is refused, and the real one, read back
 * from the test server, opens the modify-password screen. The new password is then used to log in.
 * Last, the test sets the seeded user's password back to 123456 so other tests can still log in as
 * demo.
 */
package com.draronix.view.main;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;
import zzsk.com.basic_module.utils.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    /**
     * Idling the main looper runs everything the click queued, so a dialog it opens exists before
     * the next assertion.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Empty when no dialog has been shown; otherwise the latest dialog's message, which must be in
     * a tv_dialog_message view or this throws.
     */
    private static String dialog() {
        return ShadowDialog.getLatestDialog() == null ? ""
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    /**
     * Types the new password into both new-password fields and submits, then waits until the
     * screen finishes.
     */
    private static void setPassword(Intent intent, String old, String password) {
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        ((EditText) modify.findViewById(R.id.et_password_old)).setText(old);
        ((EditText) modify.findViewById(R.id.et_password_new)).setText(password);
        ((EditText) modify.findViewById(R.id.et_password_new2)).setText(password);
        modify.findViewById(R.id.btn_password_submit).performClick();
        waitFor(modify::isFinishing);
    }

    @Test
    public void recoversThePasswordBySmsAndLogsInWithTheNewOne() {
        StubServer server = TestServer.start();
        SharedPreferencesUtils prefs = LogInActivityTest.loggedOut();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        EditText phone = forget.findViewById(R.id.edUser);
        EditText code = forget.findViewById(R.id.edYZM);
        TextView send = forget.findViewById(R.id.btnFS);
        // Ten digits, one short, trips the format check before any code is sent.
        phone.setText("1380013800");
        click(send);
        assertEquals("号码格式错误", dialog());
        phone.setText("13800138000");
        // Submitting before a code is typed is refused with its own message.
        click(forget.findViewById(R.id.btnLog));
        assertEquals("未填写验证码", dialog());
        click(send);
        // Sending disables the button while the countdown runs; its label starts at 120s.
        waitFor(() -> !send.isEnabled());
        assertEquals("120s后重新发送", send.getText().toString());
        code.setText("000000");
        click(forget.findViewById(R.id.btnLog));
        waitFor(() -> dialog().equals("验证码错误"));
        // lastSmsCode returns the code the server issued for this number, so the test never has to
        // know it.
        code.setText(server.lastSmsCode("13800138000"));
        click(forget.findViewById(R.id.btnLog));
        waitFor(forget::isFinishing);
        Intent modify = shadowOf(forget).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals("找回密码", modify.getStringExtra("type"));
        // The next screen gets the account name demo as its phone extra, not the number typed.
        assertEquals("demo", modify.getStringExtra("phone"));

        // The 找回密码 flow asks for no old password, so it is left empty.
        setPassword(modify, "", "654321");
        // Logging in with the new password proves the server stored it.
        waitFor(LogInActivityTest.logIn("demo", "654321", false)::isFinishing);
        assertEquals("1", prefs.getUserId());
        // logged in, the screen asks the old password: set the seeded one back
        setPassword(new Intent().putExtra("type", "修改密码").putExtra("phone", "demo"), "654321", "123456");
        // The stored login password follows the change, so automatic login keeps working.
        assertEquals("123456", prefs.getPassword());
    }
}
