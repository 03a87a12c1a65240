/*
 * Shows a country choice screen with one country button. onCreate inflates the layout, binds the
 * views and loader, paints a white background with the splash logo, and labels the button from the
 * language stored in LASession. Tapping the button stores country id 1 and ISO code "AE" in the
 * session, then opens MainActivity with "from" set to "splash". Grid layout and adapter helpers
 * set up a country list with this activity as its item click listener.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.CountryAdapter;
import com.ixtator.ansarsmile.model.Country;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.ItemSpacingDecoration;
import com.ixtator.ansarsmile.util.LASession;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class MultiCountryActivity extends BaseActivity implements CountryAdapter.OnItemClickListener {
    public static final String TAG = "MultiCountryActivity";
    private RelativeLayout totalLayout;
    private ImageView logoImage;
    private RecyclerView mRecyclerView;
    private ArrayList<Country> countries = new ArrayList<>();
    private AVLoadingIndicatorView mLoader;
    private Button country;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_country);
        initializeView();
        widgetSetup();

        country.setTextColor(Color.parseColor("#FFFFFF"));

        // The label depends on an exact string match: only the stored value "English" gives the
        // Latin label, and any other language value gets the Arabic one.
        if (LASession.getInstance().getLanguage(this).equals("English"))
            country.setText("UAE");
        else
            country.setText("الإمارات العربية المتحدة");

        country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //set country id and iso code
                LASession.getInstance().setCountryId(MultiCountryActivity.this, 1);
                LASession.getInstance().setCountryIsoCode(MultiCountryActivity.this, "AE");

                Intent intent = new Intent(MultiCountryActivity.this, MainActivity.class);
                intent.putExtra("from", "splash");
                startActivity(intent);
            }
        });
    }

    private void initializeView() {
        totalLayout = findViewById(R.id.change_lang_total_layout);
        mRecyclerView = findViewById(R.id.btn_recycler_view);
        logoImage = findViewById(R.id.logo_image);
        mLoader = findViewById(R.id.avloader_multi_language);
        country = findViewById(R.id.country_btn);

        CommonMethods.LoaderSetup(mLoader, this);
    }

    private void widgetSetup() {
        //Logo image set up
        totalLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // The drawable is looked up by name at runtime with getIdentifier, using a null type and
        // this package; if no such resource exists, getIdentifier returns 0 and getDrawable throws
        // a not-found exception.
        String image_url= "drawable/apn_logo_splash";
        int imageResource = this.getResources().getIdentifier(image_url, null, this.getPackageName());
        Drawable imageDraw = ContextCompat.getDrawable(this,imageResource);
        logoImage.setImageDrawable(imageDraw);
    }

    private void recyclerViewSetup() {
        // Fixed size tells RecyclerView that adapter changes never change its own size, so it can
        // skip re-measuring itself.
        mRecyclerView.setHasFixedSize(true);

        // Three columns; the spacing decoration is also given 3, so both numbers must change
        // together to keep the gaps even.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(3, 15, true));
    }

    private void setViewAdapter(ArrayList<Country> countries) {
        // The adapter is built over the given list, and this activity registers itself as the
        // listener so item taps reach onItemClick.
        final CountryAdapter countryAdapter = new CountryAdapter(countries, this);
        countryAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(countryAdapter);
    }

    @Override
    public void onItemClick(CountryAdapter.ViewHolder holder, int position) {

    }

}
