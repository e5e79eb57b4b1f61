/*
 * Sets up a screen holding a page-turn view taken from its layout. It builds a local array of four
 * identical drawable ids and keeps the view in a field; its pause and resume methods only call the
 * superclass.
 */
package com.ixdatix.android.activitys;

import android.app.Activity;
import android.os.Bundle;

import com.ixdatix.android.R;
import com.ixdatix.android.view.pageturn.view.BookPageView;

public class CourseDetailSecActivity extends Activity {

    private BookPageView mCurlView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail_sec_layout);

        int[] pageImages = new int[]{
                R.drawable.bg_index,
                R.drawable.bg_index,
                R.drawable.bg_index,
                R.drawable.bg_index

        };

        mCurlView = (BookPageView) findViewById(R.id.cpv_course);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
