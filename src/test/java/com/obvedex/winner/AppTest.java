package com.obvedex.winner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obvedex.winner.server.StandInServer;
import com.obvedex.winner.utility.Utility;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Base of the job tests: one stand-in server for the run, the app pointed at it by its setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StandInServer server;

    static {
        try {
            server = StandInServer.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("winner.server", server.base());
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds (background requests run on real threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent(app(), cls) : intent.setClass(app(), cls));
        return c.setup().get();
    }

    protected static Intent nextStarted(Class<?> cls) {
        Intent i = shadowOf(app()).getNextStartedActivity();
        while (i != null && !i.getComponent().getClassName().equals(cls.getName())) {
            i = shadowOf(app()).getNextStartedActivity();
        }
        return i;
    }

    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
