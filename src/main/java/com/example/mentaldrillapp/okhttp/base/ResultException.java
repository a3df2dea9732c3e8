package com.example.mentaldrillapp.okhttp.base;

import java.io.IOException;

/**
 * A reply whose HTTP status is not 2xx; the message is the server's msg.
 */
public class ResultException extends IOException {
    private final int code;

    public ResultException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
