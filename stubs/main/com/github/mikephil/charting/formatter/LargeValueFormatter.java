// Stand-in for MPAndroidChart (not served by Maven Central here): shortens large numbers with a k/m/b/t suffix.
package com.github.mikephil.charting.formatter;

public class LargeValueFormatter extends ValueFormatter {

    private static final String[] SUFFIXES = {"", "k", "m", "b", "t"};

    public LargeValueFormatter() {
    }

    /**
     * Values under 1000 (in size) are returned as plain text; larger ones are divided by
     * 1000 per step and given at most one decimal, e.g. 1000 -> "1k", 1500000 -> "1.5m".
     */
    @Override
    public String getFormattedValue(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value) || Math.abs(value) < 1000f) {
            return super.getFormattedValue(value);
        }
        double scaled = Math.abs((double) value);
        int step = 0;
        while (step < SUFFIXES.length - 1 && Math.round(scaled * 10) / 10.0 >= 1000) {
            scaled /= 1000;
            step++;
        }
        double rounded = Math.round(scaled * 10) / 10.0;
        String number = rounded == Math.rint(rounded)
                ? Long.toString((long) rounded)
                : Double.toString(rounded);
        return (value < 0 ? "-" : "") + number + SUFFIXES[step];
    }
}
