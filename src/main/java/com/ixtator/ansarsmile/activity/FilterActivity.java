/*
 * Lets the user pick one category, brand or division to filter products, then reopens the product
 * list with that choice. The launching intent supplies filter rows, a JSON-encoded category and a
 * sub-category id, and intentRequest matches those rows against three fixed templates to fill the
 * first list. Tapping a row fetches that kind's options from ProductService, fills a second list
 * and swaps the visible layout. Tapping an option writes it into the received rows and starts
 * ShoppingViewProductActivity with them, while clear-all redraws the rows with their template
 * labels.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.FilterAdapter;
import com.ixtator.ansarsmile.adapter.FilterTitleAdapter;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.ProductService;
import com.ixtator.ansarsmile.model.Brand;
import com.ixtator.ansarsmile.model.Category;
import com.ixtator.ansarsmile.model.Division;
import com.ixtator.ansarsmile.model.FilterItem;
import com.ixtator.ansarsmile.util.ItemSpacingDecoration;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterActivity extends BaseActivity implements FilterTitleAdapter.OnItemClickListener, FilterAdapter.OnItemClickListener, View.OnClickListener {

    private RecyclerView filterRecyclerView, filterItemRecyclerView;
    private RelativeLayout filterLayout, filterItemLayout;
    private TextView categoryTitle, clearAll;
    private AVLoadingIndicatorView mLoader;
    /**
     * Display strings for the option list. They are rebuilt on each fetch in the same order as the
     * matching response list, so a tapped position indexes categories, brands or divisions
     * directly.
     */
    ArrayList<String> filterItems = new ArrayList<>();
    /**
     * The three templates in fixed order Category, Brand, Division; that order sets the order of
     * rows in the title list.
     */
    private ArrayList<FilterItem> filters = new ArrayList<>();
    /**
     * Rows shown in the title list; onItemClick(holder, position) indexes this list, so it must be
     * the list last handed to setViewAdapter.
     */
    private ArrayList<FilterItem> filtersTemp = new ArrayList<>();
    /**
     * Rows received from the intent; option clicks mutate them in place and forward them. They
     * stay null if the extra is missing.
     */
    private ArrayList<FilterItem> rFilters = new ArrayList<>();
    /**
     * Each is replaced wholesale by the body of the latest successful response for its kind.
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private ArrayList<Brand> brands = new ArrayList<>();
    private ArrayList<Division> divisions = new ArrayList<>();
    private String language;
    private Category category;
    /**
     * Bundle.getInt yields 0 when the key is absent.
     */
    private int subCategoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Views and language must be set before recyclerViewSetup and intentRequest use them, and
        // the templates must exist before intentRequest loops over them.
        initializeView();
        toolbarSetup();
        recyclerViewSetup();
        createFilterTemplates();
        intentRequest();
        clearAll.setOnClickListener(this);
    }

    /**
     * Each template's selected text equals its title, so a row built from a template shows the
     * kind name as a placeholder. The English title also acts as the key compared in
     * intentRequest, both onItemClick methods and clearFilter.
     */
    private void createFilterTemplates() {
        FilterItem items = new FilterItem();
        items.setTitleEng("Category");
        items.setTitleArab("الفئة");
        items.setSelectedItemEng("Category");
        items.setSelectedItemArab("الفئة");
        filters.add(items);

        FilterItem items1 = new FilterItem();
        items1.setTitleEng("Brand");
        items1.setTitleArab("علامة تجارية");
        items1.setSelectedItemEng("Brand");
        items1.setSelectedItemArab("علامة تجارية");
        filters.add(items1);

        FilterItem items2 = new FilterItem();
        items2.setTitleEng("Division");
        items2.setTitleArab("قطاع");
        items2.setSelectedItemEng("Division");
        items2.setSelectedItemArab("قطاع");
        filters.add(items2);
    }

    private void intentRequest() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            rFilters.clear();
            // The extra replaces the list object, so the clear above only empties the initial
            // list.
            rFilters = (ArrayList<FilterItem>) getIntent().getSerializableExtra("filters");
            // Gson returns null for a null JSON string, so category is null when no "Category"
            // extra was sent.
            category = new Gson().fromJson(data.getString("Category"), Category.class);
            subCategoryId = data.getInt("SubCategoryId");
            if (rFilters != null) {
                // Example: received [Brand with selection "X", Category with no selection] gives
                // filtersTemp [Category template, received Brand row]. The order follows the
                // templates, rows with an unknown title are dropped, and a repeated title adds a
                // row for each repeat.
                for (FilterItem item : filters) {
                    for (FilterItem item1 : rFilters) {
                        if (item.getTitleEng().equals(item1.getTitleEng())) {
                            if (item1.getSelectedItemEng() != null)
                                filtersTemp.add(item1);
                            else
                                filtersTemp.add(item);

                        }
                    }
                }
                // When the "filters" extra is missing, no adapter is set and filtersTemp stays
                // empty.
                setViewAdapter(filtersTemp);
            }
        }
    }

    private void initializeView() {
        filterRecyclerView = findViewById(R.id.filter_recycle_view);
        filterItemRecyclerView = findViewById(R.id.filter_item_recycle_view);
        filterLayout = findViewById(R.id.filter_layout);
        filterItemLayout = findViewById(R.id.filter_item_layout);
        categoryTitle = findViewById(R.id.filter_title);
        clearAll = findViewById(R.id.txt_clear_all);
        language = LASession.getInstance().getLanguage(this);
        mLoader = findViewById(R.id.avloader_filter);
    }

    private void toolbarSetup() {

        Toolbar toolbar = findViewById(R.id.filter_toolbar);
        ImageView mBackImage = toolbar.findViewById(R.id.image_back);
        ImageView mAppImage = toolbar.findViewById(R.id.app_image);
        ImageView mBackHomeImage = toolbar.findViewById(R.id.image_home);
        mBackImage.setVisibility(View.VISIBLE);
        mBackHomeImage.setVisibility(View.VISIBLE);


        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The back arrow leaves this screen the same way as the system back key.
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // CLEAR_TOP with SINGLE_TOP finishes every activity above an existing MainActivity and
        // hands this intent to that instance instead of creating a new one.
        mBackHomeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FilterActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        // With CLEAR_TOP alone, a standard-launch-mode MainActivity already in the stack is
        // finished and recreated rather than reused.
        mAppImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FilterActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });


    }

    private void recyclerViewSetup() {

        filterRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        filterRecyclerView.setLayoutManager(layoutManager);
        filterRecyclerView.addItemDecoration(new ItemSpacingDecoration(1, 10, true));

        filterItemRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager2 = new LinearLayoutManager(this);
        filterItemRecyclerView.setLayoutManager(layoutManager2);
    }

    /**
     * A new adapter is built on each call rather than notifying the old one; its clicks come back
     * to onItemClick(holder, position).
     */
    private void setViewAdapter(ArrayList<FilterItem> list) {

        FilterTitleAdapter ordinaryAdapter = new FilterTitleAdapter(list, this);
        ordinaryAdapter.setOnItemClickListener(this);
        filterRecyclerView.setAdapter(ordinaryAdapter);
    }

    /**
     * The title string travels through the adapter and returns in onItemClick(context, position,
     * title), which uses it to choose the list that position indexes.
     */
    private void filterItemAdapter(ArrayList<String> list, String title) {

        FilterAdapter ordinaryAdapter = new FilterAdapter(list, this, title);
        ordinaryAdapter.setOnItemClickListener(this);
        filterItemRecyclerView.setAdapter(ordinaryAdapter);
    }

    @Override
    public void onItemClick(FilterTitleAdapter.ViewHolder holder, int position) {

        FilterItem item = filtersTemp.get(position);
        // Any language value other than exactly "English" gets the Arabic title.
        if (language.equals("English")) {
            categoryTitle.setText(item.getTitleEng());
        } else {
            categoryTitle.setText(item.getTitleArab());
        }

        // A title outside the three cases starts no fetch, but the layout below still switches.
        switch (item.getTitleEng()) {
            case "Category":
                getCategory();
                break;

            case "Brand":
                getBrand();
                break;

            case "Division":
                getDivision();
                break;
        }
        // This runs before any response callback appends names, because Retrofit delivers
        // callbacks later on the main thread; without it, names from the previously opened kind
        // would be appended.
        filterItems.clear();
        filterLayout.setVisibility(View.GONE);
        // The option layout is shown at once, and the loader covers the wait for the response.
        filterItemLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemClick(Context context, int position, String title) {

        // The title is one of the literals passed to filterItemAdapter by the three fetch methods.
        switch (title) {
            case "Category":
                // Example: tapping the third category writes categories.get(2) into the Category
                // row and sets the Brand and Division rows unselected, so only one row ends up
                // selected. The English selected text here comes from getDescriptionEng, not the
                // category name shown in the list.
                for (FilterItem item : rFilters) {
                    if (item.getTitleEng().equals("Category")) {
                        item.setCategory(category);
                        item.setSubCategoryId(subCategoryId);
                        item.setSelectedItemEng(categories.get(position).getDescriptionEng());
                        item.setSelectedItemArab(categories.get(position).getCategoryNameArab());
                        item.setSelectedItemId(categories.get(position).getCategoryId());
                        item.setSelected(true);
                        item.setType(title);
                    } else {
                        item.setSelected(false);
                    }
                }
                // The mutated rFilters list is sent along with the "from" tag; this activity stays
                // in the back stack.
                Intent intent = new Intent(this, ShoppingViewProductActivity.class);
                intent.putExtra("from", "Filter");
                intent.putExtra("filters", rFilters);
                startActivity(intent);
                break;

            case "Brand":
                for (FilterItem item : rFilters) {
                    if (item.getTitleEng().equals("Brand")) {
                        item.setSelectedItemEng(brands.get(position).getBrandNamdEng());
                        item.setSelectedItemArab(brands.get(position).getBrandNameArab());
                        item.setSubCategoryId(subCategoryId);
                        item.setCategory(category);
                        item.setSelectedItemId(brands.get(position).getBrandId());
                        item.setSelected(true);
                        item.setType(title);
                    } else {
                        item.setSelected(false);
                    }
                }
                Intent intent1 = new Intent(this, ShoppingViewProductActivity.class);
                intent1.putExtra("from", "Filter");
                intent1.putExtra("filters", rFilters);
                startActivity(intent1);
                break;

            case "Division":
                for (FilterItem item : rFilters) {
                    if (item.getTitleEng().equals("Division")) {
                        item.setSelectedItemEng(divisions.get(position).getDivisionNameEng());
                        item.setSelectedItemArab(divisions.get(position).getDivisionNameArab());
                        item.setCategory(category);
                        item.setSubCategoryId(subCategoryId);
                        item.setSelectedItemId(divisions.get(position).getDivisionId());
                        item.setSelected(true);
                        item.setType(title);
                    } else {
                        item.setSelected(false);
                    }
                }
                Intent intent2 = new Intent(this, ShoppingViewProductActivity.class);
                intent2.putExtra("from", "Filter");
                intent2.putExtra("filters", rFilters);
                startActivity(intent2);
                break;

        }
    }


    private void getCategory() {
        categories.clear();
        // When offline, an alert is shown and the method returns with the list empty and the
        // loader not shown.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        mLoader.setVisibility(View.VISIBLE);

        ProductService mService = LARestAdapter.createService(ProductService.class, this);
        Call<ArrayList<Category>> categoryCall = mService.getCategory();

        categoryCall.enqueue(new Callback<ArrayList<Category>>() {
            @Override
            public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {
                // Retrofit gives a null body for a non-2xx response, so such a response only hides
                // the loader and leaves the option list as it was.
                if (response.body() != null) {
                    // The response list replaces the field, so the clear at the top matters only
                    // on the offline path.
                    categories = response.body();
                    for (Category category : categories) {
                        if (language.equals("English"))
                            filterItems.add(category.getCategoryNameEng());
                        else
                            filterItems.add(category.getCategoryNameArab());
                    }
                    filterItemAdapter(filterItems, "Category");
                }
                mLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                mLoader.setVisibility(View.GONE);
            }
        });
    }

    private void getBrand() {
        // Same flow as getCategory, for brands.
        brands.clear();
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        mLoader.setVisibility(View.VISIBLE);

        ProductService mService = LARestAdapter.createService(ProductService.class, this);
        Call<ArrayList<Brand>> brandCall = mService.getBrand();

        brandCall.enqueue(new Callback<ArrayList<Brand>>() {
            @Override
            public void onResponse(Call<ArrayList<Brand>> call, Response<ArrayList<Brand>> response) {
                if (response.body() != null) {
                    // English labels come from getBrandNamdEng, which is also used when a brand is
                    // selected.
                    brands = response.body();
                    for (Brand brand : brands) {
                        if (language.equals("English"))
                            filterItems.add(brand.getBrandNamdEng());
                        else
                            filterItems.add(brand.getBrandNameArab());
                    }
                    filterItemAdapter(filterItems, "Brand");
                }
                mLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ArrayList<Brand>> call, Throwable t) {
                mLoader.setVisibility(View.GONE);
            }
        });
    }

    private void getDivision() {
        // Same flow as getCategory, for divisions.
        divisions.clear();
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        mLoader.setVisibility(View.VISIBLE);

        ProductService mService = LARestAdapter.createService(ProductService.class, this);
        Call<ArrayList<Division>> divisionCall = mService.getDivision();

        divisionCall.enqueue(new Callback<ArrayList<Division>>() {
            @Override
            public void onResponse(Call<ArrayList<Division>> call, Response<ArrayList<Division>> response) {
                if (response.body() != null) {
                    divisions = response.body();
                    for (Division division : divisions) {
                        if (language.equals("English"))
                            filterItems.add(division.getDivisionNameEng());
                        else
                            filterItems.add(division.getDivisionNameArab());
                    }
                    filterItemAdapter(filterItems, "Division");
                }
                mLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ArrayList<Division>> call, Throwable t) {
                mLoader.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Rebuilds the rows from templates only, one for each received row with the same title, so
     * every row shows its placeholder label again. Example: received [Brand "X"] gives [Brand
     * template]. rFilters itself is not changed.
     */
    private void clearFilter() {
        filtersTemp.clear();
        for (FilterItem item : filters) {
            for (FilterItem item1 : rFilters) {
                if (item.getTitleEng().equals(item1.getTitleEng())) {
                    filtersTemp.add(item);
                }
            }
        }
        setViewAdapter(filtersTemp);
    }

    @Override
    public void onClick(View v) {
        // Only the clear-all view is registered with this listener, in onCreate.
        if (v.getId() == R.id.txt_clear_all)
            clearFilter();
    }
}
