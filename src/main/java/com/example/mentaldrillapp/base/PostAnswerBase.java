package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/test/courseaftertest: {code, msg, data{coin}}.
 */
public class PostAnswerBase {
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
        private int coin;

        public int getCoin() {
            return coin;
        }
    }
}
