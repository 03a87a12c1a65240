/*
 * Loads the redeemed vouchers of the member whose mobile number is stored in the session, keeps
 * those that pass showsRecord, and shows either the list or the empty panel. onCreateView binds
 * the three views, tints the loader and then starts the request. The callback later writes to
 * those same view fields, so it checks getView before touching them. The filter hook is the only
 * thing a subclass changes; request, layout and adapter stay shared.
 */
package com.ixtator.ansarsmile.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.PointsStatusAdapter;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.PointsService;
import com.ixtator.ansarsmile.model.LoyaltyPoint;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First tab of RedeemHistoryActivity. Loads the member's redeemed vouchers (by the stored mobile
 * number) and lists the active ones with PointsStatusAdapter, or an empty panel when there are
 * none. InActivePointsFragment reuses all of this and only changes {@link #showsRecord}.
 */
public class ActivePointsFragment extends Fragment {
    /**
     * Log tag for failed requests.
     */
    public static final String TAG = "ActivePointsFragment";
    /**
     * These three views are set in onCreateView and read again by the request callback.
     */
    private RecyclerView mRecyclerView;
    private TextView listEmpty;
    private AVLoadingIndicatorView mLoader;

    public ActivePointsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem_points, container, false);
        mRecyclerView = view.findViewById(R.id.redeem_recycler_view);
        listEmpty = view.findViewById(R.id.redeem_list_empty);
        mLoader = view.findViewById(R.id.avloader_redeem);
        // Tints the loader with the colour of the saved theme.
        CommonMethods.LoaderSetup(mLoader, requireActivity());
        // The layout manager is set once here; the adapter is set later, on each response that has
        // records.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // The fetch runs every time the view is created, so a recreated tab asks the server again.
        getRedeemedVouchers();
        return view;
    }

    /**
     * Whether this tab lists the record: the active ones here.
     */
    protected boolean showsRecord(LoyaltyPoint point) {
        return point.isActive();
    }

    private void getRedeemedVouchers() {
        // Held in a final local because the callback uses it, both for the check and as the
        // adapter's context.
        final FragmentActivity activity = requireActivity();
        // Offline: only the settings alert is shown, no request is made, and neither the list nor
        // the empty panel is changed.
        if (!NetworkUtil.getInstance(activity).isInternet()) {
            NetworkUtil.getInstance(activity).showNetworkSettingsAlert(activity);
            return;
        }
        // The loader is shown only once a request is really about to go out.
        mLoader.setVisibility(View.VISIBLE);
        PointsService service = LARestAdapter.createService(PointsService.class, activity);
        service.getRedeemedVouchers(LASession.getInstance().getMobileNo(activity)).enqueue(new Callback<ArrayList<LoyaltyPoint>>() {
            @Override
            public void onResponse(Call<ArrayList<LoyaltyPoint>> call, Response<ArrayList<LoyaltyPoint>> response) {
                // The tab may have been torn down while the request ran.
                if (getView() == null) {
                    return;
                }
                // The loader is hidden only here and in onFailure, each time behind the view
                // check.
                mLoader.setVisibility(View.GONE);
                ArrayList<LoyaltyPoint> shown = new ArrayList<>();
                // Retrofit gives a null body for a non-2xx status; that counts as no records, so
                // the empty panel shows.
                if (response.body() != null) {
                    for (LoyaltyPoint point : response.body()) {
                        if (showsRecord(point)) {
                            shown.add(point);
                        }
                    }
                }
                // Example: a body with 3 records, 2 of them active, puts 2 rows in this tab and 1
                // in the inactive tab.
                if (shown.isEmpty()) {
                    listEmpty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    listEmpty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // A new adapter is built on each response, over the filtered copy rather than
                    // the server list.
                    mRecyclerView.setAdapter(new PointsStatusAdapter(shown, activity));
                }
            }

            @Override
            public void onFailure(Call<ArrayList<LoyaltyPoint>> call, Throwable t) {
                // A failure is only logged, and neither the empty panel nor the list is changed.
                if (getView() != null) {
                    mLoader.setVisibility(View.GONE);
                }
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }
}
