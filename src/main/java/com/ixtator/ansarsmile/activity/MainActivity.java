/*
 * Runs the home screen: a drawer menu, a toolbar with search and language buttons, four shortcut
 * tiles, a promotion image slider with page dots and an optional promotion popup. On creation it
 * looks up the views, styles them and starts three independent Retrofit requests: the promotion
 * list for the slider, the latest APK version and, when launched from the splash screen, one popup
 * promotion. A Firebase token fetch saves the token and, for a signed-in user, loads the user's
 * profile and saves it back with the new device key. A Timer advances the slider every five
 * seconds through a main-thread Handler until onDestroy cancels it. The LASession user id of -1
 * marks a signed-out user and selects menu titles, sign-out visibility and tile targets.
 */
package com.ixtator.ansarsmile.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.DashboardPagerAdapter;
import com.ixtator.ansarsmile.api.Constant;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.PromotionService;
import com.ixtator.ansarsmile.api.service.UserService;
import com.ixtator.ansarsmile.model.ApkVersion;
import com.ixtator.ansarsmile.model.Promotion;
import com.ixtator.ansarsmile.model.User;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the drawer menu items through onNavigationItemSelected and for the tiles,
 * drawer header and toolbar icons through onClick.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    public static final String TAG = "MainActivity";
    private Toolbar mToolbar;
    private ViewPager imgSliderPager;

    private ImageView leftTopImg;
    private ImageView leftBtmImg;
    private ImageView rightTopImg;
    private ImageView tSearch;
    private ImageView changeLanguage;
    private ImageView shopIcon;
    private TextView AnsarSmile;
    private TextView leftBtmTxt;
    private TextView rightTopTxt;
    private AVLoadingIndicatorView mLoader;

    private LinearLayout bottomLayout;

    private ImageView home;
    private LinearLayout leftTopLayout;
    private LinearLayout leftBtmLayout;
    private LinearLayout rightTopLayout;
    private LinearLayout lmg_dots;
    private LinearLayout shopBtn;
    private LinearLayout signOut;
    private ImageView backArrow;

    private View drawerHeaderView;

    private RelativeLayout signoutLayout;

    private DrawerLayout mDrawerLayout;
    public NavigationView mDrawer;
    DashboardPagerAdapter sliderPagerAdapter;
    /**
     * Image paths of the loaded promotions; its size drives the slider wrap-around and the number
     * of page dots. Entries are only appended, never cleared.
     */
    ArrayList<String> slider_image_list = new ArrayList<>();
    /**
     * Replaced by the response body when the promotion list arrives, and handed to the slider
     * adapter.
     */
    ArrayList<Promotion> Promotions = new ArrayList<>();
    /**
     * Index of the slider page the auto-advance step last moved to; only the Handler runnable on
     * the main thread changes it.
     */
    int page_position = 0;
    /**
     * Created in onCreate and cancelled in onDestroy; its background thread only posts to the
     * Handler and never touches views directly.
     */
    private Timer sliderTimer;
    /**
     * The last element of the version list from the server; showUpdateAlert reads its force-update
     * flag, so it is set before checkVersionUpdate runs.
     */
    ApkVersion apkVersion;
    ArrayList<ApkVersion> apkVersions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before initializeView, so the popup request is only queued here and its callbacks
        // use the views later.
        intentRequest();
        initializeView();
        toolbarSetup();
        widgetSetup();
        // The version check is asynchronous; it finishes after onCreate returns and may then show
        // the update dialog.
        getApkVersion();
        init();
        // The promotion list has not arrived yet, so the slider list is empty and this only clears
        // the dot container.
        addBottomDots(0);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                mToolbar,
                R.string.drawer_open,
                R.string.drawer_close);

        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // The built-in hamburger indicator is turned off so the custom drawable set next is shown
        // instead; with it off, toolbar navigation clicks go to the listener set below rather than
        // to the toggle.
        toggle.setDrawerIndicatorEnabled(false);

        toggle.setHomeAsUpIndicator(
                ResourcesCompat.getDrawable(getResources(),
                        R.drawable.ic_nav_drawer_icon, getTheme()));
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            // Remembers the view clicked last time; stays null until the first click.
            private View onClickItem;

            @Override
            public void onClick(View v) {
                // Toggles the drawer: closes it when any part of it is visible, otherwise opens
                // it.
                if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                    mDrawerLayout.closeDrawer(Gravity.START);
                } else
                    mDrawerLayout.openDrawer(Gravity.START);

                // The green background is applied only from the second click onward, because the
                // first click merely stores the view.
                if (onClickItem != null)
                    v.setBackgroundResource(R.drawable.button_style_green);
                onClickItem=v;
            }
        });

        // Auto-advance the promotion slider every five seconds
        final Handler handler = new Handler();
        // Runs on the main thread because the Handler was created in onCreate, so calling
        // setCurrentItem on the ViewPager here is allowed.
        final Runnable update = new Runnable() {
            @Override
            public void run() {
                // The position runs from 0 up to the last image, then wraps to 0. With three
                // images the sequence is 1, 2, 0, 1 and so on. While the list is still empty it
                // stays at 0.
                if (page_position >= slider_image_list.size() - 1) {
                    page_position = 0;
                } else {
                    page_position = page_position + 1;
                }
                imgSliderPager.setCurrentItem(page_position, true);
            }
        };

        // The first tick fires 100 ms after scheduling and then every 5000 ms, until onDestroy
        // cancels the Timer.
        sliderTimer = new Timer();
        sliderTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the page change is posted to the
                // Handler instead of touching the ViewPager from here.
                handler.post(update);
            }
        }, 100, 5000);

        leftTopLayout.setOnClickListener(this);
        rightTopLayout.setOnClickListener(this);
        leftBtmLayout.setOnClickListener(this);
        home.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        signOut.setOnClickListener(this);
        tSearch.setOnClickListener(this);
        shopBtn.setOnClickListener(this);
        changeLanguage.setOnClickListener(this);
    }

    /**
     * Reads the "from" extra; the default " " keeps equals from being called on null when the
     * extra is missing. Only the value "splash" fetches the popup promotion, so the popup shows on
     * entry from the splash screen and not on other launches.
     */
    private void intentRequest() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String from = bundle.getString("from", " ");
            if (from.equals("splash")) {
                getPromotionImageAPI();
            }
        }
    }

    /**
     * Looks up the toolbar, drawer, header, tiles, slider and loader views; the other setup
     * methods and the click listeners in onCreate depend on these fields being set first.
     */
    private void initializeView() {
        mToolbar = findViewById(R.id.dashboard_toolbar);
        mDrawer = findViewById(R.id.main_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawer != null) {
            // The sign-in menu item shows "sign in" for a signed-out user (id -1) and otherwise
            // the greeting string, two spaces and the stored user name.
            MenuItem item = mDrawer.getMenu().findItem(R.id.menu_signin);
            if (LASession.getInstance().getUserId(this) == -1) {
                item.setTitle(R.string.sign_in);
            } else {
                item.setTitle(getResources().getString(R.string.hi) + "  " + LASession.getInstance().getUserName(this));
            }
            mDrawer.setNavigationItemSelectedListener(this);
            // The drawer header holds the home and back-arrow buttons, which both just close the
            // drawer in onClick.
            drawerHeaderView = mDrawer.getHeaderView(0);
        }

        home = drawerHeaderView.findViewById(R.id.home);
        backArrow = drawerHeaderView.findViewById(R.id.back_arrow);

        imgSliderPager = findViewById(R.id.slider_pager);

        leftTopLayout = findViewById(R.id.left_top_layout);
        leftBtmLayout = findViewById(R.id.left_bottom_layout);
        rightTopLayout = findViewById(R.id.right_top_layout);

        leftTopImg = findViewById(R.id.left_top_icon);
        leftBtmImg = findViewById(R.id.left_bottom_icon);
        rightTopImg = findViewById(R.id.right_top_icon);
        AnsarSmile = findViewById(R.id.ansar_smile);

        leftBtmTxt = findViewById(R.id.left_bottom_text);
        rightTopTxt = findViewById(R.id.right_top_text);
        lmg_dots = findViewById(R.id.lmg_dots);
        // Sign-out controls sit inside the navigation view, so they are found through mDrawer
        // rather than the activity root.
        signOut = mDrawer.findViewById(R.id.sign_out);
        signoutLayout = mDrawer.findViewById(R.id.signout_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        mLoader = findViewById(R.id.avloader_main);

        shopBtn = findViewById(R.id.shop_layout);
        shopIcon = findViewById(R.id.shop_icon);

        // Applies the shared loader styling; the loader is then shown only while the promotion
        // list request runs.
        CommonMethods.LoaderSetup(mLoader, this);
    }

    /**
     * Installs the toolbar as the action bar without a title and reveals its search and
     * change-language icons, which are part of the shared toolbar layout and hidden by default.
     */
    private void toolbarSetup() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        tSearch = mToolbar.findViewById(R.id.image_home);
        tSearch.setVisibility(View.VISIBLE);
        // The shared image_home slot is turned into a search button here; onClick routes its id to
        // the product search screen.
        tSearch.setImageResource(R.drawable.ic_search_icon);

        changeLanguage = mToolbar.findViewById(R.id.change_language);
        changeLanguage.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the shared navigation theme to the drawer and bottom bar, loads the tile icons by
     * resource name and hides sign-out for signed-out users.
     */
    private void widgetSetup() {
        CommonMethods.navThemeSetup(mDrawer, this);
        CommonMethods.navThemeSetup(bottomLayout, this);


        // Icons are looked up by name at run time through getIdentifier; a name with no matching
        // drawable yields 0, which ContextCompat.getDrawable cannot resolve.
        Integer ic1 = getResources().getIdentifier("drawable/ic_menu_card", null, getPackageName());
        Integer ic2 = getResources().getIdentifier("drawable/ic_findus", null, getPackageName());
        Integer ic3 = getResources().getIdentifier("drawable/ic_pro", null, getPackageName());

        Drawable drawable = ContextCompat.getDrawable(this, ic1);
        leftTopImg.setImageDrawable(drawable);

        Drawable drawable2 = ContextCompat.getDrawable(this, ic2);
        leftBtmImg.setImageDrawable(drawable2);

        Drawable drawable3 = ContextCompat.getDrawable(this, ic3);
        rightTopImg.setImageDrawable(drawable3);

        Integer ic4 = getResources().getIdentifier("drawable/ic_shop", null, getPackageName());
        Drawable drawable4 = ContextCompat.getDrawable(this, ic4);
        shopIcon.setImageDrawable(drawable4);


        AnsarSmile.setTextColor(Color.parseColor("#FFFFFF"));

        leftBtmTxt.setTextColor(Color.parseColor("#FFFFFF"));
        rightTopTxt.setTextColor(Color.parseColor("#FFFFFF"));

        // Sign-out is shown only when a user id is stored; -1 means nobody is signed in.
        if (LASession.getInstance().getUserId(this) == -1) {
            signoutLayout.setVisibility(View.GONE);
        } else {
            signoutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the token refresh and the promotion list request, and keeps the page dots in step
     * with the slider on every page change, whether swiped by hand or moved by the timer.
     */
    private void init() {

        updateUserToken();

        getPromotionsApiCall();
        imgSliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            public void onPageSelected(int position) {
                addBottomDots(position);

            }

            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Rebuilds the dot row from scratch: one black bullet per slider image, with the one at
     * currentPage turned white. With three images and currentPage 1 it draws black, white, black;
     * with no images it leaves the row empty.
     */
    private void addBottomDots(int currentPage) {
        int size = slider_image_list.size();
        TextView[] dots = new TextView[size];
        lmg_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(CommonMethods.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(Color.parseColor("#000000"));
            lmg_dots.addView(dots[i]);
        }

        // The guard skips highlighting when there are no dots, as on the first call from onCreate
        // before any promotions have loaded.
        if (size > 0)
            dots[currentPage].setTextColor(Color.parseColor("#FFFFFF"));
    }

    /**
     * Loads the promotion list without authentication, fills the slider list and installs a new
     * DashboardPagerAdapter. Without a connection it shows the network-settings alert and makes no
     * request.
     */
    private void getPromotionsApiCall() {
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        mLoader.setVisibility(View.VISIBLE);
        PromotionService service = LARestAdapter.createServiceWithoutAuth(PromotionService.class, this);
        Call<ArrayList<Promotion>> call = service.getPromotions();
        call.enqueue(new Callback<ArrayList<Promotion>>() {
            @Override
            public void onResponse(Call<ArrayList<Promotion>> call, Response<ArrayList<Promotion>> response) {
                // A failed HTTP status also reaches onResponse with a null body, and then the
                // slider is left unchanged.
                Promotions = response.body();
                if (Promotions != null) {
                    for (Promotion promotion : Promotions) {
                        slider_image_list.add(promotion.getImagePath());
                    }
                    sliderPagerAdapter = new DashboardPagerAdapter(MainActivity.this, Promotions);
                    imgSliderPager.setAdapter(sliderPagerAdapter);
                }
                // The loader is hidden on every outcome, success or failure, so it never stays
                // visible after the call ends.
                mLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ArrayList<Promotion>> call, Throwable t) {
                mLoader.setVisibility(View.GONE);
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }

    /**
     * Fetches the Firebase messaging token and stores it in the session whether or not anyone is
     * signed in. Only for a signed-in user with a non-empty token does it go on to load the
     * profile, so that updateFCMToken can send the new token to the server.
     */
    private void updateUserToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        LASession.getInstance().saveRefToken(token, MainActivity.this);
                        Log.d(TAG, "====FCM Token received");
                        if (LASession.getInstance().getUserId(MainActivity.this) != -1) {
                            // Both the empty and the null case skip the profile update; the empty
                            // check comes first but Objects.equals tolerates null.
                            if (!Objects.equals(token, "") && token != null) {
                                getUserDetails(LASession.getInstance().getUserId(MainActivity.this));
                            }
                        }

                    }
                });
    }

    /**
     * Loads the full user record with the authenticated service, so the later save sends back a
     * complete profile rather than only the changed fields.
     */
    private void getUserDetails(int userId) {
        UserService service = LARestAdapter.createService(UserService.class, this);
        Call<User> call = service.getUserDetailsByUserId(userId);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User model = response.body();
                if (model != null) {
                    updateFCMToken(model);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }

    /**
     * Copies the saved messaging token, the "Android" device label and the stored country id onto
     * the loaded profile, then saves it with saveUserProfile. The fields are set before the
     * connectivity check, so offline the model is changed but nothing is sent.
     */
    public void updateFCMToken(User model) {
        model.setAppDeviceKey(LASession.getInstance().getSavedRefToken(this));
        model.setLoginDevice("Android");
        model.setCountryId(LASession.getInstance().getCountryId(this));
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }

        UserService service = LARestAdapter.createService(UserService.class, this);
        Call<User> call = service.saveUserProfile(model);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Only a 200 reply is logged; other statuses and failures are silently ignored, so
                // a lost update simply waits for the next launch.
                if (response.isSuccessful() && response.code() == 200) {
                    System.out.println("==========fcm key updated====");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the single promotion for the home popup without authentication; the popup is shown
     * only when the body is not null.
     */
    private void getPromotionImageAPI() {
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }

        PromotionService service = LARestAdapter.createServiceWithoutAuth(PromotionService.class, this);
        Call<Promotion> call = service.getPromotionImageAPI();
        call.enqueue(new Callback<Promotion>() {
            @Override
            public void onResponse(Call<Promotion> call, Response<Promotion> response) {
                Promotion model = response.body();
                if (model != null) {
                    showPopup(model);
                }
            }

            @Override
            public void onFailure(Call<Promotion> call, Throwable t) {
                mLoader.setVisibility(View.GONE);
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });

    }

    /**
     * Routes each click by view id. The card tile depends on sign-in state, sign-out clears the
     * session before opening the card screen, and the shop tile opens a fixed web address in
     * whatever app handles ACTION_VIEW.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_top_layout: {
                // Signed-out users get the card screen tagged "mycbcard"; signed-in users go
                // straight to their points, with the stored barcode passed along.
                if (LASession.getInstance().getUserId(this) == -1) {
                    Intent intent = new Intent(MainActivity.this, MyCardActivity.class);
                    intent.putExtra("from", "mycbcard");
                    startActivity(intent);
                } else {
                    Intent intent1 = new Intent(MainActivity.this, PointsActivity.class);
                    intent1.putExtra("barcode", LASession.getInstance().getBarcode(this));
                    startActivity(intent1);
                }
                break;
            }

            case R.id.left_bottom_layout: {
                startActivity(new Intent(MainActivity.this, LocationActivity.class));
                break;
            }
            case R.id.right_top_layout: {
                startActivity(new Intent(MainActivity.this, PromotionCategoryActivity.class));
                break;
            }

            case R.id.home: {
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            }
            case R.id.back_arrow: {
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            }
            case R.id.sign_out: {
                // The session is destroyed before the card screen opens, so that screen starts
                // with user id -1, tagged "signin".
                LASession.getInstance().destroy(this);
                Intent intent = new Intent(MainActivity.this, MyCardActivity.class);
                intent.putExtra("from", "signin");
                startActivity(intent);
                break;
            }
            case R.id.image_home: {
                startActivity(new Intent(MainActivity.this, SearchProductActivity.class));
                break;
            }

            case R.id.shop_layout: {
                Uri uri = Uri.parse("https://shop.example/en/");
                Intent shopIntent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(shopIntent);
                break;
            }

            case R.id.change_language: {
                startActivity(new Intent(this, ChangeLanguageActivity.class));
                break;
            }
        }
    }

    /**
     * Builds the popup dialog for one promotion: the title text follows the stored language, using
     * the English description only when that value is exactly "English" and the Arabic one for any
     * other value.
     */
    private void showPopup(Promotion promotion) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.popup_home_screen);

        ImageView popupImage = dialog.findViewById(R.id.popup_image);
        ImageView closeBtn = dialog.findViewById(R.id.close_icon);
        TextView titleTxt = dialog.findViewById(R.id.title_txt);
        if (LASession.getInstance().getLanguage(this).equals("English")) {
            titleTxt.setText(promotion.getDescriptionEng());
        } else {
            titleTxt.setText(promotion.getDescriptionArab());
        }

        // The image address joins the API base, the test path and the promotion's image path with
        // "/", and spaces are escaped, so "offers/summer sale.jpg" becomes
        // "offers/summer%20sale.jpg".
        String url = Constant.API_BASE + "/" + Constant.API_BASE_TEST + "/" + promotion.getImagePath();
        url = url.replace(" ", "%20");
        System.out.println("============imageUrl " + url);

        CommonMethods.getInstance().loadImageUsingPicasso(this, popupImage, url);
        // Tapping the image closes the popup and opens the promotion categories; the close icon
        // only dismisses it.
        popupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(MainActivity.this, PromotionCategoryActivity.class);
                startActivity(intent);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Marks the tapped entry as checked and hands the navigation to the shared redirect
        // helper; returning true keeps the item shown as selected.
        menuItem.setChecked(true);
        CommonMethods.redirectActivity(menuItem.getItemId(), this, mDrawerLayout);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stopping the Timer here ends the five-second page posts once the activity goes away.
        sliderTimer.cancel();
        super.onDestroy();
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog that cannot be dismissed by
     * tapping outside or by back; "no" just closes it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder1.setMessage(getString(R.string.exit))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // "Yes" first brings up the home screen and then ends the whole
                                // app process, not only this activity.
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                        })
                .setNegativeButton(getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Returns early once the user has chosen "later" or while no server version is stored.
     * Otherwise versions are compared as decimal numbers: a server value of "3.4" exceeds the
     * built-in 3.3 and shows the update dialog, "3.3" does not, and a non-numeric value makes
     * parseFloat throw NumberFormatException.
     */
    private void checkVersionUpdate() {
        if (LASession.getInstance().getSavedVersionDialogStatus(this) || LASession.getInstance().getVersionFromWeb(this) == null) {
            return;
        } else {
            float versionFromWeb = Float.parseFloat(LASession.getInstance().getVersionFromWeb(this));
            float appVersion = Float.parseFloat("3.3");
            if (appVersion < versionFromWeb) {
                showUpdateAlert();
            }
        }
    }

    /**
     * The upgrade button tries the Play Store app through a market: link and, when no app can
     * handle that, opens the store web page instead.
     */
    private void showUpdateAlert() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        builder1.setTitle(R.string.upgrade);
        builder1.setMessage(R.string.upgrade_app_msg);
        builder1.setPositiveButton(getText(R.string.upgrade), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        // For a forced update there is no "later" button and the dialog cannot be cancelled, so
        // the upgrade button is the only way to close it.
        if (!apkVersion.isForceUpdate()) {
            builder1.setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saving this flag makes every later checkVersionUpdate call return at once,
                    // so an optional update is offered only until the user declines it.
                    LASession.getInstance().saveVersionDialogStatus(true, MainActivity.this);
                    dialog.cancel();
                }
            });
        }
        AlertDialog alert11 = builder1.create();
        if (apkVersion.isForceUpdate()) {
            alert11.setCancelable(false);
        }
        // In both modes a tap outside does not close the dialog.
        alert11.setCanceledOnTouchOutside(false);
        alert11.show();

    }

    /**
     * Requests the version list without authentication. The loop leaves apkVersion pointing at the
     * last element, so with entries A, B, C the app uses C. Its version string is saved in the
     * session before checkVersionUpdate reads it back.
     */
    private void getApkVersion() {
        apkVersions.clear();
        UserService service = LARestAdapter.createServiceWithoutAuth(UserService.class, this);
        Call<ArrayList<ApkVersion>> call = service.getApkVersion();
        call.enqueue(new Callback<ArrayList<ApkVersion>>() {
            @Override
            public void onResponse(Call<ArrayList<ApkVersion>> call, Response<ArrayList<ApkVersion>> response) {
                apkVersions = response.body();
                // An empty or missing list leaves the stored version and apkVersion unchanged and
                // shows no dialog.
                if (apkVersions != null && !apkVersions.isEmpty()) {
                    for (ApkVersion apkVersion1 : apkVersions) {
                        apkVersion = apkVersion1;
                    }
                    LASession.getInstance().setVersionFromWeb(apkVersion.getVersion(), MainActivity.this);
                    checkVersionUpdate();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ApkVersion>> call, Throwable t) {
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }


}
