package com.ixtator.ansarsmile.support;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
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

/** The distance a store row of the About-us list shows, in both languages. */
@RunWith(RobolectricTestRunner.class)
public class StoreDistanceTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Before
    public void setUp() {
        AppRun.startBackend();
    }

    /** 0.1 degree of latitude is 6371 km * pi / 1800 = 11.1195 km; 0.1 degree of longitude at 60 degrees is half that. */
    @Test
    public void rowShowsKilometresToTwoDecimals() {
        LASession.getInstance().setLanguage(context, "English");
        assertEquals("11.12 km", distanceShown(new LatLng(25.2, 55.3), "25.3", "55.3"));
        assertEquals("5.56 km", distanceShown(new LatLng(60.0, 10.0), "60.0", "10.1"));
        LASession.getInstance().setLanguage(context, "Arabic");
        assertEquals("11.12 " + context.getString(R.string.kilometer), distanceShown(new LatLng(25.2, 55.3), "25.3", "55.3"));
    }

    @Test
    public void rowWithoutUserLocationShowsZero() {
        LASession.getInstance().setLanguage(context, "English");
        assertEquals(0.0, Double.parseDouble(distanceShown(null, "25.3", "55.3").split(" ")[0]), 0.0);
        LASession.getInstance().setLanguage(context, "Arabic");
        assertEquals("0.00", distanceShown(null, "25.3", "55.3").split(" ")[0]);
    }

    private String distanceShown(LatLng user, String latitude, String longitude) {
        JsonObject json = new JsonObject();
        json.addProperty("latitude", latitude);
        json.addProperty("longitude", longitude);
        json.addProperty("imagePath", "");
        Store store = new Gson().fromJson(json, Store.class);
        AboutUsAdapter adapter = new AboutUsAdapter(new ArrayList<>(Arrays.asList(store)), context, user);
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder((AboutUsAdapter.ViewHolder) row, 0);
        return ((TextView) row.itemView.findViewById(R.id.distance)).getText().toString();
    }
}
