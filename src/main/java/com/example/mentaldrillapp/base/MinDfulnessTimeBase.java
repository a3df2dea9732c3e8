/*
 * Maps the reply to finishing a habit session; data.gold is read as an int and stays 0 when the
 * key is absent.
 */
package com.example.mentaldrillapp.base;

/**
 * Reply of POST api/habit/finish?id=: {code, msg, data{gold}}.
 */
public class MinDfulnessTimeBase extends ResultBase {
    private DataBean data;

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
