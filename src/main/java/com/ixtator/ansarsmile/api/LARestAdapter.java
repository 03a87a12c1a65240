package com.ixtator.ansarsmile.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixtator.ansarsmile.util.LASession;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. Replies are parsed with Gson and the callbacks run on the main
 * thread, as the screens touch their views from them. createService sends the session key in the
 * "Authorization" header of every call; createServiceWithoutAuth sends no such header.
 */
public class LARestAdapter {

    /**
     * Shared by every service so that they share one connection pool and one dispatcher.
     */
    private static final OkHttpClient baseClient = new OkHttpClient();

    /**
     * Posts each callback to the main looper. Retrofit does this by itself only on a Dalvik VM.
     * The Handler is made per callback, so it always holds the current main looper.
     */
    private static final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * The key is read from the session when each request goes out, so a key saved after the
     * service was made is still sent.
     */
    public static <S> S createService(Class<S> serviceClass, Context context) {
        // The application context is held by the interceptor so the service keeps no activity
        // alive. The given context is used when there is none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // newBuilder keeps baseClient's pool and dispatcher. Only this copy gets the header
        // interceptor.
        OkHttpClient client = baseClient.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header replaces any Authorization value already on the request rather
                        // than adding a second one.
                        Request request = chain.request().newBuilder()
                                .header("Authorization", LASession.getInstance().getKey(appContext))
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        return build(client).create(serviceClass);
    }

    public static <S> S createServiceWithoutAuth(Class<S> serviceClass, Context context) {
        return build(baseClient).create(serviceClass);
    }

    private static Retrofit build(OkHttpClient client) {
        // A new Retrofit is built for every service created. Nothing is cached between calls.
        return new Retrofit.Builder()
                .baseUrl(Constant.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThreadExecutor)
                .build();
    }
}
