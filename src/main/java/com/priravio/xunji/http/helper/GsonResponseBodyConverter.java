/*
 * Turns a response body into the target type after checking the server envelope with fastjson.
 * Code 0 means success: the whole JSON string is then parsed by the Gson adapter. Any other code
 * raises ApiException with the server message, and code 1001 first notifies the application that
 * the login has expired.
 */
package com.priravio.xunji.http.helper;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.priravio.xunji.MainApplication;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public T parseResponse(ResponseBody value) throws IOException {
        if(value == null) throw new NullPointerException("ResponseBody value is null");
        // string() reads and consumes the whole body, so both parsers work on this one string.
        String string = value.string();
        try{
            // A null parse result is turned into a NullPointerException rather than passed on.
            JSONObject response = JSONObject.parseObject(string);
            if (response == null){
                throw new NullPointerException("JSONObject object is null");
            }
            // getIntValue yields 0 when code is absent, so a JSON object without a code field is
            // treated as success.
            int status = response.getIntValue("code");
            if (status != 0) {
                // 返回状态 和 登陆失败 统一处理
                if (status == 1001) {
                    MainApplication.getInstance().notifyLoginExpired();
                }
                Log.d("Converter","返回err==："+string);
                throw new ApiException(status, response.getString("msg"));
            } else {
                // token 不写入日志
                Log.e("Converter","result.getData() == ："+response.toString().replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"***\""));
               // The adapter parses the full envelope, not just data, so T is the HttpResult
               // wrapper that HomeService declares. BaseApi can then unwrap it.
               return adapter.fromJson(string);
            }
        } finally {
            value.close();
        }
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseResponse(value);
    }
}
