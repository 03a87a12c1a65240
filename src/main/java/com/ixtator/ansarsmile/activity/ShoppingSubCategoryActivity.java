/*
 * Shows the sub-categories of one category, which arrives from the category screen as a
 * Gson-serialized Category in the "Category" intent extra. onCreate looks up views and sets up the
 * toolbar and list, then parses the extra. It shows the category name in the language stored in
 * the session and requests that category's sub-categories by id. The response fills the
 * subCategories field and a new adapter. Tapping a row opens the product list with the parent
 * category and the row's product group id, and back returns to the category screen.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.ShoppingSubCategoryAdapter;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.ProductService;
import com.ixtator.ansarsmile.model.Category;
import com.ixtator.ansarsmile.model.SubCategory;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShoppingSubCategoryActivity extends BaseActivity implements ShoppingSubCategoryAdapter.OnItemClickListener {

    public static final String TAG = "ShopCategoryActivity";
    /**
     * Parsed from the incoming extra in intentRequest and serialized again when the product screen
     * opens, so the parent category is passed on.
     */
    private Category category;
    private RecyclerView categoryRecyclerView;
    private TextView title;
    private AVLoadingIndicatorView mLoader;
    private RelativeLayout subCategoryEmptyLayout;
    /**
     * Each response replaces this list, and onItemClick reads it by adapter position.
     */
    ArrayList<SubCategory> subCategories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_sub_category);
        initializeView();
        tooBarSetup();
        recyclerViewSetup();
        // intentRequest runs last because it writes to title and starts the request that uses the
        // recycler view and loader set up before it.
        intentRequest();
    }

    private void initializeView() {
        categoryRecyclerView = findViewById(R.id.category_recycler_view);
        subCategoryEmptyLayout = findViewById(R.id.sub_category_list_empty);
        mLoader = findViewById(R.id.avloader_sub_category);
        title = findViewById(R.id.shopping_category_title);
        CommonMethods.LoaderSetup(mLoader, this);
    }

    private void tooBarSetup() {
        Toolbar mToolbar = findViewById(R.id.shop_category_toolbar);
        ImageView backView = mToolbar.findViewById(R.id.image_back);
        ImageView appIconView = mToolbar.findViewById(R.id.app_image);
        // The back image is shown and wired to onBackPressed, so it acts like the system back key
        // and returns to the category list.
        backView.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        // Get a support ActionBar corresponding to this toolbar
        if (getSupportActionBar() != null) {
            // With home-as-up and the title turned off, the toolbar's own back and logo views are
            // its only navigation.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        appIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toMain = new Intent(ShoppingSubCategoryActivity.this, MainActivity.class);
                toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(toMain);
            }
        });
    }

    private void intentRequest() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, no title is set and no request is made, so nothing is loaded.
        if (bundle != null) {
            String categoryJson;
            categoryJson = bundle.getString("Category");
            Gson gson = new Gson();
            category = gson.fromJson(categoryJson, Category.class);
            // Any language value other than exactly "English" shows the Arabic name.
            if (LASession.getInstance().getLanguage(this).equals("English")) {
                title.setText(category.getCategoryNameEng());
            } else {
                title.setText(category.getCategoryNameArab());
            }
            getSubCategory(category.getCategoryId());
        }

    }

    private void recyclerViewSetup() {
        categoryRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        categoryRecyclerView.setLayoutManager(layoutManager);
    }

    private void getSubCategory(int categoryId) {
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
        } else {
            // Loader Visibility
            mLoader.setVisibility(View.VISIBLE);
            ProductService productService = LARestAdapter.createService(ProductService.class, this);
            Call<ArrayList<SubCategory>> call = productService.getSubCategory(categoryId);
            call.enqueue(new Callback<ArrayList<SubCategory>>() {
                @Override
                public void onResponse(Call<ArrayList<SubCategory>> call, Response<ArrayList<SubCategory>> response) {
                    // body() is null for a non-successful HTTP response, which leaves both views
                    // as they were; only the loader is hidden.
                    subCategories = response.body();
                    if (subCategories != null) {
                        // An empty list shows the empty layout in place of the recycler view.
                        if (subCategories.size() != 0) {
                            subCategoryEmptyLayout.setVisibility(View.GONE);
                            categoryRecyclerView.setVisibility(View.VISIBLE);
                            setViewAdapter(subCategories);
                        } else {
                            subCategoryEmptyLayout.setVisibility(View.VISIBLE);
                            categoryRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    // Loader Hide
                    mLoader.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<ArrayList<SubCategory>> call, Throwable t) {
                    // Loader Hide
                    mLoader.setVisibility(View.GONE);
                    // A failed call is only logged; the user sees the loader disappear and nothing
                    // else change.
                    Log.d(TAG, "RetrofitError : " + t.getMessage());
                }
            });
        }
    }

    private void setViewAdapter(ArrayList<SubCategory> subCategories) {
        // specify an adapter
        ShoppingSubCategoryAdapter mAdapter = new ShoppingSubCategoryAdapter(subCategories, this, "ShoppingSubCategory");
        // Each response gets a fresh adapter wired to this activity, so row taps reach onItemClick
        // with the position.
        mAdapter.setOnItemClickListener(this);
        categoryRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onItemClick(ShoppingSubCategoryAdapter.ViewHolder item, int position) {
        Intent viewProducts = new Intent(this, ShoppingViewProductActivity.class);
        // The product screen gets "from" = "SubCategory", the parent category as JSON, and the
        // tapped row's product group id under "SubCategoryId"; tapping the first row, for example,
        // sends subCategories.get(0).getProductGroupId().
        viewProducts.putExtra("from", "SubCategory");
        viewProducts.putExtra("Category", new Gson().toJson(category));
        viewProducts.putExtra("SubCategoryId", subCategories.get(position).getProductGroupId());
        startActivity(viewProducts);
    }


    @Override
    public void onBackPressed() {
        // With CLEAR_TOP and no SINGLE_TOP, a standard-launch-mode category screen already in the
        // task is finished and created again, so its onCreate fetches the categories once more.
        Intent toCategories = new Intent(this, ShoppingCategoryActivty.class);
        toCategories.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(toCategories);
        finish();
    }

}
