package com.pelvobex.fast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvobex.stub.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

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
}
