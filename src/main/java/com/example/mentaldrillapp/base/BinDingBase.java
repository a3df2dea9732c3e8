package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/auth/bindingmobile read for its msg only: {code, msg}.
 */
public class BinDingBase {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
