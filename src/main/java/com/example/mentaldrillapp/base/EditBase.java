package com.example.mentaldrillapp.base;

/**
 * Reply of GET api/member/edit: {code, msg}.
 */
public class EditBase {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
