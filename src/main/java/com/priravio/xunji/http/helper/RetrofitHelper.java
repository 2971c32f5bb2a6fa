/*
 * Lazily builds one shared Retrofit instance and creates service proxies from it. Double-checked
 * locking on the volatile field makes concurrent first calls build it only once. The base URL is
 * read from the xunji.baseUrl system property only at that first build, so later changes to the
 * property have no effect.
 */
package com.priravio.xunji.http.helper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitHelper {
    private static volatile Retrofit retrofit = null;
    public static <T> T create(final Class<T> service) {
        return getRetrofit().create(service);
    }

    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (Retrofit.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder().baseUrl(System.getProperty("xunji.baseUrl", "http://api.app.example/"))
                            .client(createOkHttpClient())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }
    private static OkHttpClient createOkHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // CommonRequestInterceptor is added as an application interceptor, so it runs once per
        // call even when OkHttp retries the connection. Connects time out after 20 seconds; reads
        // and writes after 60.
        builder.addInterceptor(new CommonRequestInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS);
        return builder.build();

    }
}
