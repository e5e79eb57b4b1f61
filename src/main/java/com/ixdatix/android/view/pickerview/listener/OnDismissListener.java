package com.ixdatix.android.view.pickerview.listener;

/**
 * Interface definition for a callback to be invoked when dialog is dismissed.
 */

public interface OnDismissListener {
    /**
     * The dismissed object arrives untyped, so listeners must cast it themselves.
     */
    void onDismiss(Object o);
}
