/*
 * Callback that asks the owner to load the question at a given page position.
 */
package com.ixdatix.android.view.viewpager;

/**
 * 加载习题的接口
 */
public interface LoadQuestionListener {

    public void loadQuestion(int position);
}
