package com.dorderel.gaodeditu.http;

import com.dorderel.gaodeditu.MainApplication;
import com.dorderel.gaodeditu.config.Constant;
import com.dorderel.gaodeditu.http.api.Api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app, on Api.BASE_API: answers as Gson, calls as RxJava2 Observables.
 * Every request carries the login token (MainApplication's uid) in the "token" header while the
 * user is logged in.
 */
public class RetrofitBuild {

    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // Read on each request: login and logout change it.
                            String token = MainApplication.getUid();
                            Request request = chain.request();
                            if (token != null) {
                                request = request.newBuilder().header(Constant.KEY_TOKEN, token).build();
                            }
                            return chain.proceed(request);
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(Api.BASE_API)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
