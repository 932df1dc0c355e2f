// Stand-in for MPAndroidChart (not served by Maven Central here): the horizontal axis; its position does nothing (no axis is drawn).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
