// Stand-in for MPAndroidChart (not served by Maven Central here): the chart's description text, which is never drawn.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
