package com.ixdatix.android.bean;

/**
 * One option of a single-choice question: its letter, its text and whether it is chosen.
 */
public class DanxuanBean {

    private String optionName;
    private String optionDesc;
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
