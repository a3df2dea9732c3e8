package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/test/twentyonetest: {code, msg}.
 */
public class PostTwentyOneBase {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
