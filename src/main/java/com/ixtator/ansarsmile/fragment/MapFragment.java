/*
 * Shows store positions on a Google map that is hosted as a child fragment. Control flows from
 * onViewCreated to getMapAsync, then to onMapReady, which stores the map and starts the store
 * request. The response goes through buildMarkers, and the resulting markers are drawn before the
 * camera moves. googleMap is shared state between onMapReady and the response callback, and each
 * side checks it and isAdded before use. When the device is offline, or a request fails or returns
 * no body, the map stays without markers.
 */
package com.ixtator.ansarsmile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.AboutUsService;
import com.ixtator.ansarsmile.model.Store;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "Map" tab of LocationActivity. A Google map is added as a child fragment; once it is ready the
 * stores are fetched, each store with coordinates gets a marker with its name, and the camera
 * moves to the first one.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Log tag for failed requests.
     */
    public static final String TAG = "MapFragment";
    /**
     * Zoom level used when the camera centres on the first marker.
     */
    private static final float STORE_ZOOM = 10f;
    /**
     * Null until onMapReady runs; the response callback draws nothing while it is still null.
     */
    private GoogleMap googleMap;

    public MapFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout must contain map_container, which onViewCreated uses to host the map.
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A recreated tab finds the map fragment it added before.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
        // A new SupportMapFragment is created only when none is found, so a recreated tab keeps
        // its existing map fragment.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
        }
        // Passing this routes the ready map to onMapReady, which is where the store fetch begins.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        getStores();
    }

    private void getStores() {
        // onMapReady can arrive after the fragment has been detached, and requireContext below
        // would then throw IllegalStateException.
        if (!isAdded()) {
            return;
        }
        if (!NetworkUtil.getInstance(requireContext()).isInternet()) {
            NetworkUtil.getInstance(requireContext()).showNetworkSettingsAlert(requireActivity());
            return;
        }
        // The store list is requested through createServiceWithoutAuth, unlike the points tab,
        // which uses createService.
        LARestAdapter.createServiceWithoutAuth(AboutUsService.class, requireContext()).getStores().enqueue(new Callback<ArrayList<Store>>() {
            @Override
            public void onResponse(Call<ArrayList<Store>> call, Response<ArrayList<Store>> response) {
                ArrayList<Store> stores = response.body();
                // Any of these means there is nothing to draw onto, or no longer anywhere to draw
                // it.
                if (stores == null || !isAdded() || googleMap == null) {
                    return;
                }
                // requireContext is safe here because isAdded was checked just above.
                ArrayList<MarkerOptions> markers = buildMarkers(stores, requireContext());
                for (MarkerOptions marker : markers) {
                    googleMap.addMarker(marker);
                }
                // When no store had usable coordinates, the list is empty and the camera is left
                // where it was.
                if (!markers.isEmpty()) {
                    // Example: if the first usable store has latitude "24.45" and longitude
                    // "54.38", the camera centres on (24.45, 54.38) at zoom 10. The order of the
                    // server's list decides which store comes first.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), STORE_ZOOM));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Store>> call, Throwable t) {
                // No retry is made; the map simply stays without markers.
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }

    /**
     * One marker per store with numeric coordinates, titled with the store name in the session's
     * language ("English" gives the English name, anything else the Arabic one, as in the list).
     * Stores without usable coordinates get no marker.
     */
    private static ArrayList<MarkerOptions> buildMarkers(ArrayList<Store> stores, Context context) {
        // The language is read once and used for every marker title.
        boolean english = LASession.getInstance().getLanguage(context).equals("English");
        ArrayList<MarkerOptions> markers = new ArrayList<>();
        for (Store store : stores) {
            // Checked before parsing because Double.parseDouble(null) throws NullPointerException,
            // which the catch below would not handle.
            if (store.getLatitude() == null || store.getLongitude() == null) {
                continue;
            }
            LatLng position;
            try {
                // Example: "24.45" parses to 24.45, while text like "n/a" throws
                // NumberFormatException and that store is skipped.
                position = new LatLng(Double.parseDouble(store.getLatitude()), Double.parseDouble(store.getLongitude()));
            } catch (NumberFormatException e) {
                continue;
            }
            markers.add(new MarkerOptions()
                    .position(position)
                    .title(english ? store.getStoreNameEng() : store.getStoreNameArab()));
        }
        // Markers keep the order of the stores, so entry 0 belongs to the first store that had
        // usable coordinates.
        return markers;
    }
}
