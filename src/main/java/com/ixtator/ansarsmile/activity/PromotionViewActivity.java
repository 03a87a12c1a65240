package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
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
    public static final String TAG = "PromotionViewActivity";
    private ViewPager promotionPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_view);
        promotionPager = findViewById(R.id.promotion_view_pager);
        toolbarSetup();
        pagerSetup();
    }

    private void toolbarSetup() {
        Toolbar toolbar = findViewById(R.id.promotion_view_toolbar);
        ImageView appImage = toolbar.findViewById(R.id.app_image);
        ImageView backImage = toolbar.findViewById(R.id.image_back);
        ImageView homeImage = toolbar.findViewById(R.id.image_home);
        backImage.setVisibility(View.VISIBLE);
        homeImage.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        View.OnClickListener toMain = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PromotionViewActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        };
        homeImage.setOnClickListener(toMain);
        appImage.setOnClickListener(toMain);
    }

    @SuppressWarnings("unchecked")
    private void pagerSetup() {
        ArrayList<Promotion> promotions = (ArrayList<Promotion>) getIntent().getSerializableExtra("mylist");
        int position = getIntent().getIntExtra("position", 0);
        ArrayList<String> imagePaths = new ArrayList<>();
        if (promotions != null) {
            for (Promotion promotion : promotions) {
                imagePaths.add(promotion.getImagePath());
            }
        }
        promotionPager.setAdapter(new SliderPagerAdapter(this, imagePaths, "Promotion"));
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
