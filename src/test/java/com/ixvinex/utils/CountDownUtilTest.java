/*
 * Drives CountDownUtil on Robolectric's paused main looper with a 3000 ms timer that ticks every
 * 1000 ms. It records the remaining milliseconds passed to each tick and counts the finish calls,
 * and the timer only moves when the looper is idled. @Config uses a plain Application, so the
 * app's own Application class is not created for these tests.
 */
package com.ixvinex.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The order countdown ticks down to "已过期" through CountDownUtil, and a row being rebound
 * cancels its old timer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownUtilTest {

    private final List<Long> ticks = new ArrayList<>();
    private int finished;

    /**
     * Each call configures a timer with the given length and a one-second interval, and wires both
     * delegates to the shared ticks list and the finished counter.
     */
    private CountDownUtil countDown(long millis) {
        return CountDownUtil.getCountDownTimer()
                .setMillisInFuture(millis)
                .setCountDownInterval(1000)
                .setTickDelegate(new CountDownUtil.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        ticks.add(millisUntilFinished);
                    }
                })
                .setFinishDelegate(new CountDownUtil.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        finished++;
                    }
                });
    }

    @Test
    public void ticksEachSecondThenFinishesOnce() {
        countDown(3000).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, finished);
        // The first tick reports the full 3000 ms, so a tick arrives as soon as the timer starts,
        // and after 1500 ms it has not yet finished.
        assertEquals(3000L, (long) ticks.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, finished);
        // Over 3000 ms there are exactly three ticks, and finish runs once and is not repeated
        // after another five seconds.
        assertEquals(3, ticks.size());
    }

    @Test
    public void cancelStopsTicksAndFinish() {
        CountDownUtil util = countDown(3000);
        util.start();
        // Idling runs only what is already due, which includes the first tick at the start.
        shadowOf(Looper.getMainLooper()).idle();
        util.cancel();
        int ticked = ticks.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After cancel, five more seconds of looper time add no ticks and no finish.
        assertEquals(ticked, ticks.size());
        assertEquals(0, finished);
    }
}
