/*
 * Holds a server reply's code, message and payload; isFail is true for any nonzero code.
 */
package com.priravio.xunji.http;

/**
 * 服务端统一返回格式: {"code":0,"msg":"","data":...}; code 0 means success.
 */
public class HttpResult<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isFail() {
        return code != 0;
    }

    public T getData() {
        return data;
    }
}
