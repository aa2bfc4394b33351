/*
 * Exercises the basic module's utilities under Robolectric. It covers the app name and short date,
 * the login state kept in shared preferences, DecimalUtil's rounding and formatting, JacksonUtil's
 * JSON and XML conversions, and RegexUtils' mobile check. The first test puts an activity and its
 * context into AppManager's static fields before calling the utilities. Goods is the bean for the
 * Jackson round trips.
 */
package zzsk.com.basic_module.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import zzsk.com.basic_module.manager.AppManager;
import zzsk.com.basic_module.utils.Jackson.JacksonUtil;

/** Utilities, and the rules DecimalUtil, JacksonUtil and RegexUtils rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Public fields with no getters or setters, so Jackson maps it by field; the JSON and XML
     * inputs below add a stock property that Goods does not have.
     */
    public static class Goods {
        public String name;
        public double price;
    }

    @Test
    public void appValuesAndPreferencesServeTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.activity = activity;
        AppManager.context = activity.getApplicationContext();
        assertEquals("药店商城", AppValue.getAppName());
        // The expected text uses the same yyyy-MM-dd pattern at nearly the same moment, so it
        // matches unless the day changes between the two calls.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), TimeUtil.getStringDateShort());

        SharedPreferencesUtils prefs = SharedPreferencesUtils.init();
        // Per these asserts, an id of "0" reads as logged out and "1" as logged in.
        prefs.setStringVlue("id", "0");
        assertFalse(prefs.isLogin());
        prefs.setStringVlue("id", "1");
        assertTrue(prefs.isLogin());
        // Reading through a new init() result still returns the id stored above.
        assertEquals("1", SharedPreferencesUtils.init().getUserId());
    }

    @Test
    public void decimalArithmeticRoundsHalfUpToThreePlaces() {
        // With a delta of 0 this needs exactly 0.3, which plain double addition
        // (0.30000000000000004) would not give.
        assertEquals(0.3, DecimalUtil.add(0.1, 0.2), 0);
        assertEquals("3.000", DecimalUtil.add2("1", "2"));
        assertEquals("3", DecimalUtil.quLing(DecimalUtil.add2("1", "2")));
        // 1.2345 at three places rounds half up to 1.235; half-even rounding would give 1.234.
        assertEquals("1.235", DecimalUtil.sub("1.2345", "0"));
        // 2 / 3 = 0.6666… rounds up at the third place to 0.667, the same for the int, double and
        // String overloads.
        assertEquals("0.667", DecimalUtil.divide(2, 3));
        assertEquals("0.667", DecimalUtil.divide(2.0, 3.0));
        assertEquals("0.667", DecimalUtil.divide("2", "3"));
        assertEquals("100", DecimalUtil.quLing("100"));
        assertEquals("0", DecimalUtil.quLing("0"));
        // 1.2345 × 2 = 2.469 exactly, so three places need no rounding here.
        assertEquals("2.469", DecimalUtil.multiplyWithScale("1.2345", "2"));
        // Per this assert the grouped form drops the fraction, rounding 1234567.5 up to 1234568
        // before inserting thousands separators.
        assertEquals("1,234,568", DecimalUtil.addComma("1234567.5"));
        assertEquals(1500, DecimalUtil.sub(2500L, 1000L));
        Locale locale = Locale.getDefault();
        // Repeating the sum under a comma-decimal locale checks that the result does not depend on
        // the default locale; the finally block restores the locale so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY); // "," as the decimal separator
        try {
            assertEquals(0.3, DecimalUtil.add(0.1, 0.2), 0);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void jacksonRoundTripsBeansAndSkipsUnknownFields() {
        Goods goods = new Goods();
        goods.name = "阿莫西林";
        goods.price = 12.5;
        Goods back = JacksonUtil.json2Pojo(JacksonUtil.pojo2Json(goods), Goods.class);
        assertEquals("阿莫西林", back.name);
        assertEquals(12.5, back.price, 0);

        // stock has no matching field in Goods, yet the array still parses, so unknown JSON fields
        // are ignored rather than failing.
        List<Goods> list = JacksonUtil.jsonArray2PojoList("[{\"name\":\"a\",\"price\":1,\"stock\":9}]", Goods.class);
        assertEquals("a", list.get(0).name);
        String xml = JacksonUtil.pojo2Xml(goods);
        // Passing the XML as the assert message shows the actual output on failure; the root
        // element takes the class's simple name.
        assertTrue(xml, xml.startsWith("<Goods>"));
        // Injects an unknown stock element before the closing tag to check that XML reading also
        // skips unknown fields.
        back = JacksonUtil.xml2Pojo(xml.replace("</Goods>", "<stock>9</stock></Goods>"), Goods.class);
        assertEquals("阿莫西林", back.name);
        assertEquals(12.5, back.price, 0);
        assertEquals("b", JacksonUtil.xml2Map("<Goods><name>b</name></Goods>").get("name"));
        // Per this assert, unparsable JSON yields null rather than an exception.
        assertNull(JacksonUtil.json2Map("not json"));
    }

    @Test
    public void phoneCheckAcceptsOnlyElevenDigitMobileNumbers() {
        // The second digits 3 and 9 pass and 2 fails; ten or twelve digits, a letter, or null all
        // give false.
        assertTrue(RegexUtils.checkMobile("13800138000"));
        assertTrue(RegexUtils.checkMobile("19912345678"));
        assertFalse(RegexUtils.checkMobile("12800138000"));
        assertFalse(RegexUtils.checkMobile("1380013800"));
        assertFalse(RegexUtils.checkMobile("138001380001"));
        assertFalse(RegexUtils.checkMobile("1380013800a"));
        assertFalse(RegexUtils.checkMobile(null));
    }
}
