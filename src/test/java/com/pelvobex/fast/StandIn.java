package com.pelvobex.fast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelvobex.stub.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Assert;

/**
 * Starts the stand-in server once on a free loopback port and points the app at it, before any
 * Retrofit instance is made; waits for the app's asynchronous answers.
 */
public final class StandIn {

    private static StandInServer sServer;

    public static synchronized void start() throws Exception {
        if (sServer == null) {
            sServer = StandInServer.start(0);
            System.setProperty("fast.server", sServer.url());
        }
    }

    /** Runs the main looper, its clock too, until condition holds, for at most ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        do {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (!condition.call());
    }

    /** Taps the middle of the view in window that shows word, as a finger would; fails if it is unseen. */
    public static void tapWord(View window, String word) {
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        window.getRootView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        Assert.assertEquals(1, found.size());
        View view = found.get(0);
        Assert.assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        window.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
