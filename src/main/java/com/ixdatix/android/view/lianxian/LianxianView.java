/*
 * Stores the matched pairs and paints them as straight lines across the view. setAnswerPoint sets
 * the number of options and with it the row count. setHeight fixes the row height that onMeasure
 * and onDraw use. setLine adds or replaces a pair, and getListAnswers turns the pairs into answer
 * strings. Each change requests a redraw.
 */
package com.ixdatix.android.view.lianxian;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the lines of a line-matching question. It sits between the left column (options 0, 2, 4,
 * ...) and the right column (options 1, 3, 5, ...), top-aligned with them; option n lies in row
 * n / 2 of its column. A line runs from the left edge at the centre of the left option's row to the
 * right edge at the centre of the right option's row. Each option takes part in at most one line.
 */
public class LianxianView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Drawn lines as {left option index, right option index}, both 0-based. */
    private final ArrayList<int[]> lines = new ArrayList<>();
    /**
     * Number of options; rows() turns it into the number of rows per column.
     */
    private int pointCount;
    /** Height of one row in px (0 until setHeight is called). */
    private int rowHeight;

    public LianxianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width is 2 dp converted to pixels with the screen density.
        paint.setColor(Color.parseColor("#3F8EF7"));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Sets the options of the question; their number gives the number of rows. */
    public void setAnswerPoint(String[] points) {
        pointCount = points == null ? 0 : points.length;
        requestLayout();
        invalidate();
    }

    public void clearLines() {
        lines.clear();
        invalidate();
    }

    /**
     * Connects options a and b (0-based, in either order). A pair on the same side is ignored; a
     * line already touching either option is replaced.
     */
    public void setLine(int a, int b) {
        // Same parity means same column, e.g. options 2 and 4 are both on the left.
        if (a % 2 == b % 2) {
            return;
        }
        // Example: setLine(3, 2) gives left 2 and right 3.
        int left = a % 2 == 0 ? a : b;
        int right = a % 2 == 0 ? b : a;
        // Walks backwards so that removing an entry does not skip the next one. Any line from the
        // same left option or to the same right option is dropped, which keeps one line per
        // option.
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i)[0] == left || lines.get(i)[1] == right) {
                lines.remove(i);
            }
        }
        lines.add(new int[]{left, right});
        invalidate();
    }

    /** Sets the height of one row in px; the view is as tall as all rows together. */
    public void setHeight(int height) {
        rowHeight = height;
        requestLayout();
        invalidate();
    }

    /**
     * The drawn pairs as 1-based "left-right" strings, e.g. "1-2" for options 0 and 1, the form in
     * which answers are stored and graded.
     */
    public ArrayList<String> getListAnswers() {
        ArrayList<String> answers = new ArrayList<>();
        for (int[] line : lines) {
            answers.add((line[0] + 1) + "-" + (line[1] + 1));
        }
        return answers;
    }

    private int rows() {
        // Rounds up, so 5 options give 3 rows and the left column holds one more option than the
        // right.
        return (pointCount + 1) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a row height, the parent's measurement stands. Otherwise the height is rows
        // times row height, limited by the measure spec, e.g. 3 rows of 100 px ask for 300.
        if (rowHeight > 0) {
            setMeasuredDimension(getMeasuredWidth(), resolveSize(rowHeight * rows(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rows() == 0) {
            return;
        }
        // Before setHeight the rows share the view's height evenly.
        float row = rowHeight > 0 ? rowHeight : (float) getHeight() / rows();
        for (int[] line : lines) {
            // Integer division gives the option's row, and the line meets that row's centre, e.g.
            // option 3 with 100 px rows is drawn at y 150.
            float y1 = (line[0] / 2 + 0.5f) * row;
            float y2 = (line[1] / 2 + 0.5f) * row;
            canvas.drawLine(0, y1, getWidth(), y2, paint);
        }
    }
}
