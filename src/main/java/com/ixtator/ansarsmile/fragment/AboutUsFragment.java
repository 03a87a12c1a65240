package com.ixtator.ansarsmile.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.AboutUsAdapter;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.AboutUsService;
import com.ixtator.ansarsmile.model.Store;
import com.ixtator.ansarsmile.util.NetworkUtil;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "List" tab of LocationActivity. It fetches the stores and lists them with AboutUsAdapter, which
 * shows each store's distance from the device's last known location (none when it is unknown).
 */
public class AboutUsFragment extends Fragment {

    public static final String TAG = "AboutUsFragment";
    private RecyclerView storeRecyclerView;

    /**
     * Android needs a public no-argument constructor to recreate the fragment.
     */
    public AboutUsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        storeRecyclerView = view.findViewById(R.id.about_us_recycler_view);
        storeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stores are fetched on every view creation, so coming back to the tab after its view was
        // destroyed loads them again.
        getStores();
    }

    private void getStores() {
        // requireContext throws when detached. This runs from onViewCreated, where the fragment is
        // attached.
        if (!NetworkUtil.getInstance(requireContext()).isInternet()) {
            NetworkUtil.getInstance(requireContext()).showNetworkSettingsAlert(requireActivity());
            return;
        }
        // The store list is requested without the Authorization header.
        LARestAdapter.createServiceWithoutAuth(AboutUsService.class, requireContext()).getStores().enqueue(new Callback<ArrayList<Store>>() {
            @Override
            public void onResponse(Call<ArrayList<Store>> call, Response<ArrayList<Store>> response) {
                ArrayList<Store> stores = response.body();
                // The reply may arrive after the tab was left, when there is no view to fill.
                if (stores == null || !isAdded() || getView() == null) {
                    return;
                }
                // Location is read when the reply arrives, not when the request was sent.
                storeRecyclerView.setAdapter(new AboutUsAdapter(stores, requireContext(), getLastKnownLatLng()));
            }

            @Override
            public void onFailure(Call<ArrayList<Store>> call, Throwable t) {
                // On failure the list stays empty. The error is only logged.
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }

    /**
     * The newer of the GPS and network last known locations, or null when the location permission
     * is missing or neither provider has one.
     */
    private LatLng getLastKnownLatLng() {
        Context context = requireContext();
        // Either fine or coarse permission is enough. Null is returned only when both are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // The application's location service, not one tied to this screen's activity.
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        // GPS is tried first, but the newer fix wins whatever its provider. GPS at time 1000 and
        // network at 2000 gives the network fix. Equal times keep GPS, since the comparison is
        // strict.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // A provider that is missing or not permitted gives no location.
                Log.d(TAG, "No location from " + provider + ": " + e.getMessage());
            }
        }
        // Only latitude and longitude are kept. Accuracy and time are dropped.
        return best == null ? null : new LatLng(best.getLatitude(), best.getLongitude());
    }
}
