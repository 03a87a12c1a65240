/*
 * Builds ShoppingCategoryActivty under different LASession settings. It checks that the screen's
 * resources follow the saved language name, both in a string resource and in the configuration's
 * first locale. It also checks that with no active network an AlertDialog appears whose positive
 * button starts the wireless settings screen.
 */
package com.ixtator.ansarsmile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.ShoppingCategoryActivty;
import com.ixtator.ansarsmile.util.LASession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** What every screen gets from BaseActivity (the saved language) and from NetworkUtil (the offline alert). */
@RunWith(RobolectricTestRunner.class)
public class ScreenSetupTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The backend and a country id of 1 are set before each build.
        AppRun.startBackend();
        LASession.getInstance().setCountryId(context, 1);
    }

    @Test
    public void screenFollowsTheSavedLanguage() {
        assertEquals("ar", screenLanguage("Arabic"));
        assertEquals("en", screenLanguage("English"));
    }

    private String screenLanguage(String saved) {
        LASession.getInstance().setLanguage(context, saved);
        Activity screen = Robolectric.buildActivity(ShoppingCategoryActivty.class).setup().get();
        // The literal kilometre text cross-checks that the resources really switched, beyond the
        // locale code returned below.
        String expected = saved.equals("English") ? "km" : "كم";
        assertEquals(expected, screen.getString(R.string.kilometer));
        return screen.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void offlineScreenOffersTheNetworkSettings() {
        LASession.getInstance().setLanguage(context, "English");
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting the active network info to null makes the device look offline to the screen's
        // connectivity check.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity screen = Robolectric.buildActivity(ShoppingCategoryActivty.class).setup().get();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof AlertDialog && alert.isShowing());
        ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button click may post work to the main looper, so the looper is idled before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
