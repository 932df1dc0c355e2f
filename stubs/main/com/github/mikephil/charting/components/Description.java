// Stand-in for MPAndroidChart (not served by Maven Central here): the chart's description text settings (stored only; nothing is drawn).
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
