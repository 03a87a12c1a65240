/*
 * Opens the store locator from the dashboard's bottom-left button and checks its two pager tabs:
 * the map at position 0 and the store list at position 1. Location permission and the last known
 * GPS fix are set through Robolectric shadows before the screen opens, or the permission is
 * granted afterwards by calling the activity's result callback. tabFragment selects a tab, idles
 * the looper and fetches the pager's fragment by tag. openList waits for three bound rows so that
 * assertRow can read them.
 */
package com.ixtator.ansarsmile.navigation;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.activity.*;
import com.ixtator.ansarsmile.fragment.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Find us: the List tab shows the stores with their distances; the Map tab opens. */
@RunWith(RobolectricTestRunner.class)
public class FindUsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppRun.startInEnglish();
    }

    @Test
    public void listShowsStoresWithDistancesFromLastKnownLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(25.2048);
        here.setLongitude(55.2708);
        // The screen takes this fix as its position; no location updates are simulated.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        RecyclerView stores = openList(openFindUs());

        // Rows keep the store order rather than sorting by distance: 15.15, then 5.77, then 27.27
        // km.
        assertRow(stores, 0, "Ansar Mall Sharjah", "15.15 km");
        assertRow(stores, 1, "Ansar Karama", "5.77 km");
        assertRow(stores, 2, "Ansar Ajman", "27.27 km");
    }

    @Test
    public void withoutPermissionAsksAgainAfterADenialThenListsWithoutKnownLocation() {
        String[] asked = shadowOf(openFindUs()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // denied once: the screen opened again asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        LocationActivity location = openFindUs();
        // While the permission is still pending no tabs exist, so the pager is built only after a
        // grant.
        assertEquals(0, ((TabLayout) location.findViewById(R.id.location_tabs)).getTabCount());
        assertEquals(asked[0], shadowOf(location).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(asked);
        // Calls the callback with the activity's own request code, as the system would after the
        // user allows.
        location.onRequestPermissionsResult(LocationActivity.MY_PERMISSIONS_REQUEST_LOCATION, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // No fix was set in this test; the row is still listed, with a distance of 0.0 km.
        assertRow(openList(location), 1, "Ansar Karama", "0.0 km");
    }

    @Test
    public void mapTabOpens() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationActivity location = openFindUs();
        Fragment map = tabFragment(location, 0);
        assertEquals(MapFragment.class, map.getClass());
        assertNotNull(map.getView());
        assertNotNull(map.getChildFragmentManager().findFragmentById(R.id.map_container));
    }

    private LocationActivity openFindUs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom-left button is the dashboard's way into this screen; openNext builds what it
        // started.
        main.findViewById(R.id.left_bottom_layout).performClick();
        return AppRun.openNext(main);
    }

    private RecyclerView openList(LocationActivity location) {
        Fragment list = tabFragment(location, 1);
        assertEquals(AboutUsFragment.class, list.getClass());
        RecyclerView stores = list.getView().findViewById(R.id.about_us_recycler_view);
        // Waits for the store reply and exactly three rows, since an unbound row has no view
        // holder to read.
        AppRun.idleUntil(() -> stores.getAdapter() != null && stores.getChildCount() == 3);
        return stores;
    }

    /** Taps the tab and finds the fragment the pager shows for it. */
    private static Fragment tabFragment(LocationActivity location, int position) {
        ((TabLayout) location.findViewById(R.id.location_tabs)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(position, ((ViewPager) location.findViewById(R.id.viewpager)).getCurrentItem());
        // This is the tag FragmentPagerAdapter gives each page it adds, built from the pager's id
        // and the position.
        return location.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    private static void assertRow(RecyclerView stores, int position, String name, String distance) {
        // The holder is null, and the next call throws a NullPointerException, if the row was
        // never bound.
        View row = stores.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, ((TextView) row.findViewById(R.id.branch_name)).getText().toString());
        assertEquals(distance, ((TextView) row.findViewById(R.id.distance)).getText().toString());
    }
}
