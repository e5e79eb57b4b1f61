/*
 * Bean pairing a nested StudyVo with a study_id string; each setter stores its value as given,
 * without linking the two.
 */
package com.ixdatix.android.http.vo;

public class StudyIdVo {

    private StudyVo study;
    private String study_id;

    public StudyVo getStudy() {
        return study;
    }

    public void setStudy(StudyVo study) {
        this.study = study;
    }

    public String getStudy_id() {
        return study_id;
    }

    public void setStudy_id(String study_id) {
        this.study_id = study_id;
    }
}
