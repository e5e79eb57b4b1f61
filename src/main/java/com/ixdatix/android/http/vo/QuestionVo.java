/*
 * Carries one question between Gson, the screens and the user's answer. Gson fills the fields from
 * JSON, and the two setters record what the user chose and whether it was right. Parcelable lets a
 * question, answer included, travel between screens. All values are strings, including mode, type
 * and is_right, so comparisons must use equals with "0", "1" and so on.
 */
package com.ixdatix.android.http.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One exercise or test question. mode is "0" single choice, "1" multiple choice, "2" drag, "3"
 * line matching; type "0" marks a case question with case_name. options holds the options
 * separated by ":::::". useranswer and is_right ("1" right, "0" wrong) record the user's answer.
 */
public class QuestionVo implements Parcelable {

    private String id;
    private String mode;
    private String type;
    private String title;
    private String case_name;
    /**
     * Holds all option texts in one string, and splitting on ":::::" yields them in order.
     * String.split reads a regular expression, but colons have no special meaning there, so the
     * separator can be passed as is.
     */
    private String options;
    private String answer;
    private String answer_tip;
    private String useranswer;
    private String is_right;

    public String getId() {
        return id;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCase_name() {
        return case_name;
    }

    public String getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswer_tip() {
        return answer_tip;
    }

    public String getUseranswer() {
        return useranswer;
    }

    public void setUseranswer(String useranswer) {
        this.useranswer = useranswer;
    }

    public String getIs_right() {
        return is_right;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public QuestionVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten strings in a fixed order; writeString accepts null, so an unanswered question with
        // null useranswer and is_right survives the round trip.
        dest.writeString(this.id);
        dest.writeString(this.mode);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.case_name);
        dest.writeString(this.options);
        dest.writeString(this.answer);
        dest.writeString(this.answer_tip);
        dest.writeString(this.useranswer);
        dest.writeString(this.is_right);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected QuestionVo(Parcel in) {
        this.id = in.readString();
        this.mode = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.case_name = in.readString();
        this.options = in.readString();
        this.answer = in.readString();
        this.answer_tip = in.readString();
        this.useranswer = in.readString();
        this.is_right = in.readString();
    }

    /**
     * Needed by Parcelable so that Intent extras, readParcelable and createTypedArrayList can
     * rebuild QuestionVo objects.
     */
    public static final Parcelable.Creator<QuestionVo> CREATOR = new Parcelable.Creator<QuestionVo>() {
        @Override
        public QuestionVo createFromParcel(Parcel source) {
            return new QuestionVo(source);
        }

        @Override
        public QuestionVo[] newArray(int size) {
            return new QuestionVo[size];
        }
    };
}
