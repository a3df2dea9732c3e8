/*
 * Models the pre-course test reply down to each question's text list of points. Every point keeps
 * left, top, color and sort as strings, so readers have to parse the numbers themselves. Unlike
 * the reply fields above it, the point class has setters, so code can also build or change points.
 */
package com.example.mentaldrillapp.base;

import java.util.List;

/**
 * Reply of GET api/test/coursebeforetest; GestureView also parses the saved LDCX points into its TextBean.
 */
public class GestureBase extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<QListsBean> qLists;

        public List<QListsBean> getQLists() {
            return qLists;
        }

        public static class QListsBean {
            private QuestionInfoBean question_info;

            public QuestionInfoBean getQuestion_info() {
                return question_info;
            }

            public static class QuestionInfoBean {
                /**
                 * A typed list of points here, where CZFYBase keeps the key text as a raw
                 * JsonElement.
                 */
                private List<TextBean> text;

                public List<TextBean> getText() {
                    return text;
                }

                /** Point as GestureView reads it: integers as text, color "#RRGGBB". */
                public static class TextBean {
                    /**
                     * Numbers are stored as text, so a non-integer value surfaces only when a
                     * reader parses it.
                     */
                    private String left;
                    private String top;
                    private String color;
                    /**
                     * sort is stored as given; nothing in this class orders the list by it.
                     */
                    private String sort;

                    public String getLeft() {
                        return left;
                    }

                    public void setLeft(String left) {
                        this.left = left;
                    }

                    public String getTop() {
                        return top;
                    }

                    public void setTop(String top) {
                        this.top = top;
                    }

                    public String getColor() {
                        return color;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public String getSort() {
                        return sort;
                    }

                    public void setSort(String sort) {
                        this.sort = sort;
                    }
                }
            }
        }
    }
}
