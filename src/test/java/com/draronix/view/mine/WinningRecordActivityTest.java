/*
 * Checks that the lucky draw page loads the lottery URL carrying the logged-in user's id and that
 * its history menu item opens the winning record. The second test draws on the stub server until a
 * prize with a code comes up. It opens the record screen and checks the remaining draw count, the
 * listed prize and the rules text. Claiming with the code must show the claimed-status dialog, and
 * a second claim must give the already-claimed toast.
 */
package com.draronix.view.mine;

import static com.draronix.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.draronix.R;
import com.draronix.TestServer;
import com.draronix.view.goods.ShopFixture;
import com.draronix.view.main.LuckDrawActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zzsk.com.basic_module.utils.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class WinningRecordActivityTest {

    @Before
    public void setUp() {
        ShopFixture.login();
    }

    @Test
    public void theDrawPageCarriesTheUserAndItsMenuOpensTheRecord() {
        LuckDrawActivity draw = Robolectric.buildActivity(LuckDrawActivity.class).setup().get();
        // id=1 is the user set by ShopFixture.login.
        assertEquals("http://www.lottery.example:8897/?id=1", shadowOf((WebView) draw.findViewById(R.id.web_luck_draw)).getLastLoadedUrl());
        assertEquals("幸运抽奖", ((TextView) draw.findViewById(R.id.tv_title1)).getText().toString());
        // The menu handler is called directly with a fake item, with no menu inflated.
        draw.onOptionsItemSelected(new RoboMenuItem(R.id.item_history));
        Intent started = shadowOf(draw).getNextStartedActivity();
        assertEquals(WinningRecordActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aWinOnTheServerShowsInTheRecordAndItsCodeClaimsThePrize() throws Exception {
        // code, prize and draws carry the winning draw out of the loops. On a break, draws is the
        // number this user has used, 1 to 3.
        String code = "";
        String prize = "";
        int draws = 0;
        while (code.isEmpty()) { // 谢谢参与 wins nothing: draw on, as a new user once the day's 3 draws are used
            String user = TestServer.start().newUser("抽奖", 0);
            // Storing the new user's id under "id" makes the record screen load that user rather
            // than user 1.
            SharedPreferencesUtils.init().setStringVlue("id", user);
            for (draws = 1; draws <= 3; draws++) {
                JSONObject drawn = ShopFixture.post("Lottery/Lottery", "{\"userId\":\"" + user + "\"}").getJSONObject("data");
                code = drawn.getString("Code");
                prize = drawn.getString("PrizeName");
                if (!code.isEmpty()) {
                    break;
                }
            }
        }
        WinningRecordActivity activity = Robolectric.buildActivity(WinningRecordActivity.class).setup().get();
        TextView rules = activity.findViewById(R.id.tv_rules);
        waitFor(() -> rules.length() > 0);
        // Once the rules are filled the request has finished, so the loading dialog must be
        // dismissed.
        assertFalse("loading dialog closed", ShadowDialog.getLatestDialog().isShowing());
        // For example, a win on the second draw leaves draws at 2, so the text reads 今日剩余抽奖次数：1/3.
        assertEquals("今日剩余抽奖次数：" + (3 - draws) + "/3", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        assertNotNull(ShopFixture.text(activity.findViewById(R.id.rv_record), prize));
        assertTrue(rules.getText().toString().contains("奖品：谢谢参与、10积分"));

        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.btn_prize).performClick();
        // The claim is answered with an AlertDialog listing the prize, the code and the claimed
        // status.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("奖品：" + prize + "\n兑奖码：" + code + "\n状态：已领取", message.getText().toString());

        activity.findViewById(R.id.btn_prize).performClick();
        // A second claim with the same code is refused.
        waitFor(() -> "奖品已领取".equals(ShadowToast.getTextOfLatestToast()));
    }
}
