/*
 * Shows the items of one wish list. onCreate reads listId and then loads the rows through
 * getWishListProducts. deleteListItem sends a delete for one item and, on success, calls
 * getWishListProducts again, so the screen is rebuilt from the server reply instead of being
 * edited in place. Both requests check connectivity first and share mLoader, which each shows
 * before sending and hides in every callback path.
 */
package com.ixtator.ansarsmile.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.WishListAdapter;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.ProductService;
import com.ixtator.ansarsmile.model.WishList;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The items of one wish list, given by the "listId" (int) and "listName" extras. WishListAdapter
 * asks before a delete and then calls deleteListItem, which removes the item on the server and
 * reloads the list.
 */
public class WishListActivity extends BaseActivity {

    public static final String TAG = "WishListActivity";
    private RecyclerView itemRecyclerView;
    private TextView itemsEmpty;
    private AVLoadingIndicatorView mLoader;
    /**
     * Set once in onCreate before the first request and reused by every reload. It is 0 when the
     * extra is missing.
     */
    private int listId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        itemRecyclerView = findViewById(R.id.wish_list_recycler_view);
        itemsEmpty = findViewById(R.id.wish_list_empty);
        mLoader = findViewById(R.id.avloader_wish_list);
        TextView title = findViewById(R.id.wish_list_title);
        CommonMethods.LoaderSetup(mLoader, this);
        toolbarSetup(R.id.wish_list_toolbar);
        itemRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without a "listId" extra the default 0 is used, and a request for list 0 is still sent.
        listId = getIntent().getIntExtra("listId", 0);
        title.setText(getIntent().getStringExtra("listName"));
        getWishListProducts();
    }

    /**
     * A null or empty body shows the empty text.
     */
    private void getWishListProducts() {
        // When there is no connection, only the settings alert appears: no request is sent, the
        // loader stays hidden and the rows already shown remain.
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        mLoader.setVisibility(View.VISIBLE);
        // The callback runs on the main thread (LARestAdapter's executor), so it can set views
        // directly.
        LARestAdapter.createServiceWithoutAuth(ProductService.class, this).getWishListProducts(listId).enqueue(new Callback<ArrayList<WishList>>() {
            @Override
            public void onResponse(Call<ArrayList<WishList>> call, Response<ArrayList<WishList>> response) {
                ArrayList<WishList> items = response.body();
                if (items != null && items.size() != 0) {
                    // Each reply builds a new adapter, so after a delete the rows come fresh from
                    // the server.
                    itemRecyclerView.setAdapter(new WishListAdapter(items, WishListActivity.this));
                    itemsEmpty.setVisibility(View.GONE);
                    itemRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    // A non-2xx reply also lands here, because its body is null.
                    itemsEmpty.setVisibility(View.VISIBLE);
                    itemRecyclerView.setVisibility(View.GONE);
                }
                mLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ArrayList<WishList>> call, Throwable t) {
                // On a network failure only the loader is hidden. The current rows or empty text
                // stay as they were, with no message to the user.
                mLoader.setVisibility(View.GONE);
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }

    /**
     * Called by WishListAdapter once the user confirms. id is the item's WishList id.
     */
    public void deleteListItem(int id) {
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        mLoader.setVisibility(View.VISIBLE);
        LARestAdapter.createServiceWithoutAuth(ProductService.class, this).deleteWishListItem(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The loader is hidden before the reload, and getWishListProducts shows it again.
                mLoader.setVisibility(View.GONE);
                // Only a 2xx status reloads the list. Any other status keeps the current rows and
                // shows the retry toast.
                if (response.isSuccessful())
                    getWishListProducts();
                else
                    Toast.makeText(WishListActivity.this, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                mLoader.setVisibility(View.GONE);
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }
}
