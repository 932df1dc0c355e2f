// Stand-in for MPAndroidChart (not served by Maven Central here): axis settings, which do nothing (the stand-in chart draws no axes).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase {

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }
}
