/*
 * Maps the speed-reading question reply: data holds info, which carries the question's id, q_title
 * and text. Each level is null when its key is missing, and id is then 0.
 */
package com.example.mentaldrillapp.base;

/**
 * Reply of GET api/test/getsdxlinfo?id=: {code, msg, data{info{id, q_title, text}}}.
 */
public class StudySpeedBase extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private int id;
            private String q_title;
            private String text;

            public int getId() {
                return id;
            }

            public String getQ_title() {
                return q_title;
            }

            public String getText() {
                return text;
            }
        }
    }
}
