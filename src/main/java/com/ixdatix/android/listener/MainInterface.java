package com.ixdatix.android.listener;

import com.ixdatix.android.fragments.MBaseFragment;

/**
 * Implemented by the activity that hosts MBaseFragment pages, so that a page can open, remove or
 * close pages.
 */
public interface MainInterface {

    /**
     * Puts the given page on top of the current one.
     */
    void openContent(MBaseFragment fragment);

    /**
     * Removes the given page.
     */
    void removeContent(MBaseFragment fragment);

    /**
     * Closes the page on top.
     */
    void finishContent();
}
