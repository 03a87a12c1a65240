/*
 * Shows the terms and conditions text from the server in a web view, on a screen that also carries
 * the app's navigation drawer. onCreate reads the launch extras first. It then binds views, sets
 * up the toolbar, starts the network request and wires the drawer toggle last, so `from` is
 * already known when the toggle's icon and click behaviour are chosen. When the screen is opened
 * from registration, both the toolbar icon and the back key just close it. Otherwise the icon
 * opens and closes the drawer, and back returns to the main screen.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.AboutUsService;
import com.ixtator.ansarsmile.model.TermsAndCondition;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsAndConditionsActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    public static final String TAG = "TermsAndConditions";
    private Toolbar mToolbar;
    public NavigationView mDrawer;
    private DrawerLayout mDrawerLayout;
    private View drawerHeaderView;
    private ImageView toolbarAppIcon,home,backArrow;
    private LinearLayout signOut;
    private AVLoadingIndicatorView mLoader;
    private WebView webView;
    /**
     * Name of the screen that launched this one, taken from the "from" extra. It starts empty so
     * the comparisons in onCreate and onBackPressed still work when the intent has no extras.
     */
    private String from = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        // Must run before the toggle setup below, which branches on from.
        intentRequest();
        initializeView();
        // Needs mToolbar from initializeView. It sets toolbarAppIcon, which gets its click
        // listener at the end of onCreate.
        toolbarSetup();
        // The request is asynchronous, so the web view is filled after onCreate has returned.
        getTermsAndCondition();
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this,
                mDrawerLayout,
                mToolbar,
                R.string.drawer_open,
                R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        // With the toggle's own indicator off, the custom drawable set below is drawn instead, and
        // taps on it go to the listener set below.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        // Opened from registration: the icon is a back arrow and behaves like the back key, which
        // then only finishes this screen.
        if(!from.equals("") && from.equals("RegisterActivity")) {
            mDrawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back_arrow, getTheme()));
            mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onBackPressed();
                }
            });
        }else {
            // Any other caller: the icon opens or closes the drawer on the start edge.
            mDrawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_drawer_icon, getTheme()));
            mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDrawerLayout.isDrawerVisible(Gravity.START)) {
                        mDrawerLayout.closeDrawer(Gravity.START);
                    } else {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                }
            });
        }
        home.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        signOut.setOnClickListener(this);
        toolbarAppIcon.setOnClickListener(this);
    }

    /**
     * If the intent has no extras, from keeps its empty starting value.
     */
    private void intentRequest(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            from = extras.getString("from");
        }
    }
    private void initializeView(){
        mToolbar =  findViewById(R.id.redeem_toolbar);
        mDrawer =  findViewById(R.id.main_drawer);
        mDrawerLayout =  findViewById(R.id.drawer_layout);
        if(mDrawer != null) {
            MenuItem navMenuItem = mDrawer.getMenu().findItem(R.id.menu_signin);
            // A user id of -1 marks a signed-out session. In that case the sign-in entry reads as
            // a sign-in prompt; otherwise it greets the stored user name.
            if(LASession.getInstance().getUserId(this) == -1){
                navMenuItem.setTitle(R.string.sign_in);
            }else{
                navMenuItem.setTitle(getResources().getString(R.string.hi) + "  " +LASession.getInstance().getUserName(this));
            }
            mDrawer.setNavigationItemSelectedListener(this);
            drawerHeaderView = mDrawer.getHeaderView(0);
        }
        CommonMethods.navThemeSetup(mDrawer,this);
        home = drawerHeaderView.findViewById(R.id.home);
        backArrow = drawerHeaderView.findViewById(R.id.back_arrow);

        webView = findViewById(R.id.webView1);
        signOut=mDrawer.findViewById(R.id.sign_out);
        RelativeLayout mSignoutLayout = mDrawer.findViewById(R.id.signout_layout);
        mLoader = findViewById(R.id.avloader_terms_condition);
        // The sign-out row is shown only to a signed-in user, using the same -1 test as the menu
        // title.
        if(LASession.getInstance().getUserId(this) == -1){
            mSignoutLayout.setVisibility(View.GONE);
        }else{
            mSignoutLayout.setVisibility(View.VISIBLE);
        }
    }
    public void toolbarSetup() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The app icon sits inside the toolbar layout, so it is looked up through mToolbar.
        toolbarAppIcon = mToolbar.findViewById(R.id.app_image);
    }
    private void getTermsAndCondition() {
        // With no connection, an alert offering network settings is shown and no request is made,
        // so the loader never appears.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        mLoader.show();
        AboutUsService service = LARestAdapter.createServiceWithoutAuth(AboutUsService.class, this);
        service.getTermsAndCondition().enqueue(new Callback<TermsAndCondition>() {
            @Override
            public void onResponse(Call<TermsAndCondition> call, Response<TermsAndCondition> response) {
                // Retrofit gives a null body for a non-success status. That leaves the web view
                // empty, and the loader is hidden either way.
                TermsAndCondition termsAndCondition = response.body();
                if (termsAndCondition != null) {
                    // The replace matches the two-character sequence backslash then n, not a real
                    // newline. For example, a payload of Line1\nLine2 becomes Line1<br>Line2
                    // inside the body tag.
                    String text = "<html><body>"
                            + termsAndCondition.getTermsCondition().replace("\\n" , "<br>")                            + "</body></html>";
                    // Loaded as it is, so characters such as '#' or '%' in the text show as written.
                    webView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
                }
                mLoader.hide();
            }
            @Override
            public void onFailure(Call<TermsAndCondition> call, Throwable t) {
                mLoader.hide();
                // A failure is only logged, and the page stays blank with no message to the user.
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Routing is handed to CommonMethods.redirectActivity along with the drawer layout.
        // Returning true keeps the tapped entry shown as selected.
        item.setChecked(true);
        CommonMethods.redirectActivity(item.getItemId(), this, mDrawerLayout);
        return true;
    }
    @Override
    public void onBackPressed() {
        // Registration flow: finish reveals the screen underneath. Otherwise the main screen is
        // started with CLEAR_TOP, which removes activities above an existing instance of it, and
        // this screen is finished.
        if(!from.equals("") && from.equals("RegisterActivity")) {
            finish();
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }
    @Override
    public void onClick(View view) {
        // One handler serves the toolbar icon, the drawer header's home and back buttons, and the
        // sign-out row. The icon and home open the main screen without finishing this one.
        switch (view.getId()){
            case R.id.app_image:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

            case R.id.sign_out:
                // The session is cleared before the card screen opens with from set to signin.
                // This screen stays on the back stack.
                LASession.getInstance().destroy(this);
                Intent mIntent = new Intent(this,MyCardActivity.class);
                mIntent.putExtra("from", "signin");
                startActivity(mIntent);
                break;
            case R.id.home:
                Intent intent1 = new Intent(this, MainActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            // The header back arrow only closes the drawer; it does not leave the screen.
            case R.id.back_arrow:
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
        }
    }
}
