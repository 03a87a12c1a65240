/*
 * Read-only promotion endpoints relative to the API base URL. Each reply is parsed by Gson into
 * the Call's type.
 */
package com.ixtator.ansarsmile.api.service;

import com.ixtator.ansarsmile.model.Promotion;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Promotions, their categories and the launch popup.
 */
public interface PromotionService {

    @GET("promotions")
    Call<ArrayList<Promotion>> getPromotions();

    /**
     * A single Promotion, unlike the list endpoints here.
     */
    @GET("promotions/popup")
    Call<Promotion> getPromotionImageAPI();

    @GET("promotions/categories")
    Call<ArrayList<Promotion>> getPromotionCategory();

    /**
     * The category id is a path segment: 5 gives promotions/categories/5.
     */
    @GET("promotions/categories/{promotionCategoryId}")
    Call<ArrayList<Promotion>> getPromotionByCategory(@Path("promotionCategoryId") int promotionCategoryId);
}
