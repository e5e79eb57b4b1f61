package com.ixdatix.android.view.pickerview.listener;

/**
 * Interface definition for a callback to be invoked when an item in the wheelview has been selected.
 */

public interface OnItemSelectedListener {

    /**
     * Callback method to be invoked when an item in the wheelview has been selected.
     *
     * @param index the current item's index
     */
    void onItemSelected(int index);
}
