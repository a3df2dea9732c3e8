/*
 * Maps the twenty-one-test reply for three kinds of question. The nesting data, questions, lists,
 * then one KindBean per kind mirrors the JSON. One QInfoBean type serves all three kinds, so each
 * item fills only the keys its kind sends, and the rest stay null or 0. Callers must read the
 * fields that match the kind they walk.
 */
package com.example.mentaldrillapp.base;

import java.util.List;

/**
 * Reply of GET api/test/twentyonetest read for the eye drill (yjxl), speed reading (sdxl) and quick
 * recognition (kysm): {code, msg, data{questions{lists{yjxl{lists[item]}, sdxl{...}, kysm{...}}}}}.
 */
public class TwentyOneGXYDBase extends ResultBase {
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
         * Keys of other kinds in the same reply have no field here and are dropped while parsing.
         */
        private KindBean yjxl;
        private KindBean sdxl;
        private KindBean kysm;

        public KindBean getYjxl() {
            return yjxl;
        }

        public KindBean getSdxl() {
            return sdxl;
        }

        public KindBean getKysm() {
            return kysm;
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
        /**
         * Taken as a plain int from the reply and left at 0 when absent.
         */
        private int count;
        /** yjxl target colour, "1".."7". */
        private String color;
        /**
         * Also a plain int, separate from count, and 0 when the reply omits it.
         */
        private int show_count;
        /** yjxl layout: "zx", "hx", "bj" or "dj". */
        private String direction;
        /**
         * show_second and second are two separate ints, each read from its own key.
         */
        private int show_second;
        private int second;
        /** sdxl passage; kysm item to recognise. */
        private String text;
        /** kysm: milliseconds the item shows, and the choices. */
        private String show_time;
        /**
         * Null rather than empty when the key is absent, so a reader must check it before
         * iterating. show_time above is a string, so it must be parsed before it can time
         * anything.
         */
        private List<String> options;

        public String getQ_title() {
            return q_title;
        }

        public int getCount() {
            return count;
        }

        public String getColor() {
            return color;
        }

        public int getShow_count() {
            return show_count;
        }

        public String getDirection() {
            return direction;
        }

        public int getShow_second() {
            return show_second;
        }

        public int getSecond() {
            return second;
        }

        public String getText() {
            return text;
        }

        public String getShow_time() {
            return show_time;
        }

        public List<String> getOptions() {
            return options;
        }
    }
}
