/*
 * Lists the signed-in user's transactions in a RecyclerView, on a screen that also carries the
 * app's navigation drawer. onCreate binds views, sets up the toolbar, styles widgets, configures
 * the list, and then requests transactions for the stored user id. The Retrofit callback, which
 * runs on the main thread, either fills the list through a TransactionAdapter or shows the
 * empty-list panel. The toolbar icon, drawer header buttons and sign-out row share one click
 * handler. Leaving the screen with back always goes to the main screen.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.TransactionAdapter;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.ProductService;
import com.ixtator.ansarsmile.model.Product;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.ItemSpacingDecoration;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransactionHistoryActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, TransactionAdapter.OnItemClickListener {
    public static final String TAG = "TransactionHistory";
    private Toolbar mToolbar;
    public NavigationView mDrawer;
    private DrawerLayout mDrawerLayout;
    private View drawerHeaderView;
    private ImageView appImage, home, backArrow;
    private RelativeLayout titleLayout ,totalLayout , ListEmpty;
    private TextView mTitle;
    private RecyclerView mRecyclerView;
    private LinearLayout signOut;
    private RelativeLayout signoutLayout;
    private AVLoadingIndicatorView mLoader;
    /**
     * Replaced by the response body on each reply, so it becomes null whenever the body is null.
     */
    ArrayList<Product> products = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        // Must run first, because it assigns every view field that the later setup methods and the
        // listener wiring at the end of onCreate read.
        initializeView();
        toolbarSetup();
        widgetSetup();
        recyclerViewSetup();
        getTransactionDetails();
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout,
                mToolbar,
                R.string.drawer_open,
                R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // With the toggle's own indicator off, the custom drawer icon below is drawn, and taps on
        // it go to the listener that opens or closes the start-edge drawer.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_drawer_icon, getTheme()));
        mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerVisible(Gravity.START))
                    mDrawerLayout.closeDrawer(Gravity.START);
                else
                    mDrawerLayout.openDrawer(Gravity.START);
            }
        });
        home.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        signOut.setOnClickListener(this);
        appImage.setOnClickListener(this);
    }

    private void initializeView() {
        mToolbar = findViewById(R.id.transaction_history_toolbar);
        // The app icon is looked up inside the toolbar rather than in the whole layout.
        appImage = mToolbar.findViewById(R.id.app_image);

        mDrawer = findViewById(R.id.main_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawer != null) {
            MenuItem navMenuItem = mDrawer.getMenu().findItem(R.id.menu_signin);
            // A user id of -1 marks a signed-out session. The sign-in entry then reads as a
            // prompt; otherwise it greets the stored user name.
            if (LASession.getInstance().getUserId(this) == -1) {
                navMenuItem.setTitle(R.string.sign_in);
            } else {
                navMenuItem.setTitle(getResources().getString(R.string.hi) + "  " + LASession.getInstance().getUserName(this));
            }
            mDrawer.setNavigationItemSelectedListener(this);
            drawerHeaderView = mDrawer.getHeaderView(0);
        }

        home = drawerHeaderView.findViewById(R.id.home);
        backArrow = drawerHeaderView.findViewById(R.id.back_arrow);
        mRecyclerView = findViewById(R.id.transaction_history_recycler_view);
        titleLayout = findViewById(R.id.transaction_history_title_layout);
        totalLayout = findViewById(R.id.transaction_history_total_layout);
        ListEmpty = findViewById(R.id.transaction_history_list_empty);
        mTitle = findViewById(R.id.transaction_history_title_text);
        signOut = mDrawer.findViewById(R.id.sign_out);
        signoutLayout = mDrawer.findViewById(R.id.signout_layout);
        mLoader = findViewById(R.id.avloader_transaction_history);
        // The loader is styled once here; the network call only toggles its visibility.
        CommonMethods.LoaderSetup(mLoader, this);
    }

    private void toolbarSetup() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }
    private void widgetSetup() {
        CommonMethods.navThemeSetup(mDrawer, this);
        // These colours are set in code, so they replace whatever the layout declares for these
        // views.
        totalLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mTitle.setTextColor(Color.parseColor("#757575"));
        // The sign-out row is shown only to a signed-in user, using the same -1 test as the menu
        // title.
        if (LASession.getInstance().getUserId(this) == -1) {
            signoutLayout.setVisibility(View.GONE);
        } else {
            signoutLayout.setVisibility(View.VISIBLE);
        }
    }
    private void recyclerViewSetup() {
        // Fixed size tells the RecyclerView that changes to its items never change its own
        // dimensions, so it can skip re-measuring itself.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        ItemSpacingDecoration itemDecoration = new ItemSpacingDecoration(1, 10, true);
        mRecyclerView.addItemDecoration(itemDecoration);
    }
    private void getTransactionDetails() {
        // With no connection, a settings alert is shown and no request is made. The list and the
        // empty panel stay as the layout declares them.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        mLoader.setVisibility(View.VISIBLE);
        ProductService service = LARestAdapter.createService(ProductService.class, this);
        // The request argument is the stored user id, the same value that is compared with -1
        // elsewhere on this screen.
        service.getTransactionDetails(LASession.getInstance().getUserId(this)).enqueue(new Callback<ArrayList<Product>>() {
            @Override
            public void onResponse(Call<ArrayList<Product>> call, Response<ArrayList<Product>> response) {
                // A null body, as Retrofit gives for a non-success status, changes neither panel;
                // only the loader is hidden.
                products = response.body();
                if (products != null) {
                    // Non-empty: hide the empty panel, show the total layout and attach a new
                    // adapter. Empty: the reverse, and any adapter already attached is left in
                    // place.
                    if (products.size() != 0) {
                        ListEmpty.setVisibility(View.GONE);
                        totalLayout.setVisibility(View.VISIBLE);
                        setViewAdapter(products);
                    } else {
                        ListEmpty.setVisibility(View.VISIBLE);
                        totalLayout.setVisibility(View.GONE);
                    }
                }
                mLoader.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(Call<ArrayList<Product>> call, Throwable t) {
                mLoader.setVisibility(View.GONE);
                // A failure is only logged, and the user sees no message.
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }
    private void setViewAdapter(ArrayList<Product> products) {
        // Each successful non-empty reply builds a new adapter over that list, with this activity
        // registered as its row click listener.
        TransactionAdapter adapter = new TransactionAdapter(products, this);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }
    @Override
    public void onClick(View view) {
        // The toolbar icon and the header home button both open the main screen with CLEAR_TOP
        // without finishing this one.
        switch (view.getId()) {
            case R.id.app_image:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.sign_out:
                // The session is cleared before the card screen opens with from set to signin.
                LASession.getInstance().destroy(this);
                Intent mIntent = new Intent(this, MyCardActivity.class);
                mIntent.putExtra("from", "signin");
                startActivity(mIntent);
                break;
            case R.id.home:
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            case R.id.back_arrow:
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Routing is handed to CommonMethods.redirectActivity along with the drawer layout.
        // Returning true keeps the entry shown as selected.
        item.setChecked(true);
        CommonMethods.redirectActivity(item.getItemId(), this, mDrawerLayout);
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen. It starts the main screen with CLEAR_TOP,
        // which removes activities above an existing instance of it, and then finishes this one.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    @Override
    public void onItemClick(TransactionAdapter.ViewHolder v, int position) {

    }
}
