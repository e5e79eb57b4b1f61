package com.ixdatix.android.spannable;

/**
 * Single-method callback, so a lambda can implement it.
 */
public interface ISpanClick {
    /**
     * span被点击的回调
     *
     * @param startIndex span所在spannabl中的起始位置
     */
    void onClick(int startIndex);
}
