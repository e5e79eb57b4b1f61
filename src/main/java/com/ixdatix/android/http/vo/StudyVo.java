/*
 * Gson fills the study record from JSON by field name. It has only getters, so callers can read it
 * but not change it in place. test_status is a string and must be compared with equals.
 */
package com.ixdatix.android.http.vo;

/**
 * The user's study record of one course. current_page is 1-based; test_status is "0" failed,
 * "1" passed, "2" not tested; test_cnt counts the tests taken.
 */
public class StudyVo {

    private String id;
    private int current_page;
    private String test_status;
    private int test_cnt;

    public String getId() {
        return id;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public String getTest_status() {
        return test_status;
    }

    public int getTest_cnt() {
        return test_cnt;
    }
}
