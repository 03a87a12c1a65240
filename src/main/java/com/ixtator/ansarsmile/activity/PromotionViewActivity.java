package com.ixtator.ansarsmile.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.SliderPagerAdapter;
import com.ixtator.ansarsmile.model.Promotion;

import java.util.ArrayList;

/**
 * Pages through the images of the promotions PromotionActivity passes in "mylist"
 * (ArrayList of Promotion, Serializable), starting at the tapped one ("position").
 */
public class PromotionViewActivity extends BaseActivity {
    private ViewPager promotionPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_view);
        promotionPager = findViewById(R.id.promotion_view_pager);
        toolbarSetup(R.id.promotion_view_toolbar);
        pagerSetup();
    }

    @SuppressWarnings("unchecked")
    private void pagerSetup() {
        // If the list is missing, the pager opens empty instead of failing.
        ArrayList<Promotion> promotions = (ArrayList<Promotion>) getIntent().getSerializableExtra("mylist");
        int position = getIntent().getIntExtra("position", 0);
        ArrayList<String> imagePaths = new ArrayList<>();
        if (promotions != null) {
            for (Promotion promotion : promotions) {
                imagePaths.add(promotion.getImagePath());
            }
        }
        promotionPager.setAdapter(new SliderPagerAdapter(this, imagePaths, "Promotion"));
        // A position outside the list keeps the first page. For example, position 5 with 3 images
        // opens page 0. Position 0 needs no call. Passing false jumps straight to the page without
        // scrolling through the ones before it.
        if (position > 0 && position < imagePaths.size()) {
            promotionPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onBackPressed() {
        // PromotionActivity stays below this screen and cannot be restarted without its
        // "promotion" extra, so back only closes this one.
        finish();
    }
}
