/*
 * A plain holder of two strings with getters and setters and no checks; both start null.
 * DanxuanBean and DuoxuanBean build on it.
 */
package com.ixdatix.android.bean;

/**
 * One item of a line-matching question: its index (as text) and its text.
 */
public class LianxianBean {

    private String optionName;
    private String optionDesc;

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionDesc() {
        return optionDesc;
    }

    public void setOptionDesc(String optionDesc) {
        this.optionDesc = optionDesc;
    }
}
