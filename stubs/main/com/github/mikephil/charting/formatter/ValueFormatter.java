// Stand-in for MPAndroidChart (not served by Maven Central here): turns an axis value into label text.
package com.github.mikephil.charting.formatter;

import java.math.BigDecimal;

public abstract class ValueFormatter {

    /** Returns the value as plain number text without trailing zeros, e.g. 12 or 12.5. */
    public String getFormattedValue(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return String.valueOf(value);
        }
        return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }
}
