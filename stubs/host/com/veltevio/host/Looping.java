package com.veltevio.host;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Runs the Android main looper under Robolectric while real time passes, so that replies from
 * the server stand-in (arriving on other threads) and delayed posts (countdowns) are handled.
 */
public final class Looping {

    private static final long STEP = 20;

    private Looping() {
    }

    /** Runs the main looper for {@code ms} milliseconds of real and looper time. */
    public static void run(long ms) {
        for (long passed = 0; passed < ms; passed += STEP) {
            step();
        }
    }

    /** Runs the main looper until {@code done} answers true; false after {@code ms} milliseconds. */
    public static boolean until(long ms, Callable<Boolean> done) throws Exception {
        for (long passed = 0; passed < ms; passed += STEP) {
            if (done.call()) {
                return true;
            }
            step();
        }
        return done.call();
    }

    private static void step() {
        ShadowLooper.idleMainLooper(STEP, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(STEP);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
