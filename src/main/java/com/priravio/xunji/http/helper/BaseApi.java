/*
 * Unwraps HttpResult values in an RxJava map step. A result that reports failure becomes an
 * ApiException with its code and message; otherwise its data is returned.
 */
package com.priravio.xunji.http.helper;

import com.priravio.xunji.http.HttpResult;

import io.reactivex.functions.Function;

/**
 * 统一返回结果处理
 */
public class BaseApi<T> implements Function<HttpResult<T>, T> {

    @Override
    public T apply(HttpResult<T> result) throws Exception {

        if (result.isFail()) {
            throw new ApiException(result.code, result.msg);
        }
        return result.data;
    }
}
