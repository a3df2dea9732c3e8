package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/habit/finish?id=: {code, msg, data{gold}}.
 */
public class MinDfulnessTimeBase {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int gold;

        public int getGold() {
            return gold;
        }
    }
}
