// Stand-in for MPAndroidChart (not served by Maven Central here): the axis label formatter for large numbers; the stand-in chart draws no axis labels.
package com.github.mikephil.charting.formatter;

public class LargeValueFormatter extends ValueFormatter {

    public LargeValueFormatter() {
    }
}
