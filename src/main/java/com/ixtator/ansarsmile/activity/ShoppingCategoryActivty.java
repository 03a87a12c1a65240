/*
 * Shows the shopping categories fetched from the server in a list, on a screen with a side
 * navigation drawer. onCreate builds the views in a set order: view lookup, toolbar, drawer theme
 * and sign-out visibility, then list layout. It then starts the asynchronous category request and
 * wires the drawer toggle and click handlers. The Retrofit callback stores the returned list in
 * the categories field and gives it to a new adapter. A tapped row's position indexes that same
 * field, and the chosen category goes to the sub-category screen as JSON; back and the logo return
 * to the main screen.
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
import com.ixtator.ansarsmile.adapter.ShoppingCategoryAdapter;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.ProductService;
import com.ixtator.ansarsmile.model.Category;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.ItemSpacingDecoration;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingCategoryActivty extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        ShoppingCategoryAdapter.OnItemClickListener {

    public static final String TAG = "ShoppingCategoryActivty";
    private TextView categoryEmptyLayout;
    private RecyclerView mRecyclerView;
    private ImageView toolbarAppIcon, home, backArrow;
    private LinearLayout signOut;
    private AVLoadingIndicatorView mLoader;
    private Toolbar mToolbar;
    public NavigationView mDrawer;
    private DrawerLayout mDrawerLayout;
    private View drawerHeaderView;
    private RelativeLayout totalLayout, signoutLayout;
    /**
     * Holds the list from the latest response. Each response replaces it rather than adding to it,
     * and onItemClick reads it by adapter position, so it must stay the same list the adapter was
     * built from.
     */
    ArrayList<Category> categories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_category);
        // initializeView must run before toolbarSetup and widgetSetup, because those use mToolbar,
        // mDrawer, totalLayout and signoutLayout, which it assigns.
        initializeView();
        toolbarSetup();
        widgetSetup();
        recyclerViewSetup();
        // The request is asynchronous: this returns at once, and the list is shown later from the
        // callback.
        getCategory();
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close
        );
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // With the drawer indicator off, the toolbar shows the custom drawable set next, and taps
        // on it go to the navigation click listener below instead of the toggle's own handling.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_drawer_icon, getTheme()));
        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDrawerVisible is true while the drawer is even partly shown, so a tap during a
                // slide closes it.
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        // All four views route to this activity's onClick, which tells them apart by view id.
        home.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        signOut.setOnClickListener(this);
        toolbarAppIcon.setOnClickListener(this);
    }

    private void initializeView() {
        mToolbar = findViewById(R.id.shopping_toolbar);
        // Navigation
        mDrawer = findViewById(R.id.main_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawer != null) {
            MenuItem menuItem = mDrawer.getMenu().findItem(R.id.menu_signin);
            //SignIn SignOut
            if (LASession.getInstance().getUserId(this) == -1) {
                menuItem.setTitle(R.string.sign_in);
            } else {
                menuItem.setTitle(getResources().getString(R.string.hi) + "  " + LASession.getInstance().getUserName(this));
            }
            mDrawer.setNavigationItemSelectedListener(this);
            // The header view at index 0 holds the home and back-arrow buttons looked up just
            // below.
            drawerHeaderView = mDrawer.getHeaderView(0);
        }
        home = drawerHeaderView.findViewById(R.id.home);
        backArrow = drawerHeaderView.findViewById(R.id.back_arrow);

        mRecyclerView = findViewById(R.id.shopping_recycler_view);
        totalLayout = findViewById(R.id.shopping_total_layout);
        signOut = mDrawer.findViewById(R.id.sign_out);
        signoutLayout = mDrawer.findViewById(R.id.signout_layout);
        // Loader
        mLoader = findViewById(R.id.avloader_shop);
        categoryEmptyLayout = findViewById(R.id.category_list_empty);
        CommonMethods.LoaderSetup(mLoader, this);
    }

    private void toolbarSetup() {
        setSupportActionBar(mToolbar);
        // Get a support ActionBar corresponding to this toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        //LogoSetup
        toolbarAppIcon = mToolbar.findViewById(R.id.app_image);
    }

    private void widgetSetup() {
        CommonMethods.navThemeSetup(mDrawer, this);
        totalLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Uses the same -1 signed-out test as initializeView, so the sign-out row appears only for
        // a signed-in user.
        if (LASession.getInstance().getUserId(this) == -1) {
            signoutLayout.setVisibility(View.GONE);
        } else {
            signoutLayout.setVisibility(View.VISIBLE);
        }
    }

    private void recyclerViewSetup() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(1, 15, true));
    }

    private void getCategory() {
        // With no connection, no request is made and only the settings alert is shown, so no list
        // appears on this screen instance.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        } else {
            // Loader Visibility
            mLoader.setVisibility(View.VISIBLE);
            ProductService productService = LARestAdapter.createService(ProductService.class, this);
            Call<ArrayList<Category>> call = productService.getCategory();
            call.enqueue(new Callback<ArrayList<Category>>() {
                @Override
                public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                    // Retrofit's body() is null for a non-successful HTTP response. In that case
                    // neither the list nor the empty message changes, and only the loader is
                    // hidden.
                    categories = response.body();
                    if (categories != null) {
                        // An empty list shows the empty-message text in place of the recycler
                        // view. A non-empty one hides that text and attaches a new adapter.
                        if (categories.size() != 0) {
                            categoryEmptyLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            setViewAdapter(categories);
                        } else {
                            categoryEmptyLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    // Loader Hide
                    mLoader.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                    // Loader Hide
                    mLoader.setVisibility(View.GONE);
                    // A failed call, such as one with no network or an unparsable body, is only
                    // logged; the user just sees the loader disappear.
                    Log.d(TAG, "RetrofitError : " + t.getMessage());
                }
            });
        }
    }

    private void setViewAdapter(ArrayList<Category> categories) {
        // specify an adapter
        ShoppingCategoryAdapter mAdapter = new ShoppingCategoryAdapter(categories, this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        menuItem.setChecked(true);
        // Moving to the chosen menu destination is left to CommonMethods, which also receives the
        // drawer layout.
        CommonMethods.redirectActivity(menuItem.getItemId(), this, mDrawerLayout);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_image:
                Intent toMain = new Intent(this, MainActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity
                // in the task, instead of stacking another screen on top.
                toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(toMain);
                break;
            case R.id.back_arrow:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;
            case R.id.home:
                Intent toHome = new Intent(this, MainActivity.class);
                toHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(toHome);
                break;
            case R.id.sign_out:
                // The session is cleared first, then MyCardActivity opens with "from" set to
                // "signin".
                LASession.getInstance().destroy(this);
                Intent account = new Intent(this, MyCardActivity.class);
                account.putExtra("from", "signin");
                startActivity(account);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity, clearing the activities above it, and finishes this
        // screen, instead of just popping the back stack.
        Intent toMain = new Intent(this, MainActivity.class);
        toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(toMain);
        finish();
    }

    @Override
    public void onItemClick(ShoppingCategoryAdapter.ViewHolder item, int position) {
        // position indexes the categories field, which holds the list the adapter was built from;
        // for example, tapping the third row sends categories.get(2).
        Category category = categories.get(position);
        Gson gson = new Gson();
        // The Category travels as a JSON string under the key "Category", and
        // ShoppingSubCategoryActivity parses it back with Gson from that same key.
        String categoryJson = gson.toJson(category);
        Intent subCategoryIntent = new Intent(this, ShoppingSubCategoryActivity.class);
        subCategoryIntent.putExtra("Category", categoryJson);
        startActivity(subCategoryIntent);

    }

}
