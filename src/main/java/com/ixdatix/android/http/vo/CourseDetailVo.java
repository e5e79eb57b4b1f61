/*
 * Holds what the server returns for one course; Gson fills it by field name, so the fields must
 * keep the JSON key names. DetailBean is Parcelable, so a page list can be passed between screens
 * in a Bundle or Intent. Only study has a setter, which lets callers replace the study record in
 * place.
 */
package com.ixdatix.android.http.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Content of one course: its pages (detail), the exercise questions of each page keyed by
 * "" + seq_num, the user's study record (null before the first save) and hasQuestion (1 when
 * the course has a test).
 */
public class CourseDetailVo {

    private ArrayList<DetailBean> detail;
    /**
     * Keys are the page number as text, so a page's questions are found with questionMap.get("" +
     * bean.getSeq_num()); a page without an entry gives null.
     */
    private HashMap<String, ArrayList<QuestionVo>> questionMap;
    private StudyVo study;
    private int hasQuestion;

    public ArrayList<DetailBean> getDetail() {
        return detail;
    }

    public HashMap<String, ArrayList<QuestionVo>> getQuestionMap() {
        return questionMap;
    }

    public StudyVo getStudy() {
        return study;
    }

    public void setStudy(StudyVo study) {
        this.study = study;
    }

    public int getHasQuestion() {
        return hasQuestion;
    }

    /**
     * One page of a course: its 1-based number, the seconds it must stay on screen and the
     * absolute URL of its image.
     */
    public static class DetailBean implements Parcelable {

        private int seq_num;
        private int stay_time;
        private String content_path;

        public int getSeq_num() {
            return seq_num;
        }

        public int getStay_time() {
            return stay_time;
        }

        public String getContent_path() {
            return content_path;
        }

        public DetailBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads in this same order; if the two orders differ, values
            // land in the wrong fields.
            dest.writeInt(this.seq_num);
            dest.writeInt(this.stay_time);
            dest.writeString(this.content_path);
        }

        protected DetailBean(Parcel in) {
            this.seq_num = in.readInt();
            this.stay_time = in.readInt();
            this.content_path = in.readString();
        }

        /**
         * Parcelable requires this static field named CREATOR; Android uses it to rebuild
         * DetailBean objects and arrays from a Parcel.
         */
        public static final Parcelable.Creator<DetailBean> CREATOR = new Parcelable.Creator<DetailBean>() {
            @Override
            public DetailBean createFromParcel(Parcel source) {
                return new DetailBean(source);
            }

            @Override
            public DetailBean[] newArray(int size) {
                return new DetailBean[size];
            }
        };
    }
}
