/*
 * Retrofit endpoints whose paths are relative to LARestAdapter's base URL. Gson parses each reply
 * into the Call's type.
 */
package com.ixtator.ansarsmile.api.service;

import com.ixtator.ansarsmile.model.Store;
import com.ixtator.ansarsmile.model.TermsAndCondition;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Terms and conditions and the store list.
 */
public interface AboutUsService {

    @GET("terms")
    Call<TermsAndCondition> getTermsAndCondition();

    /**
     * Read by AboutUsFragment to fill its store list.
     */
    @GET("stores")
    Call<ArrayList<Store>> getStores();
}
