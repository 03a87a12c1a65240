/*
 * Shows the shop's product grid and lets the user page through the catalogue, search it by text or
 * narrow it by category, brand or division. onCreate finds the views, sends the first catalogue
 * request and attaches the text watcher. The three product-list callbacks keep only items priced 2
 * or more, in productsTemp, which is the list handed to the product adapter. The two paged calls
 * move mStart on by mLimit, and the scroll listener set in setViewAdapter asks for the next page.
 * The filter panel takes the grid's place while open, and each picked option is turned into one
 * filtered request. Drawer and toolbar icons lead to other screens.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.FilterAdapter;
import com.ixtator.ansarsmile.adapter.ProductAdapter;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.ProductService;
import com.ixtator.ansarsmile.model.Brand;
import com.ixtator.ansarsmile.model.Category;
import com.ixtator.ansarsmile.model.Division;
import com.ixtator.ansarsmile.model.Product;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.EndlessRecyclerViewScrollListener;
import com.ixtator.ansarsmile.util.ItemSpacingDecoration;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the listener for drawer menu items, view clicks, product taps and filter-row
 * taps. The two onItemClick overloads come from the two adapter interfaces and are told apart by
 * their parameter types.
 */
public class SearchProductActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ProductAdapter.OnItemClickListener,
        FilterAdapter.OnItemClickListener {
    /**
     * Tag used when logging failed requests.
     */
    public static final String TAG = "SearchProductActivity";
    public NavigationView mDrawer;
    private DrawerLayout mDrawerLayout;
    private Toolbar mToolbar;
    private View drawerHeaderView;
    /**
     * wishListIcon is the toolbar's image_home view, given a wishlist drawable in toolbarSetup.
     */
    private ImageView toolbarAppIcon, home, backArrow, wishListIcon;
    /**
     * mRecyclerView is the product grid. categoryRView, productRView, priceRView and itemRView
     * show the category, brand, price and division options, in that order.
     */
    private RecyclerView mRecyclerView,categoryRView,productRView,priceRView,itemRView;
    /**
     * totalLayout wraps the grid and ListEmpty holds the no-results view. filterLayout is the
     * filter panel, and while it is open totalLayout is hidden.
     */
    private RelativeLayout totalLayout,ListEmpty,signOutLayout,filterLayout,filterClear;
    private LinearLayout signOut,listBack;
    private AutoCompleteTextView searchProductText;
    private ProductAdapter productAdapter;
    private Button filterIcon;
    /**
     * This holds the most recent raw page from the server. Each response with a body replaces it,
     * so it never keeps more than one page.
     */
    private ArrayList<Product> products = new ArrayList<>();
    /**
     * The list the product adapter is built on. Paged responses append to it, every text edit and
     * the full-catalogue reload from list_back clear it, and a filter response replaces its
     * contents.
     */
    private ArrayList<Product> productsTemp = new ArrayList<>();
    /**
     * Display names built in the same order as the model lists below, so a tapped row's position
     * also indexes categoryList, brandList or divisionList.
     */
    private ArrayList<String> strCategoryList = new ArrayList<>();
    private ArrayList<String> strBrandList = new ArrayList<>();
    private ArrayList<String> strDivisionList = new ArrayList<>();
    /**
     * The four fixed price labels, rebuilt by priceSetup.
     */
    private ArrayList<String> priceList = new ArrayList<>();
    /**
     * Each is replaced by the body of its last successful response and read by position in the
     * filter onItemClick.
     */
    private ArrayList<Category> categoryList = new ArrayList<>();
    private ArrayList<Brand> brandList = new ArrayList<>();
    private ArrayList<Division> divisionList = new ArrayList<>();
    /**
     * Offset of the next page to request. Zero means the next paged response builds a new adapter
     * instead of appending. After a first kept page with a limit of 10 it becomes 10, then 20, and
     * so on.
     */
    private int mStart = 0;
    /** The page size of each request; the callbacks move the offset on by it. */
    private int mLimit = 10;
    /**
     * categoryView, productView and itemView are the collapsed headings in the filter panel. The
     * matching *Layout cards hold the expanded option lists.
     */
    private CardView categoryView,productView,itemView,categoryLayout,productLayout,itemLayout;
    private RelativeLayout arrowLayout;
    /**
     * Labels that show the picked option, or the default heading text after the filter is cleared.
     */
    private TextView txtCategory,txtProduct,txtPrice,txtItem;
    /**
     * category, brand and division hold the picked filter names; list_back only tests whether all
     * three are empty. language comes from the session and is compared with "English"; any other
     * value selects the Arabic names.
     */
    private String category = "",brand ="",division ="",language;
    /**
     * Busy indicator shown while a request is in flight.
     */
    private AVLoadingIndicatorView mLoader;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_products);

        // initializeView must run first because every later step uses the views it finds. The grid
        // gets its layout manager here, before the first page is given to it.
        initializeView();
        toolbarSetup();
        widgetSetup();
        initialSetup();
        recyclerViewSetup();
        getProducts(mLimit,mStart);           //Get Products
        // The watcher is attached after the first catalogue request. From then on every edit
        // resets paging.
        textChangeListener();


        // The drawer toggle's own indicator is turned off, so the toolbar shows the custom nav
        // icon instead. Taps on it are then handled by the listener below rather than by the
        // toggle.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_nav_drawer_icon, getTheme()));
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the start edge when it is hidden and closes it when it is
                // showing.
                if(mDrawerLayout.isDrawerVisible(GravityCompat.START))
                       mDrawerLayout.closeDrawer(GravityCompat.START);
                else
                       mDrawerLayout.openDrawer(GravityCompat.START);

            }
        });

        // All these views share one click handler, onClick, which picks its action by view id.
        home.setOnClickListener(this);
        backArrow.setOnClickListener(this);
        signOut.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        listBack.setOnClickListener(this);
        categoryView.setOnClickListener(this);
        productView.setOnClickListener(this);
        itemView.setOnClickListener(this);
        wishListIcon.setOnClickListener(this);
        toolbarAppIcon.setOnClickListener(this);
        filterClear.setOnClickListener(this);

    }

    /**
     * Looks up every view the screen uses and reads the session language once, so a language
     * change is only seen when the activity is created again.
     */
    private void initializeView(){

        mToolbar = findViewById(R.id.search_product_toolbar);
        mDrawer = findViewById(R.id.main_drawer);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        if (mDrawer != null) {
            MenuItem item = mDrawer.getMenu().findItem(R.id.menu_signin);
            // A user id of -1 is treated as signed out. The menu item then reads the sign-in
            // label; otherwise it greets the user by the stored name.
            if (LASession.getInstance().getUserId(this)==-1) {
                item.setTitle(R.string.sign_in);
            }else {
                item.setTitle( getResources().getString(R.string.hi)+"  "+ LASession.getInstance().getUserName(this));
            }
            mDrawer.setNavigationItemSelectedListener(this);
            // The drawer's first header view holds the home and back-arrow buttons found just
            // below.
            drawerHeaderView = mDrawer.getHeaderView(0);
        }

        home = drawerHeaderView.findViewById(R.id.home);
        backArrow = drawerHeaderView.findViewById(R.id.back_arrow);
        mRecyclerView = findViewById(R.id.search_product_recycler_view);
        totalLayout = findViewById(R.id.search_product_total_layout);
        ListEmpty = findViewById(R.id.product_list_empty);
        signOut = mDrawer.findViewById(R.id.sign_out);
        signOutLayout = mDrawer.findViewById(R.id.signout_layout);
        filterIcon = findViewById(R.id.filter);
        filterLayout = findViewById(R.id.filter_menu_layout);
        categoryView = findViewById(R.id.category_view);
        productView = findViewById(R.id.product_view);
        itemView = findViewById(R.id.item_view);
        listBack = findViewById(R.id.list_back);
        searchProductText = findViewById(R.id.search_product_text);
        categoryRView = findViewById(R.id.category_recycle_view);
        productRView = findViewById(R.id.product_recycle_view);
        priceRView = findViewById(R.id.price_recycle_view);
        itemRView = findViewById(R.id.item_recycle_view);
        txtCategory = findViewById(R.id.txt_category);
        txtProduct = findViewById(R.id.txt_product);
        txtPrice = findViewById(R.id.txt_price);
        txtItem = findViewById(R.id.txt_item);
        arrowLayout = findViewById(R.id.arrow_layout);
        categoryLayout = findViewById(R.id.category_layout);
        productLayout = findViewById(R.id.product_layout);
        itemLayout = findViewById(R.id.item_layout);
        filterClear = findViewById(R.id.filter_clear_layout);
        language = LASession.getInstance().getLanguage(this);
        mLoader = findViewById(R.id.avloader_search_product);
        // Applies the shared loader styling before any request can show it.
        CommonMethods.LoaderSetup(mLoader,this);

    }

    /**
     * The action bar title is turned off so the toolbar shows only its own app image and icon. The
     * image_home slot is made visible and reused as the wishlist button.
     */
    private void toolbarSetup(){
        setSupportActionBar(mToolbar);           //Setup the Toolbar
        if (getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        toolbarAppIcon = mToolbar.findViewById(R.id.app_image);
        wishListIcon = mToolbar.findViewById(R.id.image_home);
        wishListIcon.setVisibility(View.VISIBLE);
        wishListIcon.setImageResource(R.drawable.ic_wishlist_icon);

    }

    /**
     * Applies the shared drawer theme, a white background behind the grid, and shows the sign-out
     * row only for a signed-in user.
     */
    private void widgetSetup(){

        CommonMethods.navThemeSetup(mDrawer, this);
        totalLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (LASession.getInstance().getUserId(this)==-1) {
            signOutLayout.setVisibility(View.GONE);
        }else {
            signOutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the screen in list mode: grid shown, filter panel hidden, and the search box at weight
     * 1.5 with no right margin. Filter mode uses weight 2.0 with a right margin of 20. The same
     * list-mode values are repeated in onClick, onBackPressed and the filter onItemClick.
     */
    private void initialSetup(){

        filterLayout.setVisibility(View.GONE);
        totalLayout.setVisibility(View.VISIBLE);
        filterIcon.setVisibility(View.VISIBLE);
        filterIcon.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
        params.setMargins(20, 20, 0, 20);
        searchProductText.setLayoutParams(params);

    }

    /**
     * Dispatches every registered click by view id. Each case either navigates away, toggles the
     * filter panel, or opens one option list.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.app_image:
            {
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity instance forward and finishes the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }

            case R.id.image_home:
                // A signed-out user is sent to the sign-in screen, marked by the extra "from" =
                // "signin", instead of the wishlist.
                if (LASession.getInstance().getUserId(this)==-1){
                    Intent intent = new Intent(this, MyCardActivity.class);
                    intent.putExtra("from","signin");
                    startActivity(intent);
                }else {
                    startActivity(new Intent(this, WishListTitleActivity.class));
                }
                break;

            case R.id.home:
            {

                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }

            break;
            case R.id.back_arrow:
                mDrawerLayout.closeDrawer(GravityCompat.START);
                break;
            // The session is cleared before the sign-in screen opens, and this activity is not
            // finished.
            case R.id.sign_out:
            {
                LASession.getInstance().destroy(this);
                Intent intent = new Intent(this, MyCardActivity.class);
                intent.putExtra("from","signin");
                startActivity(intent);
            }
                break;

            // Enters filter mode: the grid, the filter button and the empty view are hidden, and
            // the search box widens to fill the row.
            case R.id.filter:

                filterLayout.setVisibility(View.VISIBLE);
                totalLayout.setVisibility(View.GONE);
                filterIcon.setVisibility(View.GONE);
                ListEmpty.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 2.0f);
                params.setMargins(20, 20, 20, 20);
                searchProductText.setLayoutParams(params);
                break;

            // Only resets the labels and the stored filter names, and sends no request. The full
            // list comes back when list_back closes the panel with all three names empty.
            case R.id.filter_clear_layout:

                txtCategory.setText(R.string.category);
                txtProduct.setText(R.string.brand);
                txtPrice.setText(R.string.price);
                txtItem.setText(R.string.division);
                category = "";
                brand ="";
                division ="";
                break;

            case R.id.list_back:
                // list_back steps back one level. If an option list is expanded it collapses back
                // to the headings; otherwise the panel closes and list mode returns.
                if (categoryLayout.getVisibility() == View.VISIBLE || productLayout.getVisibility() == View.VISIBLE || itemLayout.getVisibility() == View.VISIBLE){
                    categoryLayout.setVisibility(View.GONE);
                    productLayout.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.GONE);
                    categoryView.setVisibility(View.VISIBLE);
                    productView.setVisibility(View.VISIBLE);
                    itemView.setVisibility(View.VISIBLE);

                }else {
                    categoryLayout.setVisibility(View.GONE);
                    productLayout.setVisibility(View.GONE);
                    itemLayout.setVisibility(View.GONE);
                    categoryView.setVisibility(View.VISIBLE);
                    productView.setVisibility(View.VISIBLE);
                    itemView.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.GONE);
                    totalLayout.setVisibility(View.VISIBLE);
                    filterIcon.setVisibility(View.VISIBLE);
                    filterIcon.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                            0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                    param.setMargins(20, 20, 0, 20);
                    searchProductText.setLayoutParams(param);
                    // The whole catalogue is reloaded from offset 0 only when no filter is picked,
                    // so that the next response builds a fresh adapter. With a filter picked, the
                    // filtered grid is left as it is.
                    if (category.equals("")&& brand.equals("")&& division.equals("")){
                        productsTemp.clear();
                        mStart =0;
                        getProducts(mLimit,0);
                    }

                }
                break;

            case R.id.category_view:
                   categorySetup();
                    break;

            case R.id.product_view:
                    brandSetup();
                    break;

            case R.id.item_view:
                itemSetup();
                    break;

            case R.id.price_view:
                priceSetup();
                    break;
        }

    }

    /**
     * Two-column grid with the shared spacing decoration. setViewAdapter later swaps in a new
     * layout manager, but this decoration stays attached.
     */
    private void recyclerViewSetup(){
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(2,15,true));
    }

    /**
     * Requests one page of the whole catalogue, starting at start. Offline, it only shows the
     * network-settings alert and sends nothing.
     */
    private void getProducts(int limit, int start) {

        if (!NetworkUtil.getInstance(this).isInternet()) {

            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);

        } else {

            mLoader.setVisibility(View.VISIBLE);

            ProductService productService = LARestAdapter.createServiceWithoutAuth(ProductService.class, this);
            // Uses the service built without auth, the same one the search call uses.
            Call<ArrayList<Product>> call = productService.getProducts(limit, start);

            //asynchronous call
            call.enqueue(new Callback<ArrayList<Product>>() {
                @Override
                public void onResponse(Call<ArrayList<Product>> call, Response<ArrayList<Product>> response) {

                    // A null body, which can come from an HTTP error, skips every update and keeps
                    // the last page for the scroll listener. In that case only the loader is hidden.
                    if (response.body() != null) {
                        products = response.body();
                        // An empty page changes nothing on screen. Because products is now empty,
                        // the scroll listener stops asking for further pages.
                        if (products.size() != 0) {

                            for(int i=0;i<products.size();i++) {

                                // Items priced below 2 are dropped. For example, prices "1.5", "2"
                                // and "10" keep the last two.
                                if (Float.valueOf(products.get(i).getPrice()) >= 2) {

                                    productsTemp.add(products.get(i));

                                }
                            }

                         if (productsTemp.size() != (0)) {
                            // The first page creates the adapter over productsTemp. Later pages
                            // only notify the existing adapter, which was built on that same list.
                            if (mStart == 0) {
                                setViewAdapter(productsTemp,"Product");
                            } else {
                                productAdapter.notifyItemRangeInserted(productAdapter.getItemCount(), products.size() - 1);
                                productAdapter.notifyDataSetChanged();
                                }
                             // The offset only moves when productsTemp holds something. If the
                             // first page of 10 is all priced below 2, the empty view shows and
                             // mStart stays 0.
                             mStart = mStart + mLimit;
                             ListEmpty.setVisibility(View.GONE);
                             totalLayout.setVisibility(View.VISIBLE);
                            } else {

                                ListEmpty.setVisibility(View.VISIBLE);
                                totalLayout.setVisibility(View.GONE);
                            }

                        }
                    }
                    mLoader.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<ArrayList<Product>> call, Throwable t) {
                    // A failed request leaves the list, the offset and the visible views
                    // unchanged.
                    mLoader.setVisibility(View.GONE);
                    Log.d(TAG, "RetrofitError : " + t.getMessage());
                }
            });

        }

    }


    /**
     * Same paging and price rule as getProducts, but against the text search endpoint. The text is
     * sent as the "text" query parameter, which the reply check below reads back.
     */
    private void getProductBasedOnSearch(int limit,int start,CharSequence text){

        if (!NetworkUtil.getInstance(this).isInternet()) {

            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);

        } else {

            mLoader.setVisibility(View.VISIBLE);

            ProductService productService = LARestAdapter.createServiceWithoutAuth(ProductService.class, this);
            Call<ArrayList<Product>> call = productService.getProductBasedOnSearch(text,limit, start);

            //asynchronous call
            call.enqueue(new Callback<ArrayList<Product>>() {
                @Override
                public void onResponse(Call<ArrayList<Product>> call, Response<ArrayList<Product>> response) {

                    // A reply to a text no longer in the box is dropped, so overlapping searches
                    // never mix their results.
                    if (!searchProductText.getText().toString().equals(call.request().url().queryParameter("text"))) {
                        mLoader.setVisibility(View.GONE);
                        return;
                    }
                    if (response.body() != null) {
                        products = response.body();
                        if (products.size() != 0) {

                                for (int i = 0; i < products.size(); i++) {

                                    if (Float.valueOf(products.get(i).getPrice()) >= 2) {

                                        productsTemp.add(products.get(i));

                                    }
                                }

                            // A null body, or a search with nothing left to show, shows the
                            // empty-list view below.
                            if (mStart == 0) {
                                // At offset 0 the adapter is rebuilt even when nothing passed the
                                // price rule; the check below then swaps in the empty view.
                                setViewAdapter(productsTemp, "Search");
                                ListEmpty.setVisibility(View.GONE);
                                totalLayout.setVisibility(View.VISIBLE);
                            } else {
                                productAdapter.notifyItemRangeInserted(productAdapter.getItemCount(), products.size() - 1);
                                productAdapter.notifyDataSetChanged();
                            }
                            // Unlike getProducts, the offset moves after any non-empty page, even
                            // when every item was dropped. A first page of 10 all below 2 leaves
                            // mStart at 10 with the empty view shown.
                            mStart = mStart + mLimit;
                        }

                    }
                    if (response.body() == null || productsTemp.size() == 0) {

                                 ListEmpty.setVisibility(View.VISIBLE);
                                totalLayout.setVisibility(View.GONE);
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


    }

    /**
     * Builds a new adapter over the given list and makes this activity its click listener. The
     * from label only matters for the scroll listener: "Category", which getProductBasedOnFilter
     * passes for all three filter kinds, gets none, and every other label gets paging.
     */
    private void setViewAdapter(ArrayList<Product> productList, String from) {

        productAdapter = new ProductAdapter(productList, this);

        productAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(productAdapter);

       // One scroll listener at a time, none for a filter result; it pages the search while three
       // or more letters are typed, and the full catalogue otherwise.
       mRecyclerView.clearOnScrollListeners();
       if(!from.equals("Category")) {
           // A fresh two-column manager is set here so the scroll listener tracks the manager the
           // grid actually uses.
           final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
           mRecyclerView.setLayoutManager(gridLayoutManager);
           mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(gridLayoutManager) {
               @Override
               public void onLoadMore(int page, int totalItemsCount) {
                   // products is the last raw page, so an empty one stops paging. The endpoint is
                   // chosen from the text length at scroll time, not when the adapter was built.
                   if (products.size() != 0) {
                       if (searchProductText.getText().length() >= 3)
                           getProductBasedOnSearch(mLimit, mStart, searchProductText.getText().toString());
                       else
                           getProducts(mLimit, mStart);
                   }
               }
           });
       }
    }

    /**
     * Fetches the category list for the filter panel. Both lists are cleared first so opening the
     * panel again does not repeat names.
     */
    private void getCategory() {


        if (!NetworkUtil.getInstance(this).isInternet()) {

            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);

        } else {

            categoryList.clear();
            strCategoryList.clear();
            mLoader.setVisibility(View.VISIBLE);
            // Built with createService, unlike the catalogue and search calls, which use
            // createServiceWithoutAuth.
            final ProductService productService = LARestAdapter.createService(ProductService.class,this);

            Call<ArrayList<Category>> call = productService.getCategory();

            //asynchronous call
            call.enqueue(new Callback<ArrayList<Category>>() {

                @Override
                public void onResponse(Call<ArrayList<Category>> call, Response<ArrayList<Category>> response) {

                    if(response.body() != null){
                        categoryList = response.body();

                        // Names are added in response order, which keeps position i in
                        // strCategoryList paired with categoryList.get(i).
                        for(Category category : categoryList){

                            if (language.equals("English")) {
                                strCategoryList.add(category.getCategoryNameEng());
                            }else {
                                strCategoryList.add(category.getCategoryNameArab());
                            }

                        }

                    }

                    // The adapter is set even when the body was null, in which case it shows an
                    // empty list.
                    categoryViewAdapter(strCategoryList);

                    mLoader.hide();

                }

                @Override
                public void onFailure(Call<ArrayList<Category>> call, Throwable t) {
                    mLoader.hide();
                    Log.d(TAG, "RetrofitError : "+t.getMessage());


                }
            });

        }


    }

    /**
     * Shows names in categoryRView. The "category" tag matches a case in onItemClick(Context, int,
     * String), as do "brand", "price" and "division".
     */
    private void categoryViewAdapter(ArrayList<String> mList) {

        FilterAdapter filterAdapter = new FilterAdapter(mList, this,"category");

        filterAdapter.setOnItemClickListener(this);
        categoryRView.setAdapter(filterAdapter);


    }


    /**
     * Same flow as getCategory, for brands. Their names fill productRView.
     */
    private void getBrand() {


        if (!NetworkUtil.getInstance(this).isInternet()) {

            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);

        } else {


            brandList.clear();
            strBrandList.clear();
            mLoader.setVisibility(View.VISIBLE);
            final ProductService productService = LARestAdapter.createService(ProductService.class,this);

            Call<ArrayList<Brand>> call = productService.getBrand();

            //asynchronous call
            call.enqueue(new Callback<ArrayList<Brand>>() {

                @Override
                public void onResponse(Call<ArrayList<Brand>> call, Response<ArrayList<Brand>> response) {

                    if(response.body() != null){
                        brandList = response.body();

                        // Same index pairing as for categories: strBrandList position i names
                        // brandList.get(i).
                        for(Brand brand : brandList){

                            if (language.equals("English")) {
                                strBrandList.add(brand.getBrandNamdEng());
                            }else {
                                strBrandList.add(brand.getBrandNameArab());
                            }


                        }

                    }

                    brandViewAdapter(strBrandList);
                    mLoader.hide();
                }

                @Override
                public void onFailure(Call<ArrayList<Brand>> call, Throwable t) {
                    mLoader.hide();
                    Log.d(TAG, "RetrofitError : "+t.getMessage());


                }
            });

        }


    }


    /**
     * Shows brand names in productRView, tagged "brand".
     */
    private void brandViewAdapter(ArrayList<String> mList) {

        FilterAdapter filterAdapter = new FilterAdapter(mList, this,"brand");

        filterAdapter.setOnItemClickListener(this);
        productRView.setAdapter(filterAdapter);


    }


    /**
     * Same flow as getCategory, for divisions. Their names fill itemRView.
     */
    private void getDivision() {


        if (!NetworkUtil.getInstance(this).isInternet()) {

            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);

        } else {

            divisionList.clear();
            strDivisionList.clear();
            mLoader.setVisibility(View.VISIBLE);
            final ProductService productService = LARestAdapter.createService(ProductService.class,this);

            Call<ArrayList<Division>> call = productService.getDivision();

            //asynchronous call
            call.enqueue(new Callback<ArrayList<Division>>() {

                @Override
                public void onResponse(Call<ArrayList<Division>> call, Response<ArrayList<Division>> response) {

                    if(response.body() != null){
                        divisionList = response.body();

                        // Same index pairing as for categories: strDivisionList position i names
                        // divisionList.get(i).
                        for(Division division : divisionList){
                            if (language.equals("English")) {
                                strDivisionList.add(division.getDivisionNameEng());
                            }else {
                                strDivisionList.add(division.getDivisionNameArab());
                            }

                        }

                    }

                    divisionViewAdapter(strDivisionList);
                    mLoader.hide();
                }

                @Override
                public void onFailure(Call<ArrayList<Division>> call, Throwable t) {
                    mLoader.hide();
                    Log.d(TAG, "RetrofitError : "+t.getMessage());


                }
            });

        }


    }


    /**
     * Shows division names in itemRView, tagged "division".
     */
    private void divisionViewAdapter(ArrayList<String> mList) {

        FilterAdapter filterAdapter = new FilterAdapter(mList, this,"division");

        filterAdapter.setOnItemClickListener(this);
        itemRView.setAdapter(filterAdapter);


    }

    /**
     * Loads every product for one picked category, brand or division id in a single unpaged
     * request. from picks the endpoint; any other value leaves call null and nothing is sent.
     */
    private void getProductBasedOnFilter(int id,String  from) {


        if (!NetworkUtil.getInstance(this).isInternet()) {

            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);

        } else {

            mLoader.setVisibility(View.VISIBLE);
            final ProductService productService = LARestAdapter.createService(ProductService.class,this);

            Call<ArrayList<Product>> call = null;

            switch (from){
                case "category":
                     call = productService.getProductByCategory(id);
                    break;

                case "brand":
                    call = productService.getProductByBrand(id);
                    break;

                case "division":
                    call = productService.getProductByDivision(id);
                    break;
            }



            if (call != null)
            //asynchronous call
            call.enqueue(new Callback<ArrayList<Product>>() {

                @Override
                public void onResponse(Call<ArrayList<Product>> call, Response<ArrayList<Product>> response) {

                    if(response.body() != null) {
                        products = response.body();
                        // A filter result replaces the grid's contents instead of adding to them.
                        productsTemp.clear();
                        for (int i = 0; i < products.size(); i++) {

                            if (Float.valueOf(products.get(i).getPrice()) >= 2) {

                                productsTemp.add(products.get(i));

                            }
                        }
                        if (productsTemp.size() != (0)) {

                            // The "Category" label builds the adapter without a scroll listener,
                            // since a filter result is not paged.
                            setViewAdapter(productsTemp, "Category");
                            ListEmpty.setVisibility(View.GONE);
                            totalLayout.setVisibility(View.VISIBLE);
                        } else {

                            ListEmpty.setVisibility(View.VISIBLE);
                            totalLayout.setVisibility(View.GONE);
                        }
                    }

                    mLoader.hide();
                }

                @Override
                public void onFailure(Call<ArrayList<Product>> call, Throwable t) {
                    mLoader.hide();
                    Log.d(TAG, "RetrofitError : "+t.getMessage());


                }
            });

        }


    }

    /**
     * Every edit restarts from page one. Three or more characters run a search, and clearing the
     * box reloads the full list. One or two characters only clear the list, and the grid with it,
     * and send no request.
     */
    private void textChangeListener(){

        searchProductText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each edit starts over at offset 0 with an empty list. The guard is needed
                // because the adapter stays null until the first non-empty response builds it.
                mStart =0;
                productsTemp.clear();
                if (productAdapter != null) productAdapter.notifyDataSetChanged();

                if(s.length() >= 3){

                    // Every keystroke from the third character on sends its own request. Replies
                    // to older text are then dropped in getProductBasedOnSearch.
                    getProductBasedOnSearch(mLimit,mStart,s);


                }else if(s.length() == 0){

                    getProducts(mLimit,mStart);
                }

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

    }

    /**
     * Expands the category list: its card is shown, the other headings and the arrow are hidden,
     * and the names are fetched. brandSetup and itemSetup follow the same pattern.
     */
    private void categorySetup(){

        categoryView.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.VISIBLE);
        productView.setVisibility(View.GONE);
        itemView.setVisibility(View.GONE);
        arrowLayout.setVisibility(View.GONE);
        categoryRView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        categoryRView.setLayoutManager(linearLayoutManager);
        getCategory();

    }

    private void brandSetup(){

        productView.setVisibility(View.GONE);
        productLayout.setVisibility(View.VISIBLE);
        categoryView.setVisibility(View.GONE);
        itemView.setVisibility(View.GONE);
        arrowLayout.setVisibility(View.GONE);
        productRView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        productRView.setLayoutManager(linearLayoutManager);
        getBrand();

    }

    /**
     * Fills the price list from four fixed labels, with no request. It clears first so repeated
     * opening does not grow the list.
     */
    private void priceSetup(){

        priceList.clear();
        categoryView.setVisibility(View.GONE);
        itemView.setVisibility(View.GONE);
        productView.setVisibility(View.GONE);
        arrowLayout.setVisibility(View.GONE);
        priceRView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        priceRView.setLayoutManager(linearLayoutManager);
        priceList.add("Any Price");
        priceList.add("Hidh to Low");
        priceList.add("Low to Hign");
        priceList.add("Medium");
        FilterAdapter filterAdapter = new FilterAdapter(priceList, this,"price");
        filterAdapter.setOnItemClickListener(this);
        priceRView.setAdapter(filterAdapter);

    }

    /**
     * Expands the division list, using the item_* views, and fetches division names.
     */
    private void itemSetup(){

        itemView.setVisibility(View.GONE);
        itemLayout.setVisibility(View.VISIBLE);
        categoryView.setVisibility(View.GONE);
        productView.setVisibility(View.GONE);
        arrowLayout.setVisibility(View.GONE);
        itemRView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        itemRView.setLayoutManager(linearLayoutManager);
        getDivision();

    }

    /**
     * Marks the item checked and hands its id, with the drawer layout, to
     * CommonMethods.redirectActivity. Returning true shows the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        menuItem.setChecked(true);
        CommonMethods.redirectActivity(menuItem.getItemId(), this,mDrawerLayout);

        return true;
    }

    /**
     * Passes the tapped product to ProductViewActivity as a JSON string under "product". If Gson
     * throws, the extra is null.
     */
    @Override
    public void onItemClick(ProductAdapter.ViewHolder view, int position, ArrayList<Product> mList) {
        String strProduct = null;

        try {
            strProduct = new Gson().toJson(mList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, ProductViewActivity.class);
        intent.putExtra("product", strProduct);
        startActivity(intent);
    }


    /**
     * Back steps out one level at a time. In list mode it returns to MainActivity and finishes
     * this screen. With an option list expanded it collapses to the headings; otherwise it closes
     * the filter panel. Unlike list_back, closing the panel here never reloads the catalogue.
     */
    @Override
    public void onBackPressed() {

        if(totalLayout.getVisibility() == View.VISIBLE){
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }else {

            if (categoryLayout.getVisibility() == View.VISIBLE || productLayout.getVisibility() == View.VISIBLE || itemLayout.getVisibility() == View.VISIBLE) {
                categoryLayout.setVisibility(View.GONE);
                productLayout.setVisibility(View.GONE);
                itemLayout.setVisibility(View.GONE);
                categoryView.setVisibility(View.VISIBLE);
                productView.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);

            } else {
                categoryLayout.setVisibility(View.GONE);
                productLayout.setVisibility(View.GONE);
                itemLayout.setVisibility(View.GONE);
                categoryView.setVisibility(View.VISIBLE);
                productView.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                totalLayout.setVisibility(View.VISIBLE);
                filterIcon.setVisibility(View.VISIBLE);
                filterIcon.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                params.setMargins(20, 20, 0, 20);
                searchProductText.setLayoutParams(params);
            }
        }
    }

    /**
     * Handles a tap on a filter row. Each case closes the panel back to list mode, shows the pick
     * in its label and, apart from price, stores the name and requests the filtered products.
     * position indexes the model list because the names were built in the same order.
     */
    @Override
    public void onItemClick(Context mContext, int position, String from) {

        switch (from){

            case "category":
                categoryView.setVisibility(View.VISIBLE);
                productView.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
               arrowLayout.setVisibility(View.VISIBLE);
                categoryLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                totalLayout.setVisibility(View.VISIBLE);
                filterIcon.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                param.setMargins(20, 20, 0, 20);
                searchProductText.setLayoutParams(param);

                if (language.equals("English")) {
                    txtCategory.setText(categoryList.get(position).getCategoryNameEng());
                }else {
                    txtCategory.setText(categoryList.get(position).getCategoryNameArab());
                }

                // The category's English description, not its display name, is stored. Only
                // whether it is empty is read, in onClick.
                category = categoryList.get(position).getDescriptionEng();
                getProductBasedOnFilter(categoryList.get(position).getCategoryId(),"category");


            break;

            case "brand":
                categoryView.setVisibility(View.VISIBLE);
                productView.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
                arrowLayout.setVisibility(View.VISIBLE);
                productLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                totalLayout.setVisibility(View.VISIBLE);
                filterIcon.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                param1.setMargins(20, 20, 0, 20);
                searchProductText.setLayoutParams(param1);

                if (language.equals("English")) {
                    txtProduct.setText(brandList.get(position).getBrandNamdEng());
                }else {
                    txtProduct.setText(brandList.get(position).getBrandNameArab());
                }

                // The English brand name is stored whatever the language, since only its emptiness
                // is tested.
                brand = brandList.get(position).getBrandNamdEng();
                getProductBasedOnFilter(brandList.get(position).getBrandId(),"brand");

                break;

            // A price pick only changes the label. It sends no request and sets no stored filter
            // name.
            case "price":
                categoryView.setVisibility(View.VISIBLE);
                productView.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
                arrowLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                totalLayout.setVisibility(View.VISIBLE);
                filterIcon.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                param2.setMargins(20, 20, 0, 20);
                searchProductText.setLayoutParams(param2);
                txtPrice.setText(priceList.get(position));

                break;

            case "division":
                categoryView.setVisibility(View.VISIBLE);
                productView.setVisibility(View.VISIBLE);
                itemView.setVisibility(View.VISIBLE);
                arrowLayout.setVisibility(View.VISIBLE);
                itemLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                totalLayout.setVisibility(View.VISIBLE);
                filterIcon.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                param3.setMargins(20, 20, 0, 20);
                searchProductText.setLayoutParams(param3);
                if (language.equals("English")) {
                    txtItem.setText(divisionList.get(position).getDivisionNameEng());
                }else {
                    txtItem.setText(divisionList.get(position).getDivisionNameArab());
                }
                // As with brand, the English division name is stored regardless of language before
                // the filtered request is sent.
                division = divisionList.get(position).getDivisionNameEng();
                getProductBasedOnFilter(divisionList.get(position).getDivisionId(),"division");


                break;
        }
    }
}
