/*
 * Fetches the signed-in member's wish lists once, from onCreate, using the session user id. It
 * shows their names through a FilterAdapter that reports taps back to onItemClick. The fetched
 * lists stay in wishLists, and the names are built from them in the same order, so a tapped row's
 * position is also that list's index in wishLists.
 */
package com.ixtator.ansarsmile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtator.ansarsmile.R;
import com.ixtator.ansarsmile.adapter.FilterAdapter;
import com.ixtator.ansarsmile.api.LARestAdapter;
import com.ixtator.ansarsmile.api.service.ProductService;
import com.ixtator.ansarsmile.model.WishList;
import com.ixtator.ansarsmile.util.CommonMethods;
import com.ixtator.ansarsmile.util.LASession;
import com.ixtator.ansarsmile.util.NetworkUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in member's wish lists, one name per row. Tapping a row opens WishListActivity with
 * the list's id ("listId") and name ("listName").
 */
public class WishListTitleActivity extends BaseActivity implements FilterAdapter.OnItemClickListener {

    public static final String TAG = "WishListTitleActivity";
    private RecyclerView listRecyclerView;
    private TextView listEmpty;
    private AVLoadingIndicatorView mLoader;
    /**
     * Starts empty. Each reply replaces it with the reply body, which may be null.
     */
    private ArrayList<WishList> wishLists = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list_title);
        listRecyclerView = findViewById(R.id.wish_list_title_recycler_view);
        listEmpty = findViewById(R.id.wish_list_title_empty);
        mLoader = findViewById(R.id.avloader_wish_list_title);
        CommonMethods.LoaderSetup(mLoader, this);
        toolbarSetup(R.id.wish_list_title_toolbar);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        getWishLists();
    }

    /**
     * A null or empty body shows the empty text.
     */
    private void getWishLists() {
        if (!NetworkUtil.getInstance(this).isInternet()) {
            NetworkUtil.getInstance(this).showNetworkSettingsAlert(this);
            return;
        }
        mLoader.setVisibility(View.VISIBLE);
        // The user id is sent as a path segment, and the service adds no Authorization header.
        LARestAdapter.createServiceWithoutAuth(ProductService.class, this).getWishListItem(LASession.getInstance().getUserId(this)).enqueue(new Callback<ArrayList<WishList>>() {
            @Override
            public void onResponse(Call<ArrayList<WishList>> call, Response<ArrayList<WishList>> response) {
                // Kept before the empty check so that onItemClick reads the same list the adapter
                // was built from.
                wishLists = response.body();
                if (wishLists != null && wishLists.size() != 0) {
                    ArrayList<String> names = new ArrayList<>();
                    // The loop keeps the reply's order, so row i of the adapter is
                    // wishLists.get(i).
                    for (WishList list : wishLists)
                        names.add(list.getListName());
                    // "WishList" is the type FilterAdapter passes back to onItemClick, which
                    // ignores it here.
                    FilterAdapter adapter = new FilterAdapter(names, WishListTitleActivity.this, "WishList");
                    adapter.setOnItemClickListener(WishListTitleActivity.this);
                    listRecyclerView.setAdapter(adapter);
                    listEmpty.setVisibility(View.GONE);
                    listRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    listEmpty.setVisibility(View.VISIBLE);
                    listRecyclerView.setVisibility(View.GONE);
                }
                mLoader.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ArrayList<WishList>> call, Throwable t) {
                mLoader.setVisibility(View.GONE);
                Log.d(TAG, "RetrofitError : " + t.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(Context context, int position, String type) {
        // Rows exist only after a non-empty reply, so wishLists is non-null here and position is
        // within its bounds.
        WishList list = wishLists.get(position);
        Intent intent = new Intent(this, WishListActivity.class);
        intent.putExtra("listId", list.getId());
        intent.putExtra("listName", list.getListName());
        startActivity(intent);
    }
}
