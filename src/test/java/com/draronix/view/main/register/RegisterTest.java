/*
 * Walks the three registration screens end to end against the stub server, then logs in with the
 * new account. Each screen is built from the intent the previous one started, which started()
 * fetches. The screens therefore share only those intents, the shared preferences and the server's
 * records. Each step is first checked for its refusal: a wrong SMS code, mismatched passwords and
 * a missing licence picture. The test then checks that the user and exactly two uploaded materials
 * reached the server and that the stored user id matches.
 */
package com.draronix.view.main.register;

import static com.draronix.TestServer.waitFor;
import static com.draronix.view.main.LogInActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.TestServer;
import com.draronix.view.main.LogInActivity;
import com.draronix.view.main.LogInActivityTest;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;
import stub.server.StubState;
import zzsk.com.basic_module.utils.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * One phone number links the SMS code lookup, the login and the search for the new user
     * record.
     */
    private static final String PHONE = "13900139045";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent started(Activity activity) {
        // A one-element array lets the polling lambda hand the intent it found back to this
        // method.
        Intent[] next = new Intent[1];
        // the picture picks are started too: skip them
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    private static void pick(Register3Activity r3, View row, File picture) {
        row.findViewById(R.id.iv_zz_picture).performClick();
        // The picture view starts an activity for result. The test answers it with RESULT_OK and a
        // file URI, as a gallery would, then waits for the delete button to appear, which shows
        // the picture was taken.
        Intent pick = shadowOf(r3).getNextStartedActivityForResult().intent;
        shadowOf(r3).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> row.findViewById(R.id.tv_zz_delete).getVisibility() == View.VISIBLE);
    }

    @Test
    public void registersInThreeStepsThenLogsIn() throws Exception {
        StubServer server = TestServer.start();
        SharedPreferencesUtils prefs = LogInActivityTest.loggedOut();
        Register1Activity r1 = Robolectric.buildActivity(Register1Activity.class).setup().get();
        type(r1, R.id.et_register_phone, PHONE);
        TextView send = r1.findViewById(R.id.tv_register_send);
        send.performClick();
        // The send button is disabled while its 60-second countdown runs.
        waitFor(() -> !send.isEnabled());
        assertEquals("60s后重新发送", send.getText().toString());
        type(r1, R.id.et_register_code, "000000");
        r1.findViewById(R.id.btn_register_next).performClick();
        // "000000" must be refused. The real code is then read from the stub server's SMS log for
        // this phone.
        waitFor(() -> "验证码错误".equals(toast()));
        type(r1, R.id.et_register_code, server.lastSmsCode(PHONE));
        r1.findViewById(R.id.btn_register_next).performClick();

        Register2Activity r2 = Robolectric.buildActivity(Register2Activity.class, started(r1)).setup().get();
        Spinner ents = r2.findViewById(R.id.sp_register_ent);
        // The enterprise list comes from the server, while the client-type spinner already holds
        // its three entries.
        waitFor(() -> ents.getAdapter() != null);
        assertEquals(3, ((Spinner) r2.findViewById(R.id.sp_register_client_type)).getAdapter().getCount());
        type(r2, R.id.et_register_firm, "新开药房");
        type(r2, R.id.et_register_name, "xinkai045");
        type(r2, R.id.et_register_address, "示范路9号");
        type(r2, R.id.et_register_password, "abc123");
        type(r2, R.id.et_register_password2, "abc124");
        r2.findViewById(R.id.btn_register_next).performClick();
        // The password mismatch toast is shown synchronously, so no wait is needed.
        assertEquals("两次输入的密码不一致", toast());
        type(r2, R.id.et_register_password2, "abc123");
        r2.findViewById(R.id.btn_register_next).performClick();

        Register3Activity r3 = Robolectric.buildActivity(Register3Activity.class, started(r2)).setup().get();
        LinearLayout rows = r3.findViewById(R.id.ll_register_zz);
        // The three qualification rows are loaded from the server before the submit button is
        // tried.
        waitFor(() -> rows.getChildCount() == 3);
        r3.findViewById(R.id.btn_register_submit).performClick();
        // Submitting with no picture is refused with the business-licence toast.
        assertEquals("请上传营业执照", toast());
        File picture = File.createTempFile("picture", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        pick(r3, rows.getChildAt(0), picture);
        // Deleting hides the delete button again. Row 0 is then picked anew and row 1 is filled,
        // so exactly two pictures are sent.
        rows.getChildAt(0).findViewById(R.id.tv_zz_delete).performClick();
        waitFor(() -> rows.getChildAt(0).findViewById(R.id.tv_zz_delete).getVisibility() == View.GONE);
        pick(r3, rows.getChildAt(0), picture);
        pick(r3, rows.getChildAt(1), picture);
        r3.findViewById(R.id.btn_register_submit).performClick();
        assertEquals(LogInActivity.class.getName(), started(r3).getComponent().getClassName());

        // logIn returns the login screen. It finishing means the login went through with
        // "remember" set.
        waitFor(LogInActivityTest.logIn(PHONE, "abc123", true)::isFinishing);
        String id = StubState.records(server, "users").stream().filter(u -> PHONE.equals(u.get("Telphone")))
                .findFirst().get().get("UserId").toString();
        assertEquals(id, prefs.getUserId());
        // Two materials are expected, from rows 0 and 1. The deleted pick leaves no extra record.
        assertEquals(2, StubState.records(server, "materials").stream().filter(m -> id.equals(m.get("UserId"))).count());
    }
}
