/*
 * Lists the promotion categories in a vertical list and opens a category's promotions when one is
 * tapped. getPromotionCategory fetches the categories asynchronously, and its callback either
 * attaches the adapter or shows the empty-state layout. onItemClick serializes the tapped category
 * with Gson into the "promotion" extra, which PromotionActivity parses back. Here the toolbar
 * button toggles the navigation drawer, drawer menu items are routed through
 * CommonMethods.redirectActivity, and the back key returns to MainActivity.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.PromotionAdapter;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.PromotionService;
import com.ixtator.ansarsmile.model.Promotion;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionCategoryActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
                                                                                    PromotionAdapter.OnItemClickListener {


    private DrawerLayout mDrawerLayout;
    public NavigationView mDrawer;
    private Toolbar mToolbar;
    private ImageView toolbarAppIcon;
    private ImageView homeIcon, backArrow;
    private View drawerHeaderView;
    private RecyclerView mRecyclerView;
    private LinearLayout signOut;
    private RelativeLayout signoutLayout;
    private RelativeLayout promotionListEmpty;
    private RelativeLayout viewlayout;
    private RelativeLayout titleLayout;
    private TextView mTitle;
    private AVLoadingIndicatorView mLoader;
    /**
     * Replaced by the response body. onItemClick reads the tapped entry from it by position, and
     * that position comes from the same list given to the adapter.
     */
    private ArrayList<Promotion> promotionCategory = new ArrayList<>();
    public static final String TAG = "PromotionCategory";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares activity_promotion with PromotionActivity, so both screens look up the same view
        // ids.
        setContentView(R.layout.activity_promotion);

        // initializeView must run first, because the later setup steps and the listener calls
        // below use the views it finds. toolbarAppIcon is only assigned inside toolbarSetup.
        initializeView();
        toolbarSetup();
        widgetSetup();
        recyclerViewSetup();
        getPromotionCategory();

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Disabling the indicator makes the toolbar show the drawer icon set below, and clicks go
        // to the custom listener instead of the toggle's own handling.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_nav_drawer_icon, getTheme()));
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer by hand: a visible drawer is closed, otherwise it is opened.
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        homeIcon.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        signOut.setOnClickListener(this);
        toolbarAppIcon.setOnClickListener(this);
    }

    /**
     * @implNote This method is for initializing the views
     */
    private void initializeView() {
        mToolbar = findViewById(R.id.promtn_toolbar);
        mDrawer =  findViewById(R.id.main_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        if(mDrawer!=null) {
            MenuItem nav_sign_in = mDrawer.getMenu().findItem(R.id.menu_signin);
            // A user id of -1 counts as signed out here and in widgetSetup. A signed-in user sees
            // a greeting with their name.
            if (LASession.getInstance().getUserId(this) == -1) {
                nav_sign_in.setTitle(R.string.sign_in);
            } else {
                nav_sign_in.setTitle(getResources().getString(R.string.hi) + "  " + LASession.getInstance().getUserName(this));
            }
            // Unlike PromotionActivity, this screen handles drawer menu selections and leaves the
            // drawer unlocked.
            mDrawer.setNavigationItemSelectedListener(this);
            drawerHeaderView = mDrawer.getHeaderView(0);
        }

        homeIcon = drawerHeaderView.findViewById(R.id.home);
        backArrow = drawerHeaderView.findViewById(R.id.back_arrow);
        mRecyclerView = findViewById(R.id.promotion_recycler_view);
        titleLayout = findViewById(R.id.promtn_title_layout);
        mTitle = findViewById(R.id.promtn_title_text);
        promotionListEmpty = findViewById(R.id.promotion_list_empty);
        signOut = mDrawer.findViewById(R.id.sign_out);
        signoutLayout = mDrawer.findViewById(R.id.signout_layout);
        viewlayout = findViewById(R.id.promtn_total_layout);
        mLoader = findViewById(R.id.avloader_promotion);
        CommonMethods.LoaderSetup(mLoader, PromotionCategoryActivity.this);

    }
    /**
     * @implNote This method is for the toolBar setup and other toolBar content setup
     */
    private void toolbarSetup() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbarAppIcon = mToolbar.findViewById(R.id.app_image);
    }

    /**
     * @implNote This method is for setting up widgets
     */
    private void widgetSetup(){

        CommonMethods.navThemeSetup(mDrawer,this);
        viewlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mTitle.setTextColor(Color.parseColor("#757575"));
        titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (LASession.getInstance().getUserId(this) == -1) {
            signoutLayout.setVisibility(View.GONE);
        } else {
            signoutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @implNote This method is for setting up RecyclerView
     */
    private void recyclerViewSetup(){
        mRecyclerView.setHasFixedSize(true);
        // A vertical single-column list, unlike the two-column grid on the promotions screen.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Fetches the promotion categories.
     */
    private void getPromotionCategory(){
        // Without a connection, the code shows a settings alert and sends no request, so the list
        // stays empty and no loader is shown.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        } else {
            mLoader.setVisibility(View.VISIBLE);
            PromotionService service = LARestAdapter.createServiceWithoutAuth(PromotionService.class, this);
            // Asynchronous: Retrofit on Android runs these callbacks on the main thread once the
            // response arrives, so views are updated directly.
            service.getPromotionCategory().enqueue(new Callback<ArrayList<Promotion>>() {
                @Override
                public void onResponse(Call<ArrayList<Promotion>> call, Response<ArrayList<Promotion>> response) {
                    // A non-success response gives a null body. In that case only the loader is
                    // hidden, and neither the list nor the empty state is shown.
                    promotionCategory = response.body();
                    if (promotionCategory != null) {
                        if (!promotionCategory.isEmpty()) {
                            PromotionCategoryActivity.this.setViewAdapter(promotionCategory);
                        } else {
                            // An empty category list replaces the content area with the
                            // empty-state layout.
                            promotionListEmpty.setVisibility(View.VISIBLE);
                            viewlayout.setVisibility(View.GONE);
                        }
                    }

                    mLoader.setVisibility(View.GONE);
                }
                @Override
                public void onFailure(Call<ArrayList<Promotion>> call, Throwable t) {
                    // A failure only hides the loader and logs the message, with no message shown
                    // to the user.
                    mLoader.setVisibility(View.GONE);
                    Log.d(TAG, "RetrofitError : " + t.getMessage());

                }
            });
        }
    }

    private void setViewAdapter(ArrayList<Promotion> dataProvider){
        // Passes TAG ("PromotionCategory") as the adapter's third argument, while
        // PromotionActivity passes "Promotion".
        PromotionAdapter mRecyclerAdapter = new PromotionAdapter(dataProvider,PromotionCategoryActivity.this,TAG);
        mRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_image:
                Intent in = new Intent(this, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task is reused and the
                // activities above it are removed.
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                break;

            case R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;

            case R.id.back_arrow:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;

            case R.id.sign_out: {
                // Clears the stored session, then opens MyCardActivity with "from" set to
                // "signin".
                LASession.getInstance().destroy(PromotionCategoryActivity.this);
                Intent signOutIntent = new Intent(this,MyCardActivity.class);
                signOutIntent.putExtra("from","signin");
                startActivity(signOutIntent);

            }
            break;

            default:
                break;

        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Marks the item as checked, then delegates navigation to CommonMethods.redirectActivity,
        // which also receives the drawer layout. Returning true shows the item as selected.
        menuItem.setChecked(true);
        CommonMethods.redirectActivity(menuItem.getItemId(),this,mDrawerLayout);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always returns to MainActivity, clearing the screens above it, and finish() removes
        // this screen.
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        this.finish();
    }

    @Override
    public void onItemClick(PromotionAdapter.ViewHolder holder, int position) {
        String jsonPromotions = null;
        try {
            Gson gson = new Gson();
            // The whole Promotion object is serialized, because PromotionActivity parses it back
            // and reads the category id from it.
            jsonPromotions = gson.toJson(promotionCategory.get(position));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this,PromotionActivity.class);
        // The key "promotion" must match the key PromotionActivity.intentRequest reads.
        intent.putExtra("promotion",jsonPromotions);
        startActivity(intent);
    }
}
