/*
 * Shows a member's loyalty screen: a barcode image built from the "barcode" intent extra, the
 * points total, a server message, a points description and a vouchers button. onCreate binds the
 * views, reads the barcode and then starts two independent Retrofit requests, points by barcode
 * and member details by the session mobile number. The points response, null body or not, starts
 * the message request, so the message loads only after the points reply arrives. All three
 * requests show the single shared mLoader, and callbacks update the views on the main thread.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.PointsService;
import com.ixtator.ansarsmile.model.LoyaltyPoint;
import com.ixtator.ansarsmile.model.NotificationMessage;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the toolbar, drawer, sign-out and coupon clicks in onClick, and drawer menu taps in
 * onNavigationItemSelected.
 */
public class PointsActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Tag for the Retrofit failure logs of all three requests.
     */
    public static final String TAG = "PointsActivity";
    /**
     * Set only by intentMethod; stays null when the intent has no extras, and is used both for the
     * image and as the points request key.
     */
    private String barcode;
    private ImageView barcodeImage;
    private TextView pointsValue;
    private TextView pointDescription;
    private TextView pointInfoDescription;
    private ScrollView totalLayout;
    private TextView mTitle;
    private Button btnCoupons;
    private DrawerLayout mDrawerLayout;
    public NavigationView mDrawer;
    private AVLoadingIndicatorView mLoader;
    private Toolbar mToolbar;
    private LinearLayout signOut;
    private RelativeLayout signoutLayout;
    private TextView msgText;
    /**
     * Keeps at most two fraction digits and drops trailing zeros, e.g. 12.0 shows as "12" and
     * 3.14159 as "3.14".
     */
    private DecimalFormat format = new DecimalFormat("#.##");

    /**
     * Holds the last member-details body; it is written and read only inside that request's
     * callback.
     */
    private JsonObject memberDetails;
    /**
     * First header view of the drawer; the home and back-arrow views are found inside it.
     */
    private View drawerHeaderView;
    private ImageView home;
    private ImageView toolbarAppIcon;
    private ImageView backArrow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points);

        // Views must be bound before the toolbar and widget setup use them, and intentMethod must
        // run before getPointsApi because that request sends the barcode.
        initializeView();
        toolbarSetup();
        widgetSetup();
        intentMethod();
        // Both calls only enqueue, so their callbacks can arrive in either order and each touches
        // the shared loader.
        getPointsApi();
        getUserDetailsByMobileNumber();

        // Links the toolbar's navigation button to the drawer; syncState aligns the indicator with
        // the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);

        mDrawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Custom drawer icon in toolbar that toggles the navigation drawer
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_drawer_icon, getTheme()));
        // With the default indicator disabled, toolbar navigation taps come to this listener, so
        // it decides itself whether to open or close.
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDrawerVisible is also true while the drawer is only partly open, so a tap
                // during a slide closes it.
                if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else {
                    mDrawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        // All five views share onClick, which picks the action by view id.
        home.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        btnCoupons.setOnClickListener(this);
        signOut.setOnClickListener(this);
        toolbarAppIcon.setOnClickListener(this);

    }

    /**
     * Binds the views of the screen and the navigation drawer.
     */
    private void initializeView() {
        mToolbar = findViewById(R.id.pts_toolbar);
        mDrawer = findViewById(R.id.main_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawer != null) {
            MenuItem loginMenuItem = mDrawer.getMenu().findItem(R.id.menu_signin);
            // A user id of -1 is treated as no signed-in user; otherwise the item reads "Hi" plus
            // two spaces and the session user name.
            if (LASession.getInstance().getUserId(PointsActivity.this) == -1) {
                loginMenuItem.setTitle(R.string.sign_in);
            } else {
                loginMenuItem.setTitle(getResources().getString(R.string.hi) + "  " + LASession.getInstance().getUserName(PointsActivity.this));
            }
            mDrawer.setNavigationItemSelectedListener(this);
            drawerHeaderView = mDrawer.getHeaderView(0);

        }
        // These two come from the drawer header, not from the activity layout.
        home = drawerHeaderView.findViewById(R.id.home);
        backArrow = drawerHeaderView.findViewById(R.id.back_arrow);

        totalLayout = findViewById(R.id.pts_total_layout);
        mTitle = findViewById(R.id.pts_title_text);

        btnCoupons = findViewById(R.id.btn_my_coupons);

        barcodeImage = findViewById(R.id.barcode_image);
        pointsValue = findViewById(R.id.point_value);
        pointDescription = findViewById(R.id.point_description);
        pointInfoDescription=findViewById(R.id.expiry_point_info);

        // The sign-out row and its container are looked up inside the drawer view.
        signOut = mDrawer.findViewById(R.id.sign_out);
        signoutLayout = mDrawer.findViewById(R.id.signout_layout);

        msgText = findViewById(R.id.message_txt);

        mLoader = findViewById(R.id.avloader_points);
        // Applies the shared loader configuration from CommonMethods to this screen's indicator.
        CommonMethods.LoaderSetup(mLoader, PointsActivity.this);
    }

    private void toolbarSetup() {
        // Installing the toolbar as the action bar lets the null check below succeed and hides the
        // default title text.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The app icon inside the toolbar; tapping it returns to MainActivity.
        toolbarAppIcon = mToolbar.findViewById(R.id.app_image);

    }

    /**
     * Drawer theme, colors and sign-out visibility
     */
    private void widgetSetup() {
        CommonMethods.navThemeSetup(mDrawer, PointsActivity.this);
        totalLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mTitle.setTextColor(Color.parseColor("#757575"));

        // Same -1 test as initializeView: the sign-out row is shown only when a user id is stored.
        if (LASession.getInstance().getUserId(PointsActivity.this) == -1) {
            signoutLayout.setVisibility(View.GONE);
        } else {
            signoutLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the barcode extra and shows it as a CODE_128 image
     */
    private void intentMethod() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the barcode stays null and the encode below runs with it.
        if (bundle != null) {
            barcode = bundle.getString("barcode");
        }

        Bitmap bitmap;
        try {
            // Encodes the barcode as a 600 by 300 CODE_128 bitmap; on WriterException the stack
            // trace is printed and the image is left unset.
            bitmap = CommonMethods.getInstance().encodeAsBitmap(barcode, BarcodeFormat.CODE_128, 600, 300);
            barcodeImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void getUserDetailsByMobileNumber() {
        // When offline no request is sent; the network settings alert is shown instead.
        if (NetworkUtil.getInstance(this).isInternet()) {
            mLoader.setVisibility(View.VISIBLE);
            PointsService getPoint = LARestAdapter.createService(PointsService.class, PointsActivity.this);
            // The member is identified by the mobile number stored in the session, not by the
            // barcode.
            getPoint.getUserDetailsByMobileNumber(LASession.getInstance().getMobileNo(PointsActivity.this)).enqueue(new Callback<JsonObject>() {

                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // A null body, as Retrofit gives for non-2xx responses, leaves every view as
                    // it was.
                    if(response.body()!=null) {
                         memberDetails = response.body().getAsJsonObject();
                        // Numeric fields are read as strings and parsed; redeemPoint comes from
                        // the first entry of the tiers array.
                        String availableAmount = memberDetails.get("availableAmount").getAsString();
                        Float availablePointsObject = Float.parseFloat(memberDetails.get("availablePoints").getAsString());
                        JsonArray tiersObject = memberDetails.get("tiers").getAsJsonArray();
                        Float redeemPointObject = Float.parseFloat(tiersObject.get(0).getAsJsonObject().get("redeemPoint").getAsString());

                        System.out.println(availablePointsObject);
                        System.out.println(redeemPointObject);

                        Float remainingPoints=Float.valueOf(500 - (availablePointsObject * redeemPointObject));


                        // Counts vouchers that are active and unused, e.g. entries {true,false},
                        // {true,true} and {false,false} give a count of 1.
                        JsonArray redeemedVouchers = memberDetails.get("redeemedVouchers").getAsJsonArray();
                        int ActiveredeemedVouchersCount=0;
                        for (int i=0; i<redeemedVouchers.size(); i++){

                            JsonElement isActive = (redeemedVouchers.get(i).getAsJsonObject().get("isActive"));
                            JsonElement isUsed = (redeemedVouchers.get(i).getAsJsonObject().get("isUsed"));
                            JsonElement expiryDate = (redeemedVouchers.get(i).getAsJsonObject().get("expiryDate"));

                            System.out.println(isActive);
                            System.out.println(isUsed);
                            // toString gives the element's JSON text, so a JSON boolean true
                            // compares equal to "true".
                            if(isActive.toString().equalsIgnoreCase("true") && isUsed.toString().equalsIgnoreCase("false")){
                                ActiveredeemedVouchersCount++;
                            }

                        }

                        // Starts with the amount glued to the currency, e.g. availableAmount
                        // "12.5" gives "= 12.5AED, " followed by the localized earn text.
                        String pointDesc="= "+availableAmount+"AED, "+getResources().getString(R.string.earn)+" 500 "+getResources().getString(R.string.points_to_get_a_25)+" AED "+getResources().getString(R.string.voucher);
                        pointDescription.setText(pointDesc);

                        String expiryPointInfo = memberDetails.get("expiryPointInfo").getAsString();
                        // An empty string hides the expiry line; the text is set either way.
                        if(expiryPointInfo.equalsIgnoreCase("")){
                            pointInfoDescription.setVisibility(View.GONE);
                        }else{
                            pointInfoDescription.setVisibility(View.VISIBLE);
                        }
                        pointInfoDescription.setText(expiryPointInfo);

                        // This callback only ever makes the button visible; a count of zero leaves
                        // its visibility unchanged.
                        if (ActiveredeemedVouchersCount>0) {
                            String couponsTxt = getResources().getString(R.string.you_have)+" "+ActiveredeemedVouchersCount+" "+getResources().getString(R.string.vouchers)+System.lineSeparator()+getResources().getString(R.string.redeem_it_now);
                            btnCoupons.setText(couponsTxt);
                            btnCoupons.setVisibility(View.VISIBLE);
                        }


                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable error) {
                    // A failed request hides the loader and logs the error message; no view is
                    // changed.
                    mLoader.setVisibility(View.GONE);
                    Log.d(TAG, "RetrofitError : " + error.getMessage());
                }
            });

        } else {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }

    }

    /**
     * Get Points by passing barcode
     */
    private void getPointsApi() {
        if (NetworkUtil.getInstance(this).isInternet()) {
            mLoader.setVisibility(View.VISIBLE);
            PointsService getPoint = LARestAdapter.createService(PointsService.class, PointsActivity.this);
            // The barcode from the intent is the lookup key for the points total.
            Call<LoyaltyPoint> call = getPoint.getPointsByBarcode(barcode);
            call.enqueue(new Callback<LoyaltyPoint>() {

                @Override
                public void onResponse(Call<LoyaltyPoint> call, Response<LoyaltyPoint> response) {

                    LoyaltyPoint loyaltyPoint = response.body();
                    if (loyaltyPoint != null) {
                        // The loader is hidden here only when a body arrives; getMessageApi then
                        // shows and hides it again.
                        mLoader.setVisibility(View.GONE);
                        // The points string is parsed as a double and then formatted, e.g.
                        // "250.456" shows as "250.46".
                        pointsValue.setText(format.format(Double.parseDouble(loyaltyPoint.getLoyaltyPoints())));
                    }
                    // Runs for every response, including a null body, but not after onFailure, so
                    // a failed points call never loads the message.
                    getMessageApi();
                }

                @Override
                public void onFailure(Call<LoyaltyPoint> call, Throwable error) {
                    mLoader.setVisibility(View.GONE);
                    Log.d(TAG, "RetrofitError : " + error.getMessage());
                }
            });

        } else {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }

    }

    /**
     * Loads the message and shows it in the text view
     */
    private void getMessageApi() {
        if (NetworkUtil.getInstance(this).isInternet()) {
            mLoader.setVisibility(View.VISIBLE);
            PointsService getPoint = LARestAdapter.createService(PointsService.class, PointsActivity.this);
            Call<NotificationMessage> messageCall = getPoint.getMessage();
            messageCall.enqueue(new Callback<NotificationMessage>() {

                @Override
                public void onResponse(Call<NotificationMessage> call, Response<NotificationMessage> response) {

                    NotificationMessage notificationMessage = response.body();
                    if (notificationMessage != null) {
                        // Only the exact value "English" selects the English text; any other
                        // language shows the Arabic message.
                        if (LASession.getInstance().getLanguage(PointsActivity.this).equals("English")) {
                            msgText.setText(notificationMessage.getMessageEng());
                        } else {
                            msgText.setText(notificationMessage.getMessageArab());
                        }
                    }
                    // Hidden whether or not a body arrived, ending the loader shown by this
                    // request.
                    mLoader.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<NotificationMessage> call, Throwable error) {
                    mLoader.setVisibility(View.GONE);
                    Log.d(TAG, "RetrofitError : " + error.getMessage());
                }
            });

        } else {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_image:
                Intent homeintent = new Intent(PointsActivity.this, MainActivity.class);
                // CLEAR_TOP finishes the activities above an existing MainActivity instead of
                // stacking a new one on top.
                homeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeintent);
                break;
            case R.id.home:
                Intent mainintent = new Intent(PointsActivity.this, MainActivity.class);
                mainintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainintent);
                break;
            case R.id.back_arrow:
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.btn_my_coupons:
                startActivity(new Intent(PointsActivity.this, RedeemHistoryActivity.class));
                break;
            case R.id.sign_out:
                // Clears the session before opening MyCardActivity with "from" set to "signin";
                // this activity itself is not finished here.
                LASession.getInstance().destroy(PointsActivity.this);
                Intent intent = new Intent(PointsActivity.this, MyCardActivity.class);
                intent.putExtra("from", "signin");
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Marks the tapped item and leaves navigation to CommonMethods; returning true keeps the
        // item shown as selected.
        item.setChecked(true);
        CommonMethods.redirectActivity(item.getItemId(), PointsActivity.this, mDrawerLayout);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity with CLEAR_TOP and finishes this screen, replacing the
        // default back behavior.
        Intent homeintent = new Intent(PointsActivity.this, MainActivity.class);
        homeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeintent);
        finish();
    }
}
