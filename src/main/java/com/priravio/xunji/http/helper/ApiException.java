package com.priravio.xunji.http.helper;

import java.io.IOException;

/**
 * A server answer whose code is not 0; the converter throws it while reading the body.
 */
public class ApiException extends IOException {
    private final String codeMsg;

    /**
     * The code is not kept. Only the message survives, readable through getCodeMsg or getMessage.
     */
    public ApiException(int code, String codeMsg) {
        super(codeMsg);
        this.codeMsg = codeMsg;
    }

    public String getCodeMsg() {
        return codeMsg;
    }
}
