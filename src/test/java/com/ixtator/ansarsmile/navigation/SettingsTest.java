/*
 * Checks SettingsActivity's My profile entry. A guest is sent to the card screen marked "signin".
 * A member, whose session is written directly, is sent to the profile marked "settings", whose
 * back press returns here. A tapped theme row is stored in LASession and recolours this screen,
 * then the dashboard's drawer and bottom bar.
 */
package com.ixtator.ansarsmile.navigation;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.*;
import com.ixtator.ansarsmile.util.LASession;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings: My profile opens the profile and returns here (a guest signs in first); a picked
 * theme recolours the drawer and buttons. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The context that the session values are written through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRun.startInEnglish();
    }

    @Test
    public void myProfileOpensProfileForMemberAndSignInForGuest() {
        SettingsActivity guestSettings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        guestSettings.findViewById(R.id.settings_my_profile).performClick();
        MyCardActivity card = AppRun.openNext(guestSettings);
        assertEquals("signin", card.getIntent().getStringExtra("from"));

        LASession session = LASession.getInstance();
        session.setUserId(app, 1001);
        session.setUserName(app, "Ahmed");
        session.setMobileNo(app, "0501234567");
        session.setBarcode(app, "2900000010017");
        // A fresh SettingsActivity is built so that it reads the member session just written.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_my_profile).performClick();
        MyProfileActivity profile = AppRun.openNext(settings);
        assertEquals("settings", profile.getIntent().getStringExtra("from"));
        // Back on a profile marked "settings" starts SettingsActivity, checked through the next
        // started activity.
        profile.onBackPressed();
        assertEquals(SettingsActivity.class, AppRun.openNext(profile).getClass());
    }

    @Test
    public void pickedThemeRecoloursDrawerAndButtons() {
        int red = Color.parseColor("#E53935");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView themes = settings.findViewById(R.id.settings_themes_recycler);
        // There are four theme rows; position 2 below is the third.
        assertEquals(4, themes.getAdapter().getItemCount());

        themes.findViewHolderForAdapterPosition(2).itemView.performClick();

        // The third row is saved as theme 3.
        assertEquals(3, LASession.getTheme(app));
        assertEquals(red, background(settings.findViewById(R.id.settings_my_profile)));
        settings.findViewById(R.id.image_back).performClick();
        // MainActivity is built after the pick and already shows the new colour in its drawer
        // icons, header and bottom bar.
        MainActivity main = AppRun.openNext(settings);
        NavigationView drawer = main.findViewById(R.id.main_drawer);
        assertEquals(red, drawer.getItemIconTintList().getDefaultColor());
        assertEquals(red, background(drawer.getHeaderView(0)));
        assertEquals(red, background(main.findViewById(R.id.bottom_layout)));
    }

    private static int background(View view) {
        // Assumes a plain ColorDrawable background; any other drawable makes the cast throw.
        return ((ColorDrawable) view.getBackground()).getColor();
    }
}
