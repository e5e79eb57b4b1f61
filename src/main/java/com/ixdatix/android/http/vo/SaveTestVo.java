/*
 * Bean holding only a test_status string, with a plain getter and setter.
 */
package com.ixdatix.android.http.vo;

public class SaveTestVo {

    /**
     * test_status : U
     */

    private String test_status;

    public String getTest_status() {
        return test_status;
    }

    public void setTest_status(String test_status) {
        this.test_status = test_status;
    }
}
