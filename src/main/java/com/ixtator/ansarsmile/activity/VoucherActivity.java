/*
 * Shows the signed-in user's vouchers as a list and opens a detail screen for the one tapped.
 * onCreate binds views, builds a toolbar with back, home and app-icon buttons, styles the title
 * area, configures the list and requests vouchers for the stored user id. The reply replaces the
 * vouchers field and feeds a PointsAdapter. A row tap reads from that same field by position,
 * serializes the voucher to JSON with Gson and passes it in the "vouchar" extra. Back always leads
 * to the points screen, carrying the stored barcode.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.PointsAdapter;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.PointsService;
import com.ixtator.ansarsmile.model.Voucher;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VoucherActivity extends BaseActivity implements PointsAdapter.OnItemClickListener {
    public final static String TAG = "VoucherActivity";
    private TextView mTitle;
    private RecyclerView couponRecycleView;
    private RelativeLayout totalLayout, titleLayout, voucherListEmpty;
    private AVLoadingIndicatorView mLoader;
    /**
     * Shared by the network reply, which replaces it, and by onItemClick, which indexes it by
     * adapter position. The two stay in step because the adapter is built from the same list.
     */
    private ArrayList<Voucher> vouchers = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        initializeView();
        toobarSetup();
        widgetSetup();
        recyclerViewSetup();
        getVouchersApiCall();
    }

    private void initializeView() {
        mTitle = findViewById(R.id.vouchar_title);
        couponRecycleView = findViewById(R.id.coupan_recycle_view);
        totalLayout = findViewById(R.id.vouchar_total_layout);
        titleLayout = findViewById(R.id.vouchar_title_layout);
        mLoader = findViewById(R.id.avloader_vouchar);
        // The loader is styled here, before the request makes it visible.
        CommonMethods.LoaderSetup(mLoader, this);
        voucherListEmpty = findViewById(R.id.voucher_list_empty);
    }

    private void toobarSetup() {
        Toolbar toolbar = findViewById(R.id.vouchar_toolbar);
        // The app icon is found through the activity rather than through the toolbar.
        ImageView appImage = findViewById(R.id.app_image);
        ImageView backImage = toolbar.findViewById(R.id.image_back);
        ImageView homeImage = toolbar.findViewById(R.id.image_home);
        backImage.setVisibility(View.VISIBLE);
        homeImage.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The action bar's own up arrow is turned off; the toolbar's back image below does
            // that job.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the custom onBackPressed, so it opens the points screen rather than
                // just closing this one.
                onBackPressed();
            }
        });
        homeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VoucherActivity.this, MainActivity.class);
                // With SINGLE_TOP added, an existing main screen instance receives the intent
                // instead of being recreated. The app icon below uses CLEAR_TOP alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        appImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VoucherActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void widgetSetup() {
        // These colours are set in code, so they replace whatever the layout declares for these
        // views.
        totalLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mTitle.setTextColor(Color.parseColor("#757575"));
        titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

    }

    private void recyclerViewSetup() {
        couponRecycleView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        couponRecycleView.setLayoutManager(mLayoutManager);
    }

    private void getVouchersApiCall() {
        // With no connection, a settings alert is shown and no request is made.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        mLoader.setVisibility(View.VISIBLE);
        PointsService service = LARestAdapter.createService(PointsService.class, this);
        service.getvoucher(LASession.getInstance().getUserId(this)).enqueue(new Callback<ArrayList<Voucher>>() {
            @Override
            public void onResponse(Call<ArrayList<Voucher>> call, Response<ArrayList<Voucher>> response) {
                vouchers = response.body();
                // A null body leaves the views untouched. An empty list swaps the RecyclerView for
                // the empty panel. A non-empty list only attaches the adapter, so both views keep
                // their layout visibility.
                if (vouchers != null) {
                    if (vouchers.size() != 0) {
                        setViewAdapter(vouchers);
                    } else {
                        voucherListEmpty.setVisibility(View.VISIBLE);
                        couponRecycleView.setVisibility(View.GONE);
                    }
                }
                mLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ArrayList<Voucher>> call, Throwable t) {
                mLoader.setVisibility(View.GONE);
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }

    private void setViewAdapter(final ArrayList<Voucher> vouchers) {
        // This activity is registered as the row click listener, which leads to onItemClick below.
        PointsAdapter adapter = new PointsAdapter(vouchers, this);
        adapter.setOnItemClickListener(this);
        couponRecycleView.setAdapter(adapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up button goes through the same custom back handling as the toolbar
        // back image.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {
        // Back does not just finish. It starts the points screen with the stored barcode in the
        // "barcode" extra, then finishes this screen.
        Intent intent = new Intent(VoucherActivity.this, PointsActivity.class);
        intent.putExtra("barcode", LASession.getInstance().getBarcode(this));
        startActivity(intent);
        finish();
    }

    @Override
    public void onItemClick(PointsAdapter.ViewHolder v, int position) {
        // Any exception, such as an out-of-range position or a serialization error, is caught and
        // printed. The extra is then null, and the detail screen still opens.
        String gsonVouchar = null;
        try {
            gsonVouchar = new Gson().toJson(vouchers.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent i = new Intent(VoucherActivity.this, VoucherViewActivity.class);
        // The detail screen has to read this exact key, spelled "vouchar".
        i.putExtra("vouchar", gsonVouchar);
        startActivity(i);
    }
}
