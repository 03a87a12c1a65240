package com.ixtator.ansarsmile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixtator.ansarsmile.util.LASession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * What the tests share: the backend replacement, the main looper run until a reply has arrived, and
 * the screen that an activity opened next.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the backend replacement once per JVM; the app's Constant reads its address. */
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    /** Starts the backend; the app is then as after its first start: English, in the UAE (country 1). */
    public static void startInEnglish() {
        startBackend();
        LASession.getInstance().setLanguage(app(), "English");
        LASession.getInstance().setCountryId(app(), 1);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while network replies come in. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Replies are handled on other threads and posted to the main looper, so the looper
            // has to be drained again on every pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is kept for the caller, and the wait still runs on to its
                // deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in 15 s");
    }

    /** Opens, as the system would, the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T openNext(Activity from) {
        // Taking the intent removes it from the recorded starts, so each started screen is opened
        // at most once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null)
            fail(from.getClass().getSimpleName() + " started no activity");
        try {
            // This works only for explicit intents, because an implicit one has no component.
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            // The intent goes to the new activity, so its extras arrive as the app sent them.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
