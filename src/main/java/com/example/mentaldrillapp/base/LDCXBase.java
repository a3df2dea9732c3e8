/*
 * Maps the reply for one connect-the-dots question: ResultBase's code and msg, then data, its
 * qLists, and for each question a question_info block whose text list holds the points. Each
 * nested static class mirrors one level of the JSON. Gson fills fields by name, so a field must
 * keep the reply's exact key, such as q_id or question_info, to be filled. Only the point class
 * has setters, so its values can be written back after parsing.
 */
package com.example.mentaldrillapp.base;

import java.util.List;

/**
 * Reply of GET api/test/courseaftertest read for a connect-the-dots question:
 * {code, msg, data{qLists[{q_id, title, type, question_info{second, text[{left, top, color, sort}]}}]}}.
 */
public class LDCXBase extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply has no qLists key; callers walk data, then qLists, then
         * question_info, and any of these levels may be absent.
         */
        private List<QListsBean> qLists;

        public List<QListsBean> getQLists() {
            return qLists;
        }
    }

    public static class QListsBean {
        private int q_id;
        private String title;
        private String type;
        private QuestionInfoBean question_info;

        public int getQ_id() {
            return q_id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public QuestionInfoBean getQuestion_info() {
            return question_info;
        }
    }

    public static class QuestionInfoBean {
        private int second;
        private List<TextBean> text;

        public int getSecond() {
            return second;
        }

        public List<TextBean> getText() {
            return text;
        }
    }

    /** One point, in link order; saved with fastjson for GestureView, so all four have getters. */
    public static class TextBean {
        private int left;
        private int top;
        private String color;
        private int sort;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
