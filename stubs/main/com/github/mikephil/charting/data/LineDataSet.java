// Stand-in for MPAndroidChart (not served by Maven Central here): a labelled series of entries drawn as one line.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    /** The colour every line is drawn in (opaque teal). */
    private static final int DEFAULT_COLOR = 0xFF26A69A;

    private final List<Entry> entries;
    private float lineWidth = 1f;

    /** Keeps the given list itself (not a copy); null means no entries. The label is not shown. */
    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /** Sets the line width in dp. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /** The line width in dp (1 by default). */
    public float getLineWidth() {
        return lineWidth;
    }

    /** The line colour as an ARGB int (a fixed default). */
    public int getColor() {
        return DEFAULT_COLOR;
    }
}
