/*
 * Lets the user pick images from the device or take a photo, and hands the paths back to the
 * caller. onCreate reads the config and seeds selected from its originData. start then gets
 * permissions and either opens the camera or queries the media store into medias and shows
 * GridAdapter. Taps go to onCellClick, which maps grid positions to medias through cameraCells and
 * keeps each Media.isSelect in step with selected. Every successful exit goes through finishWith;
 * denied permissions or a cancelled camera-only run finish without RESULT_OK.
 */
package com.ixdatix.android.view.imgsel;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdatix.android.R;
import com.ixdatix.android.activitys.BaseAppCompatActivity;
import com.ixdatix.android.utils.ToastUtil;
import com.ixdatix.android.view.imgsel.bean.Media;
import com.ixdatix.android.view.imgsel.bean.MediaSelectConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Image picker. Shows the device's images, newest first, in a grid of config.imageSpanCount
 * columns, optionally behind a camera cell, and returns the chosen paths with RESULT_OK as the
 * String list extra EXTRA_RESULT. Single mode returns the tapped image at once; multi mode toggles
 * up to config.maxCount images and returns them on "完成". A photo is saved in the app cache.
 */
public class ImageSelectorActivity extends BaseAppCompatActivity {

    /**
     * Intent keys shared with ImageSelector and with the caller's onActivityResult.
     */
    public static final String EXTRA_CONFIG = "media_config";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_CAMERA = 2;

    private MediaSelectConfig config;
    private final List<Media> medias = new ArrayList<>();
    /** Selected paths in the order they were picked. */
    private ArrayList<String> selected;
    /**
     * The file the camera app is asked to write; onActivityResult checks it for a non-empty photo.
     */
    private File cameraFile;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_image_selector;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (MediaSelectConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        // A copy, so toggling selections never changes the config's own originData list. The
        // intent must carry EXTRA_CONFIG, because config is used here without a check.
        selected = new ArrayList<>(config.originData);
        initBack();
        setTitle("选择图片");
        // Only multi mode needs a done button; in single mode a tap returns the image at once.
        if (!isSingle()) {
            setRightText("完成").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWith(selected);
                }
            });
        }
        start();
    }

    /** The camera cell, when shown, takes grid position 0. */
    private int cameraCells() {
        return config.showCamera ? 1 : 0;
    }

    private boolean isSingle() {
        return config.selectMode == MediaSelectConfig.MODE_SINGLE;
    }

    /** Asks for the storage (and camera) permissions, then opens the camera or lists the images. */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    private void start() {
        // From API 33, reading images needs READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
        String storage = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        // The camera permission is requested only when a camera path can be reached.
        String[] perms = config.showCamera || config.openCameraOnly
                ? new String[]{storage, Manifest.permission.CAMERA} : new String[]{storage};
        // If any permission is missing, EasyPermissions asks for it. The annotation marks start to
        // run again once REQUEST_PERMISSIONS is granted, and then this check passes.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "需要相册和相机权限", REQUEST_PERMISSIONS, perms);
        } else if (config.openCameraOnly) {
            openCamera();
        } else {
            loadImages();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Any denial ends the picker with no result extra.
        ToastUtil.showToast(this, "没有相册或相机权限");
        finish();
    }

    private void loadImages() {
        // Cleared first so that a repeated call does not list images twice.
        medias.clear();
        // Only the file path column is read, newest first. Each path already in selected starts
        // out marked.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Media media = new Media();
                media.path = cursor.getString(0);
                media.isSelect = selected.contains(media.path);
                medias.add(media);
            }
            cursor.close();
        }
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_image_selector);
        // The adapter is created after medias is filled. Grid positions are shifted by cameraCells
        // when the camera cell is shown.
        rv.setLayoutManager(new GridLayoutManager(this, config.imageSpanCount));
        rv.setAdapter(new GridAdapter());
    }

    private void openCamera() {
        // Timestamped name in the app cache directory. The authority must match a FileProvider
        // configured for this app, otherwise getUriForFile throws.
        cameraFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".imgsel.fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera app gets write access to the content URI only through this grant flag.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(this, "没有可用的相机");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only camera results are handled here; other request codes reach only the base class.
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A zero-length file counts as no photo. A photo that was taken is returned on its own,
        // without the images picked in the grid.
        if (resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            ArrayList<String> result = new ArrayList<>();
            result.add(cameraFile.getAbsolutePath());
            finishWith(result);
        } else if (config.openCameraOnly) {
            finish();
        }
    }

    private void finishWith(ArrayList<String> paths) {
        // Callers read the list from EXTRA_RESULT with getStringArrayListExtra.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }

    /** Handles a tap on grid cell position. */
    private void onCellClick(int position, RecyclerView.Adapter adapter) {
        // Example with the camera cell shown: position 0 opens the camera, and position 3 maps to
        // medias index 2.
        if (position < cameraCells()) {
            openCamera();
            return;
        }
        Media media = medias.get(position - cameraCells());
        if (isSingle()) {
            ArrayList<String> result = new ArrayList<>();
            result.add(media.path);
            finishWith(result);
        } else if (media.isSelect) {
            media.isSelect = false;
            selected.remove(media.path);
            // Rebinds only this cell so its check box shows the new state.
            adapter.notifyItemChanged(position);
        } else if (selected.size() >= config.maxCount) {
            ToastUtil.showToast(this, "最多选择" + config.maxCount + "张图片");
        } else {
            media.isSelect = true;
            selected.add(media.path);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Holds a cell's image and check box, looked up once per inflated view.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        final ImageView iv;
        final CheckBox cb;

        Holder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_image_selector);
            cb = (CheckBox) itemView.findViewById(R.id.cb_image_selector);
        }
    }

    /** Square cells: an optional camera cell, then one cell per image with its selection mark. */
    private class GridAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_selector, parent, false);
            // Cell height is set to the column width, which makes the cells square. This relies on
            // the RecyclerView's measured width.
            view.getLayoutParams().height = parent.getMeasuredWidth() / config.imageSpanCount;
            final Holder holder = new Holder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at tap time rather than captured at bind,
                    // because cells are reused. NO_POSITION, seen during a pending update, is
                    // ignored.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onCellClick(holder.getAdapterPosition(), GridAdapter.this);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            if (position < cameraCells()) {
                // Clearing any Glide load on this view stops a recycled image cell from later
                // drawing a photo over the camera icon.
                Glide.with(ImageSelectorActivity.this).clear(holder.iv);
                holder.iv.setScaleType(ImageView.ScaleType.CENTER);
                holder.iv.setImageResource(android.R.drawable.ic_menu_camera);
                holder.cb.setVisibility(View.GONE);
                return;
            }
            Media media = medias.get(position - cameraCells());
            holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Glide loads the file asynchronously, and into() replaces any earlier load on the
            // reused view.
            Glide.with(ImageSelectorActivity.this).load(new File(media.path)).into(holder.iv);
            // The check box is shown only in multi mode and is set from media.isSelect on every
            // bind.
            holder.cb.setVisibility(isSingle() ? View.GONE : View.VISIBLE);
            holder.cb.setChecked(media.isSelect);
        }

        @Override
        public int getItemCount() {
            // One extra item for the camera cell when it is shown.
            return medias.size() + cameraCells();
        }
    }
}
