/*
 * Has setters but no getters, so the fields are read only through serialization, and each field
 * name is its JSON key exactly as spelled. Fields never set stay null.
 */
package com.ixdatix.android.bean;

import java.util.ArrayList;

/**
 * Request body of saveTest, sent as JSON with the field names below: the study, student, course
 * and company ids, the seconds taken, the rate in whole percent and one result per question.
 */
public class SaveTestBean {

    private String study_id;
    private String student_id;
    private String course_id;
    private String cop_id;
    /**
     * Every value, numbers included, is a String; callers format the seconds and the percentage
     * before setting them.
     */
    private String test_time;
    private String rate;
    private ArrayList<QuesResultBean> testList;

    public void setStudy_id(String study_id) {
        this.study_id = study_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setCop_id(String cop_id) {
        this.cop_id = cop_id;
    }

    public void setTest_time(String test_time) {
        this.test_time = test_time;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTestList(ArrayList<QuesResultBean> testList) {
        // The list is stored by reference, so later changes to the caller's list show up in the
        // body.
        this.testList = testList;
    }
}
