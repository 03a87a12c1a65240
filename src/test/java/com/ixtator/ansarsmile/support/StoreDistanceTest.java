/*
 * Binds Store objects built by Gson into AboutUsAdapter rows. It reads the distance text for a
 * given user location and language, and checks which map intent a click on the row image starts.
 * distanceShown builds a one-store adapter per call, while the map test rebinds one holder across
 * two stores, as a recycled row would be.
 */
package com.ixtator.ansarsmile.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtator.ansarsmile.AppRun;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.AboutUsAdapter;
import com.ixtator.ansarsmile.model.Store;
import com.ixtator.ansarsmile.util.LASession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The distance a store row of the About-us list shows, in both languages, and the map its image opens. */
@RunWith(RobolectricTestRunner.class)
public class StoreDistanceTest {

    /**
     * The context is wrapped in AppTheme so the rows inflate under the app theme. It also resolves
     * the expected Arabic kilometre string.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Before
    public void setUp() {
        AppRun.startBackend();
    }

    /** 0.1 degree of latitude is 6371 km * pi / 1800 = 11.1195 km; 0.1 degree of longitude at 60 degrees is half that. */
    @Test
    public void rowShowsKilometresToTwoDecimals() {
        LASession.getInstance().setLanguage(context, "English");
        // 11.1195 rounds to "11.12" at two decimals. The second case, 5.5597, rounds to "5.56".
        assertEquals("11.12 km", distanceShown(new LatLng(25.2, 55.3), "25.3", "55.3"));
        assertEquals("5.56 km", distanceShown(new LatLng(60.0, 10.0), "60.0", "10.1"));
        LASession.getInstance().setLanguage(context, "Arabic");
        // The number keeps Latin digits in Arabic; only the unit comes from the Arabic resources.
        assertEquals("11.12 " + context.getString(R.string.kilometer), distanceShown(new LatLng(25.2, 55.3), "25.3", "55.3"));
    }

    @Test
    public void rowWithoutUserLocationShowsZero() {
        LASession.getInstance().setLanguage(context, "English");
        // In English only the numeric value is checked, so any zero form passes. The Arabic case
        // below demands exactly "0.00".
        assertEquals(0.0, Double.parseDouble(distanceShown(null, "25.3", "55.3").split(" ")[0]), 0.0);
        LASession.getInstance().setLanguage(context, "Arabic");
        assertEquals("0.00", distanceShown(null, "25.3", "55.3").split(" ")[0]);
    }

    /** The row, shown again for a branch without stored coordinates, no longer opens the one before. */
    @Test
    public void rowImageOpensItsOwnBranchOnAMap() {
        LASession.getInstance().setLanguage(context, "English");
        // The click test gives the adapter an activity-based themed context, unlike distanceShown,
        // which uses the application one.
        Context screen = new ContextThemeWrapper(Robolectric.buildActivity(Activity.class).setup().get(), R.style.AppTheme);
        AboutUsAdapter adapter = new AboutUsAdapter(new ArrayList<>(Arrays.asList(store("25.3", "55.3"), store(null, null))), screen, null);
        // One holder is bound first to position 0 and then to position 1.
        AboutUsAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.about_us_image).performClick();
        // Both the geo point and the query carry the store's own latitude and longitude.
        assertEquals("geo:25.3,55.3?q=25.3,55.3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        adapter.bindViewHolder(row, 1);
        row.itemView.findViewById(R.id.about_us_image).performClick();
        // After rebinding to the store with null coordinates, the click must start no activity at
        // all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private String distanceShown(LatLng user, String latitude, String longitude) {
        AboutUsAdapter adapter = new AboutUsAdapter(new ArrayList<>(Arrays.asList(store(latitude, longitude))), context, user);
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder((AboutUsAdapter.ViewHolder) row, 0);
        return ((TextView) row.itemView.findViewById(R.id.distance)).getText().toString();
    }

    /**
     * addProperty with a null String stores JSON null, which Gson maps to a null field. The empty
     * imagePath means no image URL is set up.
     */
    private static Store store(String latitude, String longitude) {
        JsonObject json = new JsonObject();
        json.addProperty("latitude", latitude);
        json.addProperty("longitude", longitude);
        json.addProperty("imagePath", "");
        return new Gson().fromJson(json, Store.class);
    }
}
