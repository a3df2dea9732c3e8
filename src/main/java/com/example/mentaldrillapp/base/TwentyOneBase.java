/*
 * Maps the twenty-one-test reply when only the phrase and verse reordering kinds are needed. The
 * nesting data, questions, lists, then one KindBean per kind mirrors the JSON key for key. Each
 * item carries a q_id, a title and a q_info block. A phrase item keeps its answer in phrases and a
 * verse item in poetry, so the reader picks the field by kind.
 */
package com.example.mentaldrillapp.base;

import java.util.List;

/**
 * Reply of GET api/test/twentyonetest read for phrase (czfx) and verse (gsfx) reordering:
 * {code, msg, data{questions{lists{czfx{lists[item]}, gsfx{lists[item]}}}}}.
 */
public class TwentyOneBase extends ResultBase {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private QuestionsBean questions;

        public QuestionsBean getQuestions() {
            return questions;
        }
    }

    public static class QuestionsBean {
        private ListsBean lists;

        public ListsBean getLists() {
            return lists;
        }
    }

    public static class ListsBean {
        /**
         * Only these two kinds have fields, so Gson drops the keys of any other kind in the same
         * reply.
         */
        private KindBean czfx;
        private KindBean gsfx;

        public KindBean getCzfx() {
            return czfx;
        }

        public KindBean getGsfx() {
            return gsfx;
        }
    }

    public static class KindBean {
        private List<ItemBean> lists;

        public List<ItemBean> getLists() {
            return lists;
        }
    }

    public static class ItemBean {
        private int q_id;
        private String title;
        private QInfoBean q_info;

        public int getQ_id() {
            return q_id;
        }

        public String getTitle() {
            return title;
        }

        public QInfoBean getQ_info() {
            return q_info;
        }
    }

    public static class QInfoBean {
        private String q_title;
        /** czfx: "a,b,c" in the right order. */
        private String phrases;
        /** gsfx: "a,b,c" in the right order. */
        private String poetry;
        /**
         * Read straight from the reply as an int, and 0 when the key is missing.
         */
        private int second;

        public String getQ_title() {
            return q_title;
        }

        public String getPhrases() {
            return phrases;
        }

        public String getPoetry() {
            return poetry;
        }

        public int getSecond() {
            return second;
        }
    }
}
