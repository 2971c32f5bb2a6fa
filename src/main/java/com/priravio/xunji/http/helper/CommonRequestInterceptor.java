/*
 * Adds common parameters to every outgoing OkHttp request and logs the request. Form-encoded POSTs
 * are rebuilt field by field. They gain user_id and token when the user is logged in and the form
 * lacks them, plus fixed version, OS, app id and channel fields. Other POST bodies pass through
 * unchanged. Non-POST requests get version and OS query parameters, and login parameters when
 * logged in. Each forwarded request is logged with its token, password and verify_code values
 * masked.
 */
package com.priravio.xunji.http.helper;

import android.os.Build;
import android.util.Log;

import com.priravio.xunji.adapter.UserUtils;
import com.priravio.xunji.http.HttpConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class CommonRequestInterceptor implements Interceptor {
  private static final String logTag = CommonRequestInterceptor.class.getSimpleName();
  @Override
  public Response intercept(Chain chain) throws IOException {
    Request originalRequest = chain.request();
    String method = originalRequest.method();
    // Copies the original URL. Setting the scheme and host to their own values changes nothing, so
    // the query parameters added below extend the existing ones.
    HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder()
        .scheme(originalRequest.url().scheme()).host(originalRequest.url().host());
    Request request;
    if ("POST".equals(method)) {
      RequestBody body = originalRequest.body();
      if (body instanceof FormBody) {
        // 构造新的请求表单
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        //老的请求表单
        FormBody formBody = (FormBody) originalRequest.body();
        //把原来的参数添加到新的构造器
        Map<String, String> oldMap = new HashMap<>();
        // Copies every original field in order. oldMap only answers which names exist, so for a
        // repeated name it keeps the last value while the new form keeps them all.
        for (int i = 0; i < formBody.size(); i++) {
          formBodyBuilder.add(formBody.name(i), formBody.value(i));
          oldMap.put(formBody.name(i), formBody.value(i));
        }
        // 加入登录参数(如果原来有这个参数就不再添加)
        if (UserUtils.getInstance().isLogin()){
          // A user_id or token that the caller supplied wins over the stored session values. For
          // example, getComments sends user_id, so it keeps that value and only gains token.
          if (!oldMap.containsKey("user_id")){
            formBodyBuilder.add("user_id", UserUtils.getInstance().getUserId());
          }
          if (!oldMap.containsKey("token")){
            formBodyBuilder.add("token", UserUtils.getInstance().getUserToken());
          }
        }
        // These five fields are appended without checking oldMap. A form that already carries
        // appid, as getConfig and getPayWays send, therefore ends up with two appid entries.
        FormBody newFormBody = formBodyBuilder
            .add("version", "3.0.0")
            .add("os_type","android")
            .add("appid","com.lorrovel.xunji")
            .add("os_version", Build.VERSION.RELEASE)
            .add("channel", HttpConstants.channel)
            .build();
        request = originalRequest.newBuilder()
            .method(originalRequest.method(),newFormBody)
            .url(urlBuilder.build())
            .build();
        logRequest(request);
        return chain.proceed(request);
      } else {
        // Multipart and JSON bodies are forwarded as they are, so they get no login or app fields.
        // updateUserInfoWithParts therefore passes user_id and token itself.
        logRequest(originalRequest);
        return chain.proceed(originalRequest);
      }
    }else {
      // addQueryParameter appends rather than replaces, so an existing version or user_id query
      // parameter is kept and a second copy is added.
      urlBuilder.addQueryParameter("version","3.0.0")
          .addQueryParameter("os_type","android")
          .addQueryParameter("os_version", Build.VERSION.RELEASE);
      //判断是否登录
      if (UserUtils.getInstance().isLogin()){
        urlBuilder.addQueryParameter("user_id", UserUtils.getInstance().getUserId())
            .addQueryParameter("token", UserUtils.getInstance().getUserToken());
      }
      request = originalRequest.newBuilder()
          .method(originalRequest.method(),originalRequest.body())
          .url(urlBuilder.build())
          .build();
      logRequest(request);
      return chain.proceed(request);
    }
  }
  /**
   * Logs at error level. The regex masks the value of token, password or verify_code up to the
   * next & or whitespace, in both the URL and the form body. For example, token=abc&page=1 is
   * logged as token=***&page=1.
   */
  private void logRequest(Request request){
    String top = "-------start:"+request.method()+"\n";
    String up = request.url()+"\n";
    String un = bodyToString(request.body())+"\n";
    String message = top+up+"参数:"+un+"-------end";
    // token、密码和验证码不写入日志
    Log.e(logTag, message.replaceAll("(token|password|verify_code)=[^&\\s]*", "$1=***"));
  }
  /**
   * Returns an empty string for a null body, and the placeholder text if writing the body into the
   * buffer throws.
   */
  private static String bodyToString(final RequestBody body) {
    String bodyString = "did not work";
    try {
      final Buffer buffer = new Buffer();
      if (body != null){
        body.writeTo(buffer);
        bodyString = buffer.readUtf8();
      } else {
        bodyString = "";
      }
    } catch (IOException ignored) {}
    return bodyString;
  }

}
