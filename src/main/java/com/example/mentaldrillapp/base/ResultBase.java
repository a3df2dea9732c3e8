package com.example.mentaldrillapp.base;

/**
 * The part every server reply has: {code, msg}; code 1 is success.
 */
public class ResultBase {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
