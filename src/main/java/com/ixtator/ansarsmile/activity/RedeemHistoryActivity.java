package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.TabPagerAdapter;
import com.ixtator.ansarsmile.util.LASession;

/**
 * The member's redeemed vouchers, opened from PointsActivity's btn_my_coupons: active ones in the
 * first tab, used or expired ones in the second (ActivePointsFragment / InActivePointsFragment).
 */
public class RedeemHistoryActivity extends BaseActivity {
    private ViewPager redeemViewPager;
    private TabLayout redeemTabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_history);
        redeemViewPager = findViewById(R.id.redeem_viewpager);
        redeemTabLayout = findViewById(R.id.redeem_tabs);
        toolbarSetup(R.id.redeem_history_toolbar);
        tabBarSetup();
    }

    // Built as LocationActivity builds its tabs, with a type other than "location".
    private void tabBarSetup() {
        String[] mTabTitles = {getString(R.string.redeem_tab_active), getString(R.string.redeem_tab_inactive)};
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this, mTabTitles, "redeem");
        redeemViewPager.setAdapter(tabPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so custom views only
        // last if they are set after it.
        redeemTabLayout.setupWithViewPager(redeemViewPager);
        for (int i = 0; i < redeemTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = redeemTabLayout.getTabAt(i);
            // getTabAt returns null for an index outside the tabs.
            if (tab != null) {
                tab.setCustomView(tabPagerAdapter.getTabView(i));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to the points screen, which PointsActivity reads the barcode for.
        Intent intent = new Intent(RedeemHistoryActivity.this, PointsActivity.class);
        intent.putExtra("barcode", LASession.getInstance().getBarcode(this));
        // A PointsActivity already in the stack is reused and the screens above it are closed.
        // Otherwise a new one starts, and it reads the barcode extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // The finish also covers the case where PointsActivity was not below this screen.
        finish();
    }
}
