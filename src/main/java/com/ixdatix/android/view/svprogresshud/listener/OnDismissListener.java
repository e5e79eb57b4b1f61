package com.ixdatix.android.view.svprogresshud.listener;

import com.ixdatix.android.view.svprogresshud.SVProgressHUD;

/**
 * Interface definition for a callback to be invoked when dialog is dismiss.
 */

public interface OnDismissListener {
    /**
     * Receives the HUD instance that was dismissed.
     */
    void onDismiss(SVProgressHUD popup);
}
