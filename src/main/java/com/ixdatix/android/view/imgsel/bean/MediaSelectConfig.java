/*
 * Holds the picker options as public fields. The defaults are single mode, no camera, one image
 * and four columns. Because the class is Serializable it crosses to the activity as an intent
 * extra, so every field must stay serializable; the activity reads it once in onCreate.
 */
package com.ixdatix.android.view.imgsel.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Options of the image picker, passed to ImageSelectorActivity in its intent. Each setter returns
 * this config so calls can be chained.
 */
public class MediaSelectConfig implements Serializable {

    /** selectMode value for single choice: tapping an image returns it at once. Any other value lets the user pick several. */
    public static final int MODE_SINGLE = 1;

    public int selectMode = MODE_SINGLE;
    /** Paths shown as already selected. */
    public ArrayList<String> originData = new ArrayList<>();
    /** Whether the first grid cell opens the camera. */
    public boolean showCamera;
    /** Whether the picker goes straight to the camera without showing the grid. */
    public boolean openCameraOnly;
    /**
     * Upper bound on selected paths in multi mode. Paths from originData count toward it, since
     * the selection starts with them.
     */
    public int maxCount = 1;
    /**
     * Number of grid columns. It also divides the grid width to give the cell height, so it must
     * be at least 1.
     */
    public int imageSpanCount = 4;

    public MediaSelectConfig setSelectMode(int selectMode) {
        this.selectMode = selectMode;
        return this;
    }

    public MediaSelectConfig setOriginData(ArrayList<String> originData) {
        // Null becomes an empty list and any other list is copied, so later changes by the caller
        // do not reach the config.
        this.originData = originData == null ? new ArrayList<String>() : new ArrayList<>(originData);
        return this;
    }

    public MediaSelectConfig setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public MediaSelectConfig setOpenCameraOnly(boolean openCameraOnly) {
        this.openCameraOnly = openCameraOnly;
        return this;
    }

    public MediaSelectConfig setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public MediaSelectConfig setImageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }
}
