package com.renmevel.livemaps;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** What the tests share: the stand-in server, and the host's clock and main thread. */
public final class Host {

    /** The stand-in server on the sample feed of stubs/feed. */
    public static StandInServer standIn() throws Exception {
        return standIn(Paths.get(System.getProperty("stub.feed")));
    }

    public static StandInServer standIn(Path feed) throws Exception {
        return new StandInServer(feed);
    }

    /** Lets real time pass, for the app's threads and timers, and the main thread catch up. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /** Settles until the condition holds; false when it still does not after 10 s. */
    public static boolean settleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(20);
        }
        return true;
    }
}
