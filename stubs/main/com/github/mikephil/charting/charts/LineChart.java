// Stand-in for MPAndroidChart (not served by Maven Central here): a minimal line chart view that draws each data set as a polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    /** Space kept free on every side, in dp. */
    private static final float PADDING_DP = 8f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    /** Does nothing; the stand-in does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** Does not animate; just redraws. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /** Replaces the data; call invalidate() to redraw. */
    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    /** Draws every data set's entries as a polyline scaled to the view, or nothing without data. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            // Without data this stub draws nothing, unlike MPAndroidChart, which draws its no-data
            // text in the chart.
            return;
        }
        float minX = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY;
        float maxY = Float.NEGATIVE_INFINITY;
        int count = 0;
        for (LineDataSet set : data.getDataSets()) {
            if (set == null) {
                continue;
            }
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float pad = PADDING_DP * density;
        float left = pad;
        float top = pad;
        float plotWidth = Math.max(0f, getWidth() - 2 * pad);
        float plotHeight = Math.max(0f, getHeight() - 2 * pad);
        float rangeX = maxX - minX;
        float rangeY = maxY - minY;

        for (LineDataSet set : data.getDataSets()) {
            if (set == null) {
                continue;
            }
            List<Entry> entries = set.getEntries();
            if (entries.isEmpty()) {
                continue;
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            path.reset();
            float px = 0f;
            float py = 0f;
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float fx = rangeX == 0f ? 0.5f : (e.getX() - minX) / rangeX;
                float fy = rangeY == 0f ? 0.5f : (e.getY() - minY) / rangeY;
                px = left + fx * plotWidth;
                py = top + (1f - fy) * plotHeight;
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            if (entries.size() == 1) {
                // A lone entry has no segment; show it as a dot of the line's width.
                canvas.drawPoint(px, py, linePaint);
            } else {
                // Only the lines are drawn, in one fixed colour. MPAndroidChart by default also
                // draws a circle at each entry, plus axes, grid lines, a legend and the
                // description.
                canvas.drawPath(path, linePaint);
            }
        }
    }
}
