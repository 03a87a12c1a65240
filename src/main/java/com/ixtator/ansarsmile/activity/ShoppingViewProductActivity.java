/*
 * Lists shop products for one sub-category or for one filter choice, with a row of the category's
 * sub-categories above the list. After onCreate sets up the views, intentRequest picks the flow
 * from the "from" extra and starts two calls that run on their own: the product list, which drives
 * the loader and the empty view, and the sub-category chips. The fields category, subCategoryId
 * and filters are shared state: they decide what the next request loads and what openFilter hands
 * to FilterActivity, and a chip tap resets filters to the blank three. Every server call is made
 * through LARestAdapter.createService and is skipped when the device is offline.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.ShoppingProductAdapter;
import com.ixtator.ansarsmile.adapter.ShoppingSubCategoryAdapter;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.ProductService;
import com.ixtator.ansarsmile.model.Category;
import com.ixtator.ansarsmile.model.FilterItem;
import com.ixtator.ansarsmile.model.Product;
import com.ixtator.ansarsmile.model.SubCategory;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists shop products. With "from" = "SubCategory" it shows the products of the sub-category given
 * by "SubCategoryId" (the category arrives as JSON under "Category"); with "from" = "Filter" it
 * shows the products of the one selected item of the "filters" list sent by FilterActivity. The
 * category's sub-categories sit above the list as chips, and the filter button opens FilterActivity
 * with the current filters. Tapping a product opens ProductViewActivity as a shop product.
 */
public class ShoppingViewProductActivity extends BaseActivity implements ShoppingProductAdapter.OnItemClickListener,
        ShoppingSubCategoryAdapter.OnItemClickListener {

    public static final String TAG = "ShoppingViewProduct";
    private RecyclerView productRecyclerView, subCategoryRecyclerView;
    private RelativeLayout productEmptyLayout;
    private TextView title, filterButton;
    private AVLoadingIndicatorView mLoader;
    private Category category;
    /**
     * Stays 0 when the sub-category flow's "SubCategoryId" extra is missing, as Bundle.getInt
     * returns 0 by default.
     */
    private int subCategoryId;
    /**
     * Read once in initializeView. Titles use the English name only for "English" and the Arabic
     * name for any other value, as BaseActivity does.
     */
    private String language;
    /**
     * Filters handed to FilterActivity. FilterActivity matches them to its templates by English
     * title, so every item carries one of "Category", "Brand" or "Division".
     */
    private ArrayList<FilterItem> filters = new ArrayList<>();
    /**
     * Each product response replaces the list, possibly with null, instead of adding to it.
     */
    private ArrayList<Product> products = new ArrayList<>();
    /**
     * Kept so that a chip's position can be turned back into its group id; each non-null
     * sub-category response replaces it.
     */
    private ArrayList<SubCategory> subCategories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_view_product);
        initializeView();
        toolbarSetup(R.id.view_product_toolbar);
        recyclerViewSetup();
        // Must come after initializeView, because it sets the title and, through loadProducts,
        // uses the loader and the lists.
        intentRequest();
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });
    }

    private void initializeView() {
        productRecyclerView = findViewById(R.id.view_product_recycler_view);
        subCategoryRecyclerView = findViewById(R.id.view_product_sub_category_recycler_view);
        productEmptyLayout = findViewById(R.id.view_product_list_empty);
        title = findViewById(R.id.view_product_title);
        filterButton = findViewById(R.id.view_product_filter);
        mLoader = findViewById(R.id.avloader_view_product);
        language = LASession.getInstance().getLanguage(this);
        CommonMethods.LoaderSetup(mLoader, this);
    }

    private void recyclerViewSetup() {
        productRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        subCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * A "Filter" start takes the category, the sub-category and the product call from the selected
     * filter; any other start is the sub-category flow.
     */
    @SuppressWarnings("unchecked")
    private void intentRequest() {
        Bundle bundle = getIntent().getExtras();
        // With no extras nothing loads: no products and no chips.
        if (bundle == null)
            return;
        if ("Filter".equals(bundle.getString("from"))) {
            ArrayList<FilterItem> received = (ArrayList<FilterItem>) getIntent().getSerializableExtra("filters");
            if (received != null)
                filters = received;
            FilterItem selected = null;
            // If several items are selected the last one wins. If none is, no product call is made
            // and category stays null, so no chips load either, but filters still holds the
            // received list.
            for (FilterItem item : filters) {
                if (item.isSelected())
                    selected = item;
            }
            if (selected != null) {
                category = selected.getCategory();
                subCategoryId = selected.getSubCategoryId();
                title.setText(language.equals("English") ? selected.getSelectedItemEng() : selected.getSelectedItemArab());
                getProductByFilter(selected.getType(), selected.getSelectedItemId());
            }
        } else {
            // Gson gives null for a missing "Category" string, which skips the title and the chips
            // while the product call still runs with subCategoryId.
            category = new Gson().fromJson(bundle.getString("Category"), Category.class);
            subCategoryId = bundle.getInt("SubCategoryId");
            // The sub-category flow always starts with the blank filters.
            filters = defaultFilters();
            if (category != null)
                title.setText(language.equals("English") ? category.getCategoryNameEng() : category.getCategoryNameArab());
            getProductBySubCategory(subCategoryId);
        }
        // The chips load for whichever flow supplied a category, alongside the product call.
        if (category != null)
            getSubCategory(category.getCategoryId());
    }

    /**
     * The three filter kinds with no selection. FilterActivity shows its own blank template for an
     * item whose selected text is null.
     */
    private ArrayList<FilterItem> defaultFilters() {
        // The English titles are the keys FilterActivity matches on; the Arabic titles are for
        // display.
        String[][] titles = {{"Category", "الفئة"}, {"Brand", "علامة تجارية"}, {"Division", "قطاع"}};
        ArrayList<FilterItem> list = new ArrayList<>();
        for (String[] name : titles) {
            FilterItem item = new FilterItem();
            item.setTitleEng(name[0]);
            item.setTitleArab(name[1]);
            list.add(item);
        }
        return list;
    }

    private void openFilter() {
        Intent intent = new Intent(this, FilterActivity.class);
        // filters goes as a Serializable list and the category as JSON, the same forms
        // intentRequest reads back; a null category is sent as the JSON text "null".
        intent.putExtra("filters", filters);
        intent.putExtra("Category", new Gson().toJson(category));
        intent.putExtra("SubCategoryId", subCategoryId);
        // This is a plain start, not a result request: FilterActivity's choice comes back in a new
        // intent with "from" = "Filter".
        startActivity(intent);
    }

    private void getProductBySubCategory(int id) {
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        loadProducts(LARestAdapter.createService(ProductService.class, this).getProductBySubCategory(id));
    }

    /**
     * type is the selected filter's kind; any other value sends nothing.
     */
    private void getProductByFilter(String type, int id) {
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        ProductService productService = LARestAdapter.createService(ProductService.class, this);
        // Example: a selected Brand item with id 12 calls getProductByBrand(12).
        if ("Category".equals(type))
            loadProducts(productService.getProductByCategory(id));
        else if ("Brand".equals(type))
            loadProducts(productService.getProductByBrand(id));
        else if ("Division".equals(type))
            loadProducts(productService.getProductByDivision(id));
    }

    /**
     * A null body, like an empty one, shows the empty view.
     */
    private void loadProducts(Call<ArrayList<Product>> call) {
        // The loader stays up until a response or a failure comes back; a failure leaves the
        // previous list and empty view as they were.
        mLoader.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<ArrayList<Product>>() {
            @Override
            public void onResponse(Call<ArrayList<Product>> call, Response<ArrayList<Product>> response) {
                // A non-2xx response has a null body, so it also shows the empty view.
                products = response.body();
                if (products != null && products.size() != 0) {
                    productEmptyLayout.setVisibility(View.GONE);
                    productRecyclerView.setVisibility(View.VISIBLE);
                    // Each response gets a new adapter instead of updating the old one; product
                    // taps come back to this activity together with that adapter's list.
                    ShoppingProductAdapter adapter = new ShoppingProductAdapter(products, ShoppingViewProductActivity.this);
                    adapter.setOnItemClickListener(ShoppingViewProductActivity.this);
                    productRecyclerView.setAdapter(adapter);
                } else {
                    productEmptyLayout.setVisibility(View.VISIBLE);
                    productRecyclerView.setVisibility(View.GONE);
                }
                mLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ArrayList<Product>> call, Throwable t) {
                mLoader.setVisibility(View.GONE);
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }

    /**
     * Fills the chip row with the category's sub-categories. It leaves the loader to the product
     * call.
     */
    private void getSubCategory(int categoryId) {
        // When offline the chips are skipped without an alert; the product call shows the alert
        // instead.
        if (!NetworkUtil.getInstance(this).isInternet())
            return;
        LARestAdapter.createService(ProductService.class, this).getSubCategory(categoryId).enqueue(new Callback<ArrayList<SubCategory>>() {
            @Override
            public void onResponse(Call<ArrayList<SubCategory>> call, Response<ArrayList<SubCategory>> response) {
                // A null body keeps any earlier chips and their list.
                if (response.body() != null) {
                    subCategories = response.body();
                    ShoppingSubCategoryAdapter adapter = new ShoppingSubCategoryAdapter(subCategories, ShoppingViewProductActivity.this, "ViewProduct");
                    adapter.setOnItemClickListener(ShoppingViewProductActivity.this);
                    subCategoryRecyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<SubCategory>> call, Throwable t) {
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }

    /**
     * A chip switches the list to that sub-category and drops any filter selection.
     */
    @Override
    public void onItemClick(ShoppingSubCategoryAdapter.ViewHolder item, int position) {
        // A position below zero comes from a holder that is no longer bound and is ignored.
        if (position < 0)
            return;
        // The chip's product group id becomes the new sub-category id, which openFilter later
        // passes on. category and the title are left as they are, and the chip row is not
        // reloaded.
        subCategoryId = subCategories.get(position).getProductGroupId();
        filters = defaultFilters();
        getProductBySubCategory(subCategoryId);
    }

    @Override
    public void onItemClick(ShoppingProductAdapter.ViewHolder item, int position, ArrayList<Product> products) {
        if (position < 0)
            return;
        Intent intent = new Intent(this, ProductViewActivity.class);
        // The product is sent as JSON, taken from the list the adapter passed in rather than from
        // the products field; "shopProduct" marks it as a shop product.
        intent.putExtra("product", new Gson().toJson(products.get(position)));
        intent.putExtra("shopProduct", true);
        startActivity(intent);
    }
}
