// Stand-in for MPAndroidChart (not served by Maven Central here): turns an axis value into label text; the stand-in chart draws no axis labels.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
}
