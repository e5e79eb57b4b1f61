/*
 * Drives the image picker under Robolectric and checks the paths it returns. The setup step fills
 * MediaStore with three real JPEG files and records their paths in paths, newest first. Each test
 * then opens ImageSelectorActivity, either from the main tab's avatar or with its own
 * MediaSelectConfig. It lays out the grid with grid, taps cells with tap, and reads the
 * "select_result" list from the picker's result intent. The expected lists index into paths on the
 * assumption that the grid lists the newest image first. When a camera cell is shown, it takes
 * position 0 and shifts image paths.get(i) to position i + 1.
 */
package com.ixdatix.android.view.imgsel;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.ixdatix.android.AppTestBase;
import com.ixdatix.android.R;
import com.ixdatix.android.activitys.MainTabActivity;
import com.ixdatix.android.view.imgsel.bean.MediaSelectConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageSelectorTest extends AppTestBase {
    /** The device's images, newest first, as the picker lists them. */
    private final List<String> paths = new ArrayList<>();

    @Before
    public void deviceHasImages() throws Exception {
        // Robolectric then reports both permissions as granted to every permission check, so no
        // runtime request comes up during the tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", Manifest.permission.CAMERA);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // DATE_ADDED is 1000, 1001 and 1002 for p0, p1 and p2, so the last inserted image is the
        // newest.
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".jpg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            values.clear();
            values.put(MediaStore.Images.Media.DATE_ADDED, 1000 + i);
            resolver.update(uri, values, null, null);
            // The DATA column holds the file path that the provider gave the new row, and the JPEG
            // is written there so the row points at a real image.
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File file = new File(c.getString(0));
                // The DCIM/Camera folder may not exist yet, and FileOutputStream does not create
                // parent folders.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                // Adding at index 0 keeps the list newest first: after the loop it is [p2, p1,
                // p0].
                paths.add(0, file.getPath());
            }
        }
    }

    private static RecyclerView grid(Activity picker) {
        RecyclerView rv = (RecyclerView) picker.findViewById(R.id.rv_image_selector);
        // A RecyclerView binds no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null and tap or checked throws a
        // NullPointerException.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    private static void tap(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted to the main looper, such as finishing the activity or
        // showing a toast, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out again rebinds the changed cells, so checked reads the CheckBox state after
        // this tap.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
    }

    private static boolean checked(RecyclerView rv, int position) {
        // Reads the CheckBox in the bound holder, so it is only current after tap has laid the
        // grid out again.
        return ((CheckBox) rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.cb_image_selector)).isChecked();
    }

    /** The avatar tap opens the picker as single choice with camera; tapping an image returns it. */
    @Test
    public void avatarPickerReturnsTappedImage() throws Exception {
        logInSeededStudent();
        MainTabActivity main = open(MainTabActivity.class, new Intent());
        // Switches to the my tab first, so the avatar view riv_my is there to click.
        main.findViewById(R.id.ll_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.riv_my).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        MediaSelectConfig config = (MediaSelectConfig) started.intent.getSerializableExtra("media_config");
        assertEquals(MediaSelectConfig.MODE_SINGLE, config.selectMode);
        assertEquals(1, config.maxCount);
        assertTrue(config.showCamera);
        assertFalse(config.openCameraOnly);

        ImageSelectorActivity picker = open(ImageSelectorActivity.class, started.intent);
        RecyclerView rv = grid(picker);
        // Three images plus the camera cell that showCamera adds gives 4.
        assertEquals(paths.size() + 1, rv.getAdapter().getItemCount());
        // Position 2 is the second image, because the camera cell takes position 0: paths.get(1),
        // which is p1.
        tap(rv, 2);
        // In single mode one tap is enough: the picker sets RESULT_OK and finishes without the
        // done button.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Collections.singletonList(paths.get(1)),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    /** Picker rule: multi choice toggles images, refuses one beyond maxCount, and returns them on 完成. */
    @Test
    public void multiChoiceHonoursMaxCount() {
        // The expected lists below assume no camera cell here, so position i shows paths.get(i).
        MediaSelectConfig config = new MediaSelectConfig().setSelectMode(2).setMaxCount(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSelectorActivity.class)
                .putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        ImageSelectorActivity picker = open(ImageSelectorActivity.class, intent);
        RecyclerView rv = grid(picker);
        tap(rv, 0);
        tap(rv, 1);
        // The third tap would make three selections against maxCount 2, so it is refused with a
        // toast and cell 2 stays unchecked.
        tap(rv, 2);
        assertEquals("最多选择2张图片", latestToast());
        assertTrue(checked(rv, 0) && checked(rv, 1));
        assertFalse(checked(rv, 2));
        // Unchecking cell 0 frees a slot, so the next tap on cell 2 is accepted; the selection is
        // then paths.get(1) and paths.get(2).
        tap(rv, 0);
        tap(rv, 2);
        // Multi mode does not finish on a tap; it returns only when tv_right is clicked.
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(paths.get(1), paths.get(2)),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }

    /** The camera cell takes a photo into the app cache and returns that photo. */
    @Test
    public void cameraCellReturnsPhoto() throws Exception {
        MediaSelectConfig config = new MediaSelectConfig().setShowCamera(true);
        ImageSelectorActivity picker = open(ImageSelectorActivity.class,
                new Intent().putExtra(ImageSelectorActivity.EXTRA_CONFIG, config));
        // With showCamera set, position 0 is the camera cell, so this tap starts the capture
        // intent instead of selecting an image.
        tap(grid(picker), 0);
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the photo as the camera app would, to the file the picker named in EXTRA_OUTPUT;
        // the expected path assumes that file sits directly in the picker's cache folder.
        File photo = new File(picker.getCacheDir(), output.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is null, so the picker has to take the photo's path from the output Uri
        // it made itself, not from the camera's reply.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Collections.singletonList(photo.getPath()),
                shadowOf(picker).getResultIntent().getStringArrayListExtra("select_result"));
    }
}
