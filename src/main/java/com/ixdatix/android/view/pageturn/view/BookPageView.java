/*
 * Paints its whole area white on every draw, covering any background drawable. It holds no state
 * and draws nothing else.
 */
package com.ixdatix.android.view.pageturn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A blank book page: it only paints the page background. No pages are attached to it.
 */
public class BookPageView extends View {

    public BookPageView(Context context) {
        super(context);
    }

    public BookPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
    }
}
