/*
 * Maps the reply to posting an after-course test's answers; data.coin is read as an int and is 0
 * when the reply omits it.
 */
package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/test/courseaftertest: {code, msg, data{coin}}.
 */
public class PostAnswerBase extends ResultBase {
    private DataBean data;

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
