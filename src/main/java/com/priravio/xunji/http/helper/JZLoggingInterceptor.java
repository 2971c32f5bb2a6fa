/*
 * Logs each request's URL, connection and headers before passing it on, then peeks at up to 1 MiB
 * of the response body without consuming it.
 */
package com.priravio.xunji.http.helper;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class JZLoggingInterceptor implements Interceptor {

  private final String logTag = JZLoggingInterceptor.class.getSimpleName();

  @SuppressLint("DefaultLocale")
  @Override
   public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    long t1 = System.nanoTime();

    // chain.connection() is null when this runs as an application interceptor, so the log then
    // shows null.
    Log.d(logTag, String.format("发送请求 %s on %s%n%s",
        request.url(), chain.connection(), request.headers()));

    Response response = chain.proceed(request);

    long t2 = System.nanoTime();
    //peekBody 读取时不会消耗原响应的流
    response.peekBody(1024 * 1024);
    return response;
  }


}
