/*
 * Callbacks that tell a refresh header or footer view each stage of a pull: reset, prepare,
 * progress, release and complete.
 */
package com.ixdatix.android.view.listview.canrefresh;

public interface CanRefresh {
    /**
     * 初始化，复位操作
     */
    void onReset();

    /**
     * 下拉准备刷新中
     */
    void onPrepare();

    /**
     * @param progress 准备刷新的变化进度,准备释放
     */
    void onPositionChange(float progress);

    /**
     * 释放刷新
     */
    void onRelease();

    /**
     * 刷新完成
     */
    void onComplete();

    /**
     * 设置是头部还是尾部
     */
    void setIsHeaderOrFooter(boolean isHeaderOrFooter);
}
