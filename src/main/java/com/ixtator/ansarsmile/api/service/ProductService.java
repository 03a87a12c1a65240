/*
 * Catalogue reads and wish-list calls, relative to the API base URL. Ids are sent as path
 * segments, and the two general listings page with limit and start query values. The wish-list
 * writes return Call<Void>, so a caller judges them only by the HTTP status.
 */
package com.ixtator.ansarsmile.api.service;

import com.ixtator.ansarsmile.model.Brand;
import com.ixtator.ansarsmile.model.Category;
import com.ixtator.ansarsmile.model.Division;
import com.ixtator.ansarsmile.model.Product;
import com.ixtator.ansarsmile.model.SubCategory;
import com.ixtator.ansarsmile.model.WishList;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Products, their groupings and the member's wish lists.
 */
public interface ProductService {

    @GET("categories")
    Call<ArrayList<Category>> getCategory();

    @GET("brands")
    Call<ArrayList<Brand>> getBrand();

    @GET("divisions")
    Call<ArrayList<Division>> getDivision();

    @GET("categories/{categoryId}/subcategories")
    Call<ArrayList<SubCategory>> getSubCategory(@Path("categoryId") int categoryId);

    /**
     * Example: limit 10, start 20 requests products?limit=10&start=20.
     */
    @GET("products")
    Call<ArrayList<Product>> getProducts(@Query("limit") int limit, @Query("start") int start);

    /**
     * The CharSequence is sent as its toString value, alongside the same paging values as
     * getProducts.
     */
    @GET("products/search")
    Call<ArrayList<Product>> getProductBasedOnSearch(@Query("text") CharSequence text, @Query("limit") int limit, @Query("start") int start);

    @GET("products/category/{categoryId}")
    Call<ArrayList<Product>> getProductByCategory(@Path("categoryId") int categoryId);

    @GET("products/brand/{brandId}")
    Call<ArrayList<Product>> getProductByBrand(@Path("brandId") int brandId);

    @GET("products/division/{divisionId}")
    Call<ArrayList<Product>> getProductByDivision(@Path("divisionId") int divisionId);

    @GET("products/subcategory/{subCategoryId}")
    Call<ArrayList<Product>> getProductBySubCategory(@Path("subCategoryId") int subCategoryId);

    @GET("transactions/{userId}")
    Call<ArrayList<Product>> getTransactionDetails(@Path("userId") int userId);

    /**
     * Returns the member's lists (not their items) by user id, as read by WishListTitleActivity.
     */
    @GET("wishlists/{userId}")
    Call<ArrayList<WishList>> getWishListItem(@Path("userId") int userId);

    /**
     * Gson serializes the WishList as the JSON body.
     */
    @POST("wishlists")
    Call<Void> createWishList(@Body WishList wishList);

    /**
     * The product itself is the JSON body. The reply has no content.
     */
    @POST("wishlists/items")
    Call<Void> saveWishList(@Body Product product);

    /**
     * The items come back as WishList objects, and each one's id is what deleteWishListItem
     * expects.
     */
    @GET("wishlists/{listId}/items")
    Call<ArrayList<WishList>> getWishListProducts(@Path("listId") int listId);

    /**
     * WishListActivity reloads only when this returns a 2xx status.
     */
    @DELETE("wishlists/items/{id}")
    Call<Void> deleteWishListItem(@Path("id") int id);
}
