/*
 * Each method is a GET relative to the API base URL. Path and query arguments are URL-encoded by
 * Retrofit, and Gson parses the reply into the Call's type.
 */
package com.ixtator.ansarsmile.api.service;

import com.google.gson.JsonObject;
import com.ixtator.ansarsmile.model.LoyaltyPoint;
import com.ixtator.ansarsmile.model.NotificationMessage;
import com.ixtator.ansarsmile.model.Voucher;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Loyalty points, vouchers and the points message.
 */
public interface PointsService {

    /**
     * The user id becomes a path segment: 42 gives vouchers/42.
     */
    @GET("vouchers/{userId}")
    Call<ArrayList<Voucher>> getvoucher(@Path("userId") int userId);

    /**
     * The reply is left as a raw JsonObject, so the caller reads its fields by name.
     */
    @GET("points/member/{mobileNo}")
    Call<JsonObject> getUserDetailsByMobileNumber(@Path("mobileNo") String mobileNo);

    /**
     * The barcode goes in the query string: points?barcode=<value>.
     */
    @GET("points")
    Call<LoyaltyPoint> getPointsByBarcode(@Query("barcode") String barcode);

    @GET("points/redeemed/{mobileNo}")
    Call<ArrayList<LoyaltyPoint>> getRedeemedVouchers(@Path("mobileNo") String mobileNo);

    @GET("points/message")
    Call<NotificationMessage> getMessage();
}
