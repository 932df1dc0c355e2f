// Stand-in for MPAndroidChart (not served by Maven Central here): the data sets shown by a LineChart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... sets) {
        this.dataSets = sets == null
                ? Collections.emptyList()
                : Collections.unmodifiableList(new ArrayList<>(Arrays.asList(sets)));
    }

    /** The data sets, in the order given (read-only). */
    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
