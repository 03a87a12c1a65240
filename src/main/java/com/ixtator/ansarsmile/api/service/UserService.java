/*
 * Member endpoints relative to the API base URL. Every POST sends a User serialized by Gson as its
 * JSON body and gets a User parsed back, so a single model carries both the request fields and the
 * reply.
 */
package com.ixtator.ansarsmile.api.service;

import com.ixtator.ansarsmile.model.ApkVersion;
import com.ixtator.ansarsmile.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Members: sign-in, registration, profile, password reset and the app version check.
 */
public interface UserService {

    @POST("users/login")
    Call<User> login(@Body User user);

    /**
     * The OTP request for registration goes to a separate path from registerUser.
     */
    @POST("users/register/otp")
    Call<User> sendOtpForRegistration(@Body User user);

    @POST("users/register")
    Call<User> registerUser(@Body User user);

    /**
     * The user id is a path segment: 42 gives users/42.
     */
    @GET("users/{userId}")
    Call<User> getUserDetailsByUserId(@Path("userId") int userId);

    @POST("users/profile")
    Call<User> saveUserProfile(@Body User user);

    /**
     * The only call here that returns a list.
     */
    @GET("apkversions")
    Call<ArrayList<ApkVersion>> getApkVersion();

    /**
     * The OTP request for a password reset goes to a separate path from updatePassword.
     */
    @POST("users/password/otp")
    Call<User> sendOtpForForgetPwd(@Body User user);

    @POST("users/password")
    Call<User> updatePassword(@Body User user);
}
