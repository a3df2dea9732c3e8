package com.example.mentaldrillapp.base;

/**
 * Reply of GET api/member/addonlinetime: {code, msg}.
 */
public class AddOnlinetimeBase {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
