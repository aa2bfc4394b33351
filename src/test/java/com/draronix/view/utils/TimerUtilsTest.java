/*
 * Checks that calling initRunnable(500) after startTiming makes the timer fire every 500 ms.
 * Advancing the main looper 2000 ms must give exactly four ticks.
 */
package com.draronix.view.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerUtilsTest {

    @Test
    public void aCustomIntervalReplacesTheDefaultLoop() {
        TimerUtils timer = new TimerUtils();
        // A one-element array lets the lambda count the ticks.
        int[] ticks = {0};
        timer.startTiming(() -> ticks[0]++);
        timer.initRunnable(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(4, ticks[0]);
        timer.TimerDestory();
    }
}
