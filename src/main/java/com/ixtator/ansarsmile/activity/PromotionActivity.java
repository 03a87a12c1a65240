/*
 * Shows the promotions of one category as a two-column grid and opens a promotion when it is
 * tapped. The category arrives as JSON in the "promotion" extra. intentRequest parses it, takes
 * its category id and starts an asynchronous fetch, and the callback either fills the grid or
 * shows the empty-state layout. onItemClick opens the promotion's PDF in an external viewer when
 * it has a PDF path, and otherwise hands the whole list and the tapped position to
 * PromotionViewActivity. The toolbar's up arrow and the back key both return to
 * PromotionCategoryActivity.
 */
package com.ixtator.ansarsmile.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.PromotionAdapter;
import com.ixtator.ansarsmile.api.Constant;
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

public class PromotionActivity extends BaseActivity implements View.OnClickListener, PromotionAdapter.OnItemClickListener {


    private DrawerLayout mDrawerLayout;
    public NavigationView mDrawer;
    private Toolbar mToolbar;
    private ImageView toolbarAppIcon;
    private ImageView home, backArrow;
    private View drawerHeaderView;
    private LinearLayout signOut;
    private RelativeLayout signoutLayout;
    private RelativeLayout promotionListEmpty;
    private RelativeLayout viewlayout;
    private RelativeLayout titleLayout;

    private RecyclerView mRecyclerView;
    private TextView mTitle;
    private AVLoadingIndicatorView mLoader;
    /**
     * Replaced by the response body once the fetch returns, and read by onItemClick. It is the
     * same list handed to the adapter, so a tapped position indexes it directly.
     */
    private ArrayList<Promotion> promotions=new ArrayList<>();

    public static final String TAG = "PromotionActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as PromotionCategoryActivity, so both screens look up the same view
        // ids.
        setContentView(R.layout.activity_promotion);
        // The setup order matters: initializeView fills the fields the later steps use.
        // toolbarSetup assigns toolbarAppIcon before the listener is set below. The recycler needs
        // its layout manager before intentRequest's callback can attach an adapter.
        initializeView();
        toolbarSetup();
        widgetSetup();
        recyclerViewSetup();
        intentRequest();

        //Drawer setup
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // With the drawer indicator off, the toolbar button shows the home-as-up drawable and
        // sends clicks to the listener below instead of toggling the drawer.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_back_arrow, getTheme()));
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        home.setOnClickListener(this);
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
        // Keeps the drawer shut against edge swipes, because this screen's toolbar button
        // navigates back instead of opening it.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        if(mDrawer!=null) {
            MenuItem nav_sign_in = mDrawer.getMenu().findItem(R.id.menu_signin);
            // A user id of -1 counts as signed out here and in widgetSetup. A signed-in user sees
            // a greeting with their name instead of the sign-in label.
            if (LASession.getInstance().getUserId(this) == -1) {
                nav_sign_in.setTitle(R.string.sign_in);
            } else {
                nav_sign_in.setTitle(getResources().getString(R.string.hi) + "  " + LASession.getInstance().getUserName(this));
            }
            drawerHeaderView = mDrawer.getHeaderView(0);
        }

        home =  drawerHeaderView.findViewById(R.id.home);
        backArrow = drawerHeaderView.findViewById(R.id.back_arrow);
        mRecyclerView = findViewById(R.id.promotion_recycler_view);
        titleLayout = findViewById(R.id.promtn_title_layout);
        mTitle = findViewById(R.id.promtn_title_text);
        promotionListEmpty = findViewById(R.id.promotion_list_empty);
        signOut = mDrawer.findViewById(R.id.sign_out);
        signoutLayout = mDrawer.findViewById(R.id.signout_layout);
        viewlayout = findViewById(R.id.promtn_total_layout);
        mLoader = findViewById(R.id.avloader_promotion);
        CommonMethods.LoaderSetup(mLoader, PromotionActivity.this);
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
     * @implNote This method is for getting intent and requesting for promotions
     */
    private void intentRequest(){
        Bundle extras = getIntent().getExtras();
        String promotionCategory = "";
        if (extras != null) {
            // The key must match the one PromotionCategoryActivity.onItemClick writes. The value
            // is a whole Promotion serialized by Gson, not just an id.
            promotionCategory = extras.getString("promotion");
        }
        Gson gson = new Gson();
        Promotion selectedPromotion = gson.fromJson(promotionCategory, Promotion.class);
        // Only the category id of the parsed object is used, and it becomes the request parameter.
        int promotionCategoryId = selectedPromotion.getPromotionCategoryId();
        getPromotionsApiCall(promotionCategoryId);
    }

    /**
     * @implNote This method is for setting up widgets
     */
    private void widgetSetup(){

        CommonMethods.navThemeSetup(mDrawer,this);
        viewlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mTitle.setTextColor(Color.parseColor("#757575"));
        titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // The sign-out row is hidden for a signed-out user (id -1) and shown otherwise.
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
        // Two columns, so six promotions fill three rows.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Fetches the promotions of the given category.
     * @param promotionCategoryId id of the promotion category
     */
    private void getPromotionsApiCall(int promotionCategoryId){
        // Without a connection, the code shows a settings alert and sends no request, so the
        // loader never appears and the grid stays empty.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        } else {
            mLoader.setVisibility(View.VISIBLE);
            PromotionService service = LARestAdapter.createServiceWithoutAuth(PromotionService.class, this);
            // enqueue runs the request in the background, and Retrofit on Android delivers these
            // callbacks on the main thread, so the views can be touched directly.
            service.getPromotionByCategory(promotionCategoryId).enqueue(new Callback<ArrayList<Promotion>>() {
                @Override
                public void onResponse(Call<ArrayList<Promotion>> call, Response<ArrayList<Promotion>> response) {
                    // Retrofit gives a null body for a non-success response. In that case neither
                    // the grid nor the empty state changes, and only the loader is hidden.
                    promotions = response.body();
                    if (promotions != null) {
                        if (promotions.size() != 0) {
                            setViewAdapter(promotions);
                        } else {
                            // An empty list swaps the content area for the empty-state layout.
                            promotionListEmpty.setVisibility(View.VISIBLE);
                            viewlayout.setVisibility(View.GONE);
                        }
                    }

                    mLoader.setVisibility(View.GONE);

                }
                @Override
                public void onFailure(Call<ArrayList<Promotion>> call, Throwable t) {
                    // A network or parsing failure only hides the loader and logs the message. The
                    // screen keeps whatever it showed before.
                    mLoader.setVisibility(View.GONE);
                    Log.d(TAG, "RetrofitError : " + t.getMessage());


                }
            });
        }
    }

    private void setViewAdapter(ArrayList<Promotion> dataProvider){
        // The third argument is the literal "Promotion" here, while the category screen passes its
        // own TAG, so the shared adapter class receives a different string on each screen.
        PromotionAdapter mRecyclerAdapter = new PromotionAdapter(dataProvider,PromotionActivity.this,"Promotion");
        mRecyclerAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_image:
                Intent in = new Intent(this, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
                // activities above it are removed, instead of a new copy being stacked.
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
                // Clears the stored session and then opens MyCardActivity with "from" set to
                // "signin".
                LASession.getInstance().destroy(PromotionActivity.this);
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
    public void onBackPressed() {
        // Going back always rebuilds the route to the category list, even if this screen was
        // reached some other way, and finish() drops this screen from the stack.
        Intent i = new Intent(this, PromotionCategoryActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        this.finish();
    }



    @Override
    public void onItemClick(PromotionAdapter.ViewHolder holder, int position) {
        Promotion promotionView = promotions.get(position);
        // A promotion counts as a PDF only when its path is non-null and non-empty. Otherwise it
        // falls through to the in-app viewer.
        if(promotionView.getPdfPath() != null && !promotionView.getPdfPath().equals("")){
            String link = Constant.API_BASE+"/"+Constant.API_BASE_TEST +promotionView.getPdfPath();
            // The server path may contain backslashes. For example, a path of "files\\a.pdf"
            // becomes "files/a.pdf", so the URI parses as a normal URL.
            link = link.replace("\\","/");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(link), "application/pdf");
            // NO_HISTORY keeps the external viewer out of the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles the PDF type, so the user gets a short toast instead of
                // a crash.
                Toast.makeText(this, R.string.no_pdf_viewer, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Intent intent = new Intent(this,PromotionViewActivity.class);
            // Passes the full list and the tapped index so PromotionViewActivity receives every
            // promotion along with the one chosen.
            intent.putExtra("mylist",promotions);
            intent.putExtra("position",position);
            startActivity(intent);
        }
    }
}
