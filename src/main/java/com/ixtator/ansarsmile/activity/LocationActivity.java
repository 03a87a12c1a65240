/*
 * Shows locations in a two-tab pager behind a navigation drawer, and builds the tabs only once
 * fine location permission is held. onCreate wires the views, toolbar and drawer, then either
 * builds the tabs at once or asks for the permission, in which case onRequestPermissionsResult
 * builds them after a grant. The drawer's sign-in entry, its sign-out row and the sign-out action
 * all read or clear the shared session, where a user id of -1 means nobody is signed in. Drawer
 * picks go to a shared redirect helper, and back always returns to the main screen.
 */
package com.ixtator.ansarsmile.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.TabPagerAdapter;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;

/**
 * Activity Class
 * This Activity class shows the locations in map and list tabs.
 * Toolbar, navigation drawer and location permission are handled in this section
 */

public class LocationActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,TabLayout.OnTabSelectedListener,View.OnClickListener {

    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult;
     * results with any other code are ignored.
     */
    public  static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    public NavigationView mDrawer;
    private View drawerHeaderView;
    private ImageView home,backArrow;
    private DrawerLayout mDrawerLayout;
    private LinearLayout signOut;
    private RelativeLayout signoutLayout;
    private Toolbar mToolbar;
    private ViewPager locationViewPager;
    private TabLayout locationTabLayout;
    public final static String TAG = "LocationActivity";



    /**
     *
     * @param savedInstanceState
     * Setting up the life cycle and the layout for the class
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Setting the layout
        setContentView(R.layout.activity_location);
        // initializeView has to run first, because toolbarSetup, widgetSetup and the drawer toggle
        // all use the views it finds.
        initializeView();
        toolbarSetup();
        widgetSetup();
        checkPermission();
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Overriding the default drawer indicator (hamburger icon) with our custom icon
        toggle.setDrawerIndicatorEnabled(false);
        Drawable navigationIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_drawer_icon, getTheme());
        toggle.setHomeAsUpIndicator(navigationIcon);
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon toggles: it closes the drawer when any part of it is visible and opens
                // it otherwise.
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        // Called when button is clicked
        home.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        signOut.setOnClickListener(this);

    }
    // Initialising the view
    private void initializeView() {
        mToolbar = findViewById(R.id.location_toolbar);
        mDrawer = findViewById(R.id.main_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawer.setNavigationItemSelectedListener(this);
        if (mDrawer != null) {
            Menu menu = mDrawer.getMenu();
            MenuItem menuItem = menu.findItem(R.id.menu_signin);

            // A user id of -1 from the session means no one is signed in, so the entry reads as
            // sign in; otherwise it shows a greeting with the stored user name.
            if (LASession.getInstance().getUserId(LocationActivity.this) == -1) {
                menuItem.setTitle(R.string.sign_in);
            } else {
                menuItem.setTitle(getResources().getString(R.string.hi)+"  "+
                        LASession.getInstance().getUserName(LocationActivity.this));
            }

            mDrawer.setNavigationItemSelectedListener(this);
            // The first header view holds the home and back-arrow buttons looked up below.
            drawerHeaderView = mDrawer.getHeaderView(0);
        }
        home = drawerHeaderView.findViewById(R.id.home);
        backArrow = drawerHeaderView.findViewById(R.id.back_arrow);
        signOut = mDrawer.findViewById(R.id.sign_out);
        signoutLayout = mDrawer.findViewById(R.id.signout_layout);
        locationTabLayout = findViewById(R.id.location_tabs);
    }
    // Setting up the tool bar
    private void toolbarSetup() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ImageView mAppIcon = mToolbar.findViewById(R.id.app_image);
        mAppIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(LocationActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
    // set up widget
    private void widgetSetup() {
        CommonMethods.navThemeSetup(mDrawer,this);
        // The sign-out row shows only for a signed-in user, using the same -1 test as the menu
        // title.
        if(LASession.getInstance().getUserId(LocationActivity.this) ==-1) {
            signoutLayout.setVisibility(View.GONE);
        }else{
            signoutLayout.setVisibility(View.VISIBLE);
        }
    }
    //Checks for the required permission
    private void checkPermission(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // If the permission is already held the tabs are built now; otherwise they wait for
            // the permission result.
            tabBarSetup();
        }else{
            checkLocationPermission();
        }
    }
    // Initialising the tab bar
    private void tabBarSetup(){
        locationViewPager = findViewById(R.id.viewpager);
        // The two titles set the tab count, and the adapter also receives the location type string
        // that it is built for.
        String[] mTabTitles = {"Map", "List"};
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),this,mTabTitles,"location");
        locationViewPager.setAdapter(tabPagerAdapter);
        locationTabLayout.setupWithViewPager(locationViewPager);
        // setupWithViewPager creates the tabs from the adapter, so each tab's custom view, taken
        // from the adapter by index, can only be set after it.
        for (int i = 0; i < locationTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = locationTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabPagerAdapter.getTabView(i));
            }
        }
    }
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the page at the selected tab's position.
        locationViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    // check up for location permission
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                // Denied once before: asked again, as after a denial in onRequestPermissionsResult
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {

                // An empty result array comes from an interrupted request and counts as a denial
                // here.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    tabBarSetup();

                } else {
                    // After a denial the request repeats only while the system still allows a
                    // rationale; once it does not, no tabs are built and the pager gets no
                    // adapter.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST_LOCATION);
                    }
                }
                return;
            }

        }
    }

    /**
     * @param item
     * @return
     * Setting up the drawer listener
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {

        // Marks the picked item and leaves navigation and drawer handling to the shared redirect
        // helper.
        item.setChecked(true);
        CommonMethods.redirectActivity(item.getItemId(),LocationActivity.this,mDrawerLayout);
        return true;
    }

    /**
     * @param v
     *
     * OnClick Listener
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.home:
                Intent intent = new Intent(LocationActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.sign_out:
                // Clears the stored session before opening the card screen with the sign-in
                // marker.
                LASession.getInstance().destroy(LocationActivity.this);
                Intent signIntent = new Intent(LocationActivity.this, MyCardActivity.class);
                signIntent.putExtra("from", "signin");
                startActivity(signIntent);
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed(){
        // Back never pops to the previous screen: it opens the main screen with the activities
        // above it cleared, then finishes this one.
        Intent intent = new Intent(LocationActivity.this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
