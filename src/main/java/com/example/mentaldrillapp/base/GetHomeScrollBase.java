/*
 * Holds a list of entries with one title string each; the fields have getters only.
 */
package com.example.mentaldrillapp.base;

import java.util.List;

/**
 * Reply of POST api/other/getIndexScroll: {code, msg, data[{title}]}.
 */
public class GetHomeScrollBase extends ResultBase {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
