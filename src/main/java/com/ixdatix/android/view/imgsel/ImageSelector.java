/*
 * Launches the picker activity from a fragment. create() returns a builder and setMediaConfig
 * stores the options. startImageAction checks that options were set, packs them into the intent
 * and starts the activity for a result, so setMediaConfig must be called before it.
 */
package com.ixdatix.android.view.imgsel;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixdatix.android.view.imgsel.bean.MediaSelectConfig;
import com.ixdatix.android.view.imgsel.utils.CheckNullUtils;

/**
 * Starts the image picker: ImageSelector.create().setMediaConfig(config).startImageAction(fragment,
 * code). The chosen paths come back to the fragment's onActivityResult as the String list extra
 * ImageSelectorActivity.EXTRA_RESULT ("select_result").
 */
public class ImageSelector {

    private MediaSelectConfig config;

    public static ImageSelector create() {
        return new ImageSelector();
    }

    public ImageSelector setMediaConfig(MediaSelectConfig config) {
        this.config = config;
        return this;
    }

    public void startImageAction(Fragment fragment, int requestCode) {
        CheckNullUtils.check(config);
        Intent intent = new Intent(fragment.getActivity(), ImageSelectorActivity.class);
        // The config travels as a Serializable extra, which the activity reads back in onCreate.
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        fragment.startActivityForResult(intent, requestCode);
    }
}
