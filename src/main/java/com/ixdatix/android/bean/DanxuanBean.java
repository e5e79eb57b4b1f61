/*
 * Adds a chosen flag to LianxianBean's name and text; the flag starts false.
 */
package com.ixdatix.android.bean;

/**
 * One option of a single-choice question: its letter, its text and whether it is chosen.
 */
public class DanxuanBean extends LianxianBean {

    private boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
