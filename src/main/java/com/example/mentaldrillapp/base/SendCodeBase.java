package com.example.mentaldrillapp.base;

/**
 * Reply of GET api/sendcode/mobile: {code, msg}.
 */
public class SendCodeBase {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
