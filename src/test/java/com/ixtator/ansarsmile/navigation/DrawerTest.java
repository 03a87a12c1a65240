/*
 * Checks the dashboard drawer of MainActivity for a guest and for a member whose session values
 * are written straight into LASession. select opens the drawer without animation and fires one
 * menu item. It then steps the main looper and the drawer's scroll until the drawer closes, builds
 * the activity that was started, and returns its intent so callers can check flags and extras. The
 * sign-out test presses the button and checks that the session is emptied and that the card screen
 * it starts is in its guest state.
 */
package com.ixtator.ansarsmile.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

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

import java.time.Duration;

/** The dashboard's drawer: each item opens its screen for a guest and a member; sign-out ends the session. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built by each test; select and menu read it, so it must be set before they are called.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        AppRun.startInEnglish();
    }

    @Test
    public void guestDrawerItemsOpenTheirScreens() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Sign In", menu(main).findItem(R.id.menu_signin).getTitle().toString());

        // Home starts MainActivity again with CLEAR_TOP; the mask tests that one flag bit.
        assertTrue((select(R.id.menu_home, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        select(R.id.menu_shop, ShoppingCategoryActivty.class);
        select(R.id.menu_settings, SettingsActivity.class);
        assertEquals("drawer", select(R.id.menu_terms, TermsAndConditionsActivity.class).getStringExtra("from"));
        // For a guest, all three items lead to the card screen marked "signin" instead of to their
        // own screens.
        for (int id : new int[]{R.id.menu_signin, R.id.menu_vouchers, R.id.menu_transactions})
            assertEquals("signin", select(id, MyCardActivity.class).getStringExtra("from"));
    }

    @Test
    public void memberDrawerGreetsAndOpensMemberScreens() {
        signInAhmed();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Hi  Ahmed", menu(main).findItem(R.id.menu_signin).getTitle().toString());

        // A member gets the profile for the same item, marked "mainActivity", which is how
        // ProfileTest opens it.
        assertEquals("mainActivity", select(R.id.menu_signin, MyProfileActivity.class).getStringExtra("from"));
        select(R.id.menu_vouchers, VoucherActivity.class);
        select(R.id.menu_transactions, TransactionHistoryActivity.class);
    }

    @Test
    public void signOutClearsSessionAndShowsSignIn() {
        signInAhmed();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.signout_layout).getVisibility());

        main.findViewById(R.id.sign_out).performClick();

        // -1 is the id the session reports when nobody is signed in.
        assertEquals(-1, LASession.getInstance().getUserId(app));
        MyCardActivity card = AppRun.openNext(main);
        assertEquals("My Account", ((TextView) card.findViewById(R.id.cb_crd_title)).getText().toString());
        // The card screen built after sign-out has the guest drawer: no sign-out row and the Sign
        // In title.
        assertEquals(View.GONE, card.findViewById(R.id.signout_layout).getVisibility());
        assertEquals("Sign In", menu(card).findItem(R.id.menu_signin).getTitle().toString());
    }

    /** Taps the item in the open drawer, checks the drawer shuts, and opens the screen it started. */
    private Intent select(int itemId, Class<? extends Activity> expected) {
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        // Returns true only if the menu handled the item.
        assertTrue(menu(main).performIdentifierAction(itemId, 0));
        // The drawer slides shut as it is drawn: frames are run until it settles.
        for (int frame = 0; frame < 20 && drawerLayout.isDrawerOpen(GravityCompat.START); frame++) {
            // At most 20 frames of 50 ms each, one second in all; a drawer still open after that
            // fails the assertion below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawerLayout.computeScroll();
        }
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        Activity next = AppRun.openNext(main);
        assertEquals(expected, next.getClass());
        // A screen that finished itself during setup would pass the class check but not this one.
        assertFalse(next.isFinishing());
        return next.getIntent();
    }

    private static Menu menu(Activity screen) {
        return ((NavigationView) screen.findViewById(R.id.main_drawer)).getMenu();
    }

    private void signInAhmed() {
        LASession session = LASession.getInstance();
        session.setUserId(app, 1001);
        session.setUserName(app, "Ahmed");
        session.setMobileNo(app, "0501234567");
        session.setBarcode(app, "2900000010017");
    }
}
