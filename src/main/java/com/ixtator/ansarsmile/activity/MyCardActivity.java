/*
 * Shows the club card or My Account screen inside a navigation drawer. onCreate binds the views,
 * installs the toolbar, reads the "from" extra, then styles the screen. This order matters because
 * widgetSetup uses the type read by intentMethod and the views bound by initializeView. Sign-in
 * state comes from the LASession user id, where -1 means no user; it sets the drawer's sign-in
 * title and whether sign out is shown. The two buttons open RegisterActivity in different modes
 * and pass on the origin. Home, the logo and back return to MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;

public class MyCardActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private RelativeLayout totalLayout, signoutLayout, titleLayout;
    private DrawerLayout mDrawerLayout;
    private TextView mTitle;
    public NavigationView mDrawer;
    private Toolbar mToolbar;
    private Button btnBecomeMember,btnRegistered;
    private View drawerHeaderView;
    private LinearLayout signOut;
    private ImageView home, backArrow, toolbarAppIcon;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_club_card);
        initializeView();
        toolbarSetup();
        intentMethod();
        widgetSetup();

        // syncState aligns the toggle with the drawer's current state. The built-in indicator is
        // then turned off and replaced by a custom icon, so taps on it go to the listener set
        // below instead of the toggle.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(MyCardActivity.this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_drawer_icon, this.getTheme()));

        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDrawerVisible is also true while the drawer is only partly open, so a tap
                // during a slide closes it.
                if (mDrawerLayout.isDrawerVisible(Gravity.START))
                    mDrawerLayout.closeDrawer(Gravity.START);
                else
                    mDrawerLayout.openDrawer(Gravity.START);

            }
        });

        // All six targets share onClick, which dispatches on the clicked view's id.
        home.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        btnBecomeMember.setOnClickListener(this);
        btnRegistered.setOnClickListener(this);
        signOut.setOnClickListener(this);
        toolbarAppIcon.setOnClickListener(this);
    }

    private void initializeView() {
        mToolbar = findViewById(R.id.cb_crd_toolbar);
        mDrawer = findViewById(R.id.main_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);

        if (mDrawer != null) {
            Menu m = mDrawer.getMenu();
            MenuItem item = m.findItem(R.id.menu_signin);

            // A user id of -1 means signed out. A signed-in user sees the "hi" string, two spaces
            // and the user name in place of the sign-in title.
            if (LASession.getInstance().getUserId(MyCardActivity.this)==-1)
                item.setTitle(R.string.sign_in);
            else
                item.setTitle(getResources().getString(R.string.hi)+"  "+LASession.getInstance().getUserName(MyCardActivity.this));


            mDrawer.setNavigationItemSelectedListener(this);
            // The first header view holds the home and back arrow controls looked up next.
            drawerHeaderView = mDrawer.getHeaderView(0);
        }

        home = drawerHeaderView.findViewById(R.id.home);
        backArrow = drawerHeaderView.findViewById(R.id.back_arrow);

        totalLayout = findViewById(R.id.cb_crd_total_layout);
        titleLayout = findViewById(R.id.cb_crd_title_layout);
        mTitle = findViewById(R.id.cb_crd_title);
        btnRegistered = findViewById(R.id.btn_already_registered);
        btnBecomeMember = findViewById(R.id.btn_become_member);

        // These lookups search only the NavigationView's own descendants, so the sign out views
        // must live inside the drawer.
        signOut = mDrawer.findViewById(R.id.sign_out);
        signoutLayout = mDrawer.findViewById(R.id.signout_layout);
    }

    private void toolbarSetup(){
        setSupportActionBar(mToolbar);
        // The default action bar title is hidden; the screen shows its own mTitle text view
        // instead.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbarAppIcon = mToolbar.findViewById(R.id.app_image);
    }

    private void intentMethod() {
        Bundle bundle = getIntent().getExtras();
        // When there are no extras, type stays null: the club card title is shown, and null is
        // passed on as "from" to RegisterActivity.
        if (bundle != null)
            type = bundle.getString("from");
    }

    private void widgetSetup() {

        CommonMethods.navThemeSetup(mDrawer, this);
        // "signin" shows the My Account title; any other origin, or none, shows the club card title.
        if("signin".equals(type))
            mTitle.setText(R.string.my_account);
        else
            mTitle.setText(R.string.myclub_card);

        mTitle.setTextColor(Color.parseColor("#757575"));
        titleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        totalLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // Same -1 check as in initializeView: the sign out row is shown only when a user id is
        // stored.
        if (LASession.getInstance().getUserId(MyCardActivity.this)==-1)
            signoutLayout.setVisibility(View.GONE);
        else
            signoutLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_become_member:
                Intent signInToNonIntent = new Intent(MyCardActivity.this, RegisterActivity.class);
                // Both register buttons open RegisterActivity and differ only in "type"
                // ("become_member" or "already_register"); each passes on the origin received by
                // this screen.
                signInToNonIntent.putExtra("type","become_member");
                signInToNonIntent.putExtra("from", type);
                startActivity(signInToNonIntent);
                break;

            case R.id.btn_already_registered:
                Intent signInToExistIntent = new Intent(MyCardActivity.this, RegisterActivity.class);
                signInToExistIntent.putExtra("type","already_register");
                signInToExistIntent.putExtra("from", type);
                startActivity(signInToExistIntent);
                break;

            // The back arrow in the drawer header only closes the drawer and does not leave the
            // screen.
            case R.id.back_arrow:
                mDrawerLayout.closeDrawer(Gravity.START);
                break;

            case R.id.home:
                Intent mainIntent = new Intent(MyCardActivity.this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already on the back stack, the activities
                // above it are removed and it is brought to the front.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                break;

            case R.id.sign_out:
                // The session is cleared first, then a new instance of this screen starts with
                // "from" = "signin". It therefore shows the My Account title and reads sign-in
                // state again. The current instance is not finished.
                LASession.getInstance().destroy(this);
                Intent signOutIntent = new Intent(MyCardActivity.this, MyCardActivity.class);
                signOutIntent.putExtra("from","signin");
                startActivity(signOutIntent);
                break;

            case R.id.app_image:
                Intent logoIntent = new Intent(MyCardActivity.this, MainActivity.class);
                logoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(logoIntent);
                break;
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Routing is left to CommonMethods.redirectActivity, which is given the drawer layout;
        // returning true keeps the item shown as selected.
        item.setChecked(true);
        CommonMethods.redirectActivity(item.getItemId(),MyCardActivity.this,mDrawerLayout);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity with CLEAR_TOP and finishes this screen, instead of
        // returning to whatever screen opened it.
        Intent intent = new Intent(MyCardActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
