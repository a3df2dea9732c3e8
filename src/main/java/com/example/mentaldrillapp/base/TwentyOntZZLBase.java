/*
 * Maps the twenty-one-test reply for connect-the-dots and sound-pair questions. Data, questions
 * and lists follow the JSON nesting down to one KindBean per kind. A single QInfoBean type serves
 * both kinds: a connect-the-dots item fills second and text, and a sound-pair item fills the clip
 * fields. The fields of the other kind stay null.
 */
package com.example.mentaldrillapp.base;

import java.util.List;

/**
 * Reply of GET api/test/twentyonetest read for connect-the-dots (ldcx) and sound pairs (syddp):
 * {code, msg, data{questions{lists{ldcx{lists[item]}, syddp{lists[item]}}}}}.
 */
public class TwentyOntZZLBase extends ResultBase {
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
         * Only these two kinds are mapped; other kinds in the reply are ignored by the parser.
         */
        private KindBean ldcx;
        private KindBean syddp;

        public KindBean getLdcx() {
            return ldcx;
        }

        public KindBean getSyddp() {
            return syddp;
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
        /** ldcx: "ys_question_ldcx". */
        private String type;
        /**
         * type is compared as a string to tell the kind of an item apart.
         */
        private QInfoBean q_info;

        public int getQ_id() {
            return q_id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public QInfoBean getQ_info() {
            return q_info;
        }
    }

    public static class QInfoBean {
        /**
         * Read as an int and 0 when the key is absent.
         */
        private int second;
        /** ldcx points in link order. */
        private List<LDCXBase.TextBean> text;
        /** syddp clip URLs. */
        private String mp3_1;
        /**
         * The eight clips are separate keys, not a list, so code that collects them must call each
         * getter in turn, and any clip the reply leaves out is null.
         */
        private String mp3_2;
        private String mp3_3;
        private String mp3_4;
        private String mp3_5;
        private String mp3_6;
        private String mp3_7;
        private String mp3_8;

        public int getSecond() {
            return second;
        }

        /**
         * The points reuse LDCXBase.TextBean, so points from this reply and from the
         * single-question reply have the same type and can be stored the same way.
         */
        public List<LDCXBase.TextBean> getText() {
            return text;
        }

        public String getMp3_1() {
            return mp3_1;
        }

        public String getMp3_2() {
            return mp3_2;
        }

        public String getMp3_3() {
            return mp3_3;
        }

        public String getMp3_4() {
            return mp3_4;
        }

        public String getMp3_5() {
            return mp3_5;
        }

        public String getMp3_6() {
            return mp3_6;
        }

        public String getMp3_7() {
            return mp3_7;
        }

        public String getMp3_8() {
            return mp3_8;
        }
    }
}
