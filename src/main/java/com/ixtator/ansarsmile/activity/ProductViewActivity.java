/*
 * Shows one product, passed as JSON in the launching intent, with its image and its description in
 * the session's language. A signed-in user can pick a quantity and add the product to one or more
 * wish lists through a dialog. Tapping add-to-wishlist either sends a user with no session id to
 * MyCardActivity with "from" set to "signin", or builds the dialog. The dialog fetches the user's
 * lists and switches between a select-a-list mode and a create-a-list mode; creating a list
 * refetches the lists, and saving posts the product with the checked lists and the quantity. One
 * onClick serves both the dialog buttons and the quantity stepper, and the dialog's views are
 * fields that are bound only when popupWindowSetup runs.
 */
package com.ixtator.ansarsmile.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.WishListItemAdapter;
import com.ixtator.ansarsmile.api.Constant;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.ProductService;
import com.ixtator.ansarsmile.model.Product;
import com.ixtator.ansarsmile.model.WishList;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.LAValidation;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.ixtator.ansarsmile.util.TouchImageView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As its own click listener, the activity sends every dialog button and both stepper buttons
 * through the single onClick switch, keyed by view id.
 */
public class ProductViewActivity extends BaseActivity implements WishListItemAdapter.OnItemClickListener, View.OnClickListener{

    public static final String TAG = "ProductViewActivity";
    /**
     * product is built from the "product" extra and then changed in place by the quantity stepper
     * and by saveWishList before it is posted.
     */
    private Product product; private AVLoadingIndicatorView avLoader;
    /**
     * wishLists is replaced by each fetched response body, so after a response with no body it
     * holds null.
     */
    private ArrayList<WishList> wishLists = new ArrayList<>();
    private WishListItemAdapter wishListItemAdapter;
    /**
     * isShopProduct comes from the "shopProduct" extra. When true, the wishlist button and
     * quantity stepper are hidden and back navigation only finishes this screen.
     */
    Boolean isShopProduct = false; private LinearLayout addToWishlistBtn;
    /**
     * These dialog views stay null until popupWindowSetup binds them, and each new dialog rebinds
     * them. Only listeners set there can reach the onClick cases that use them.
     */
    TextView btnAdd, btnCancel, title; RecyclerView listRecyclerView; LinearLayout listCreateLayout;
    ImageView createIcon, backIcon; EditText listName; private ImageView itemIncrement, itemDecrement;
    private TextView itemQuantity, txtAddWishlist, description, price; private LinearLayout quantityLayout;
    private TouchImageView imageView; Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_view);

        // initializeView must run before intentRequest, which hides addToWishlistBtn and
        // quantityLayout and fills description and imageView.
        initializeView(); toobarSetup();
        intentRequest();

        txtAddWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A session user id of -1 is treated as not signed in, so the dialog is never
                // built for that user.
                if(LASession.getInstance().getUserId(ProductViewActivity.this) == -1){
                    Intent intent = new Intent(ProductViewActivity.this, MyCardActivity.class);
                    intent.putExtra("from", "signin"); startActivity(intent);
                } else{
                    popupWindowSetup();
                }
            }
        });

        itemIncrement.setOnClickListener(this);
        itemDecrement.setOnClickListener(this);

    }

    private void initializeView(){
        imageView = findViewById(R.id.image_view);
        description = findViewById(R.id.DescriptionLabelData);
        RelativeLayout layContainer = findViewById(R.id.total_layout);
        txtAddWishlist = findViewById(R.id.txt_add_wishlist);
        layContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
        itemQuantity = findViewById(R.id.item_quantity);
        itemIncrement = findViewById(R.id.item_increment);
        itemDecrement = findViewById(R.id.item_decrement);
        avLoader = findViewById(R.id.avloader_product_view);
        addToWishlistBtn = findViewById(R.id.add_to_wishlist_btn);
        quantityLayout = findViewById(R.id.qty_layout); price = findViewById(R.id.product_amount);

        CommonMethods.LoaderSetup(avLoader, this);
        CommonMethods.navThemeSetup(addToWishlistBtn, this);
    }

    private void toobarSetup(){
        Toolbar toolbar = findViewById(R.id.product_view_toolbar);
        ImageView backButton = toolbar.findViewById(R.id.image_back);
        ImageView homeButton = toolbar.findViewById(R.id.image_home);
        ImageView mainLogo = toolbar.findViewById(R.id.app_image);

        backButton.setVisibility(View.VISIBLE); homeButton.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The up arrow and title are turned off, so navigation goes through the toolbar's own
            // back and home images instead.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductViewActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front, closing
                // the screens above it, and reuses that instance instead of recreating it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        mainLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductViewActivity.this, MainActivity.class);
                // With only CLEAR_TOP, a standard-launch MainActivity already on the stack is
                // finished and recreated, not reused as the home button does.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the product JSON with Gson and the shopProduct flag. getBoolean gives false when the
     * flag is absent.
     */
    private void intentRequest() {
        Bundle parameter = getIntent().getExtras();
        if(parameter != null) {
            String singleProductString = parameter.getString("product");
            product = new Gson().fromJson(singleProductString, Product.class);
        }

        isShopProduct = getIntent().getExtras().getBoolean("shopProduct");
        if(isShopProduct){
            addToWishlistBtn.setVisibility(View.GONE);
            quantityLayout.setVisibility(View.GONE);
        }

        // The description is set only when the English text is non-null. The session language
        // "English" picks it; any other language shows the Arabic text.
        if(product.getDescriptionEng() != null){
            if(LASession.getInstance().getLanguage(this).equals("English"))
                description.setText(product.getDescriptionEng());
            else description.setText(product.getDescriptionArab());
        }

        // The image URL is API_BASE, API_BASE_TEST and the image path joined with slashes. The
        // default image is used both while loading and on error.
        Glide.with(this).load(Constant.API_BASE + "/" + Constant.API_BASE_TEST + "/" + product.getImagePath())
                .placeholder(R.drawable.default_images).error(R.drawable.default_images).into(imageView);
    }

    /**
     * Fetches the session user's lists and puts the dialog in a mode from the result. A non-empty
     * list gives select mode with a fresh adapter, and an empty list gives create mode. A null
     * body leaves the dialog as it was. The loader is hidden after every response or failure.
     */
    private void getWishListItem(){
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        avLoader.setVisibility(View.VISIBLE);

        LARestAdapter.createServiceWithoutAuth(ProductService.class, this).getWishListItem(LASession.getInstance().getUserId(this)).enqueue(new Callback<ArrayList<WishList>>() {
            @Override
            public void onResponse(Call<ArrayList<WishList>> call, Response<ArrayList<WishList>> response) {
                wishLists = response.body();

                if (wishLists != null) {
                    if(wishLists.size() != 0){
                        layoutSetup("Add");
                        setViewAdapter(wishLists);
                    } else {
                        // With no lists there is nothing to go back to, so the back arrow to
                        // select mode is hidden.
                        backIcon.setVisibility(View.GONE);
                        layoutSetup("Create");
                    }
                }
                avLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure( Call<ArrayList<WishList>> call, Throwable error) {
                avLoader.setVisibility(View.GONE);
                Log.d(TAG, "RetrofitError : " + error.getMessage());
            }
        });
    }

    /**
     * The typed name is sent as both the list's name and its description, with the session user as
     * creator. When the validator returns false for the field, nothing is sent.
     */
    private void createWishList(){
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        if (!LAValidation.getInstance().isStringEmpty(listName, this))  return;
        avLoader.setVisibility(View.VISIBLE);

        WishList newItem = new WishList();
        newItem.setListName(listName.getText().toString()); newItem.setDescription(listName.getText().toString());
        newItem.setCreatedBy(LASession.getInstance().getUserId(this));

        LARestAdapter.createServiceWithoutAuth(ProductService.class, this).createWishList(newItem).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                avLoader.setVisibility(View.GONE);
                // On 200 the field is cleared and the lists are fetched again. The new list makes
                // the result non-empty, so the dialog moves to select mode. A 404 shows a toast;
                // any other code only hides the loader.
                if(response.code() == 200) {
                    listName.setText("");
                    getWishListItem();
                }else if(response.code() == 404)
                    Toast.makeText(getApplicationContext(), R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure( Call<Void> call, Throwable error) {
                avLoader.setVisibility(View.GONE);
                Log.d(TAG, "RetrofitError : " + error.getMessage());
            }
        });
    }

    /**
     * Posts the whole product with the checked lists, the session user as creator, the fixed units
     * string and the quantity text on screen. Success shows a toast and opens
     * SearchProductActivity; any non-200 code shows a retry toast.
     */
    private void saveWishList(ArrayList<WishList> list){
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        avLoader.setVisibility(View.VISIBLE);

        product.setList(list); product.setCreatedBy(LASession.getInstance().getUserId(this));
        product.setUnits("20kgms");
        // The quantity is taken from the label, which the stepper keeps in step with product's
        // item quantity.
        product.setQuantity(itemQuantity.getText().toString());

        LARestAdapter.createServiceWithoutAuth(ProductService.class, this).saveWishList(product).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if(response.code() == 200) {
                    Toast.makeText(ProductViewActivity.this, R.string.product_added_successfully, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ProductViewActivity.this, SearchProductActivity.class);
                    startActivity(intent);
                }
                else
                    Toast.makeText(ProductViewActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();

                avLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable error) {
                avLoader.setVisibility(View.GONE);
                Log.d(TAG, "RetrofitError : " + error.getMessage());
            }
        });
    }

    /**
     * A new adapter is made on each fetch, so checks made in an earlier adapter are no longer read
     * by checkedList.
     */
    private void setViewAdapter(ArrayList<WishList> wishLists){
        wishListItemAdapter = new WishListItemAdapter(wishLists, this);
        wishListItemAdapter.setOnItemClickListener(this);
        listRecyclerView.setAdapter(wishListItemAdapter);
    }

    /**
     * "Add" selects select mode; any other string selects create mode. The button label set here
     * is what onClick reads to tell the modes apart. The create branch leaves backIcon alone, so
     * callers set it.
     */
    private void layoutSetup(String type){
        if(type.equals("Add")){
            title.setText(R.string.select_a_list); btnAdd.setText(R.string.add);
            listCreateLayout.setVisibility(View.GONE);
            listRecyclerView.setVisibility(View.VISIBLE);
            createIcon.setVisibility(View.VISIBLE); backIcon.setVisibility(View.GONE);
        }else{
            title.setText(R.string.create_a_list); btnAdd.setText(R.string.create);
            createIcon.setVisibility(View.GONE);
            listCreateLayout.setVisibility(View.VISIBLE);
            listRecyclerView.setVisibility(View.GONE);

        }
    }

    /**
     * A shop product returns to the previous screen. Otherwise SearchProductActivity is brought
     * forward with the screens above it cleared, and this screen finishes.
     */
    @Override
    public void onBackPressed() {
        if(isShopProduct)
            finish();
        else {
            Intent intent = new Intent(this, SearchProductActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home item follows the same two paths as onBackPressed and reports the event
        // as handled.
        if (id == android.R.id.home) {
            if(isShopProduct)
                finish();
            else {
                Intent intent = new Intent(this, SearchProductActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each tap builds a new dialog and rebinds the view fields. The list fetch starts before show,
     * so the mode set by its response can arrive after the dialog is already visible.
     */
    private void popupWindowSetup(){
        dialog = new Dialog(ProductViewActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wishlist_popup);

        btnAdd = dialog.findViewById(R.id.btn_add); btnCancel = dialog.findViewById(R.id.cancel);
        title = dialog.findViewById(R.id.title); listName = dialog.findViewById(R.id.list_name);
        createIcon = dialog.findViewById(R.id.create_icon);
        backIcon = dialog.findViewById(R.id.back_icon);
        listCreateLayout = dialog.findViewById(R.id.list_create_layout);

        listRecyclerView = dialog.findViewById(R.id.wishlist_item);
        CommonMethods.textColorSetup(title, this);
        CommonMethods.navThemeSetup(btnAdd, this);
        listRecyclerView.setHasFixedSize(true);
        LinearLayoutManager dealLayoutManager = new LinearLayoutManager(this);
        listRecyclerView.setLayoutManager(dealLayoutManager);

        getWishListItem();

        btnCancel.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        createIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        dialog.show();
    }

    @Override
    public void onItemClick(WishListItemAdapter.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel:
                // The keyboard is closed with the tapped button's window token, which belongs to
                // the dialog where the list name is typed.
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                dialog.dismiss();
                break;
            case R.id.btn_add:
                // The mode is read back from the button label, which layoutSetup sets from
                // R.string.create in create mode, in the screen's language.
                if(btnAdd.getText().toString().equals(getString(R.string.create))){
                    createWishList();
                }else{
                    // wishListItemAdapter is only set once at least one list has been loaded;
                    // until then no list counts as checked.
                    ArrayList<WishList> list = wishListItemAdapter == null ? new ArrayList<>() : wishListItemAdapter.checkedList();
                    if(list.size() == 0)
                        Toast.makeText(this, R.string.please_select_atleast_one_item, Toast.LENGTH_SHORT).show();
                    else
                        saveWishList(list);
                }

                break;
            case R.id.create_icon:
                // Create mode is entered from select mode here, so the back arrow is shown for a
                // way back to the existing lists.
                backIcon.setVisibility(View.VISIBLE);
                layoutSetup("Create");
                break;
            case R.id.back_icon:
                layoutSetup("Add");
                break;
            case R.id.item_increment:
                // Each tap adds one to product's item quantity and shows the new value. For
                // example, 3 becomes 4.
                product.setItemQuantity(product.getItemQuantity() + 1);
                itemQuantity.setText(String.valueOf(product.getItemQuantity()));
                break;
            case R.id.item_decrement:
                int value = product.getItemQuantity() - 1;
                // The quantity never drops below 1. At 1 the computed value is 0, so the tap is
                // ignored and the label stays 1.
                if(value > 0) {
                    product.setItemQuantity(value);
                    itemQuantity.setText(String.valueOf(product.getItemQuantity()));
                }
                break;
            default: break;
        }
    }
}
