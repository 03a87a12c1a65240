/*
 * Retrofit sends text as a query parameter: getNationals("ab") requests nationals?text=ab.
 */
package com.ixtator.ansarsmile.api.service;

import com.ixtator.ansarsmile.model.Nationality;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Nationality suggestions for the profile form.
 */
public interface CountryService {

    @GET("nationals")
    Call<ArrayList<Nationality>> getNationals(@Query("text") String text);
}
