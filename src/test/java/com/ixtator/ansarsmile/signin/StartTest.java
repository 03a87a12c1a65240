/*
 * Checks the first launch: splash, language choice, country choice, then the dashboard with the
 * promotion dialog from the server. setUp only starts the backend and leaves language and country
 * unset, which sends the splash to the language screen; the second test calls startInEnglish
 * itself to begin from the dashboard. popup() finds the promotion among shown dialogs by its title
 * view.
 */
package com.ixtator.ansarsmile.signin;

import static com.ixtator.ansarsmile.signin.SignInTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.ChangeLanguageActivity;
import com.ixtator.ansarsmile.activity.MainActivity;
import com.ixtator.ansarsmile.activity.MultiCountryActivity;
import com.ixtator.ansarsmile.activity.SplashActivity;
import com.ixtator.ansarsmile.util.LASession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The first start: language, country, then the dashboard with the server's promotion popup. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final LASession session = LASession.getInstance();

    @Before
    public void setUp() {
        AppRun.startBackend();
    }

    @Test
    public void firstStartChoosesLanguageAndCountryThenShowsThePopup() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash hands over to the language screen and finishes at once.
        assertTrue(splash.isFinishing());
        ChangeLanguageActivity language = AppRun.openNext(splash);
        click(language, R.id.btn_english);
        MultiCountryActivity country = AppRun.openNext(language);
        assertEquals("UAE", ((TextView) country.findViewById(R.id.country_btn)).getText().toString());
        click(country, R.id.country_btn);
        // Tapping the country button stores country 1 with ISO code "AE" in the session.
        assertEquals(1, session.getCountryId(country));
        assertEquals("AE", session.getCountryIsoCode(country));

        MainActivity main = AppRun.openNext(country);
        assertEquals("splash", main.getIntent().getStringExtra("from"));
        // The promotion dialog appears only after the server's reply, so the test polls for it.
        AppRun.idleUntil(() -> popup() != null);
        assertNotNull(popup().findViewById(R.id.popup_image));
        assertEquals("Welcome to Ansar Smile! See this week's offers.",
                ((TextView) popup().findViewById(R.id.title_txt)).getText().toString());
    }

    @Test
    public void arabicChosenOnTheDashboardRebuildsItInArabic() {
        AppRun.startInEnglish();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.change_language);
        ChangeLanguageActivity language = AppRun.openNext(main);
        click(language, R.id.btn_arabic);
        assertEquals("Arabic", session.getLanguage(language));
        Intent next = shadowOf(language).peekNextStartedActivity();
        // FLAG_ACTIVITY_CLEAR_TOP replaces the existing dashboard, so it is rebuilt with Arabic
        // strings, as the drawer check below shows.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity arabic = AppRun.openNext(language);
        NavigationView drawer = arabic.findViewById(R.id.main_drawer);
        assertEquals("تسجيل الدخول", drawer.getMenu().findItem(R.id.menu_signin).getTitle().toString());
    }

    /** The shown dialog holding the promotion's title, or null. */
    private static Dialog popup() {
        // isShowing skips dialogs that were shown and later dismissed, since getShownDialogs still
        // lists them; the first matching dialog is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(R.id.title_txt) != null)
                return dialog;
        return null;
    }
}
