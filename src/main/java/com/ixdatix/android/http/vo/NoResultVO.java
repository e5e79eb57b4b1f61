/*
 * Base bean carrying a no-result flag and an error message that subclasses such as MyCourseVo
 * inherit; both start as false and null.
 */
package com.ixdatix.android.http.vo;

public class NoResultVO {
    private boolean noResult;//判断是否有搜索结果
    private String errorMsg;

    public boolean isNoResult() {
        return noResult;
    }

    public void setNoResult(boolean noResult) {
        this.noResult = noResult;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

}
