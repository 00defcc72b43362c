// Stand-in for MPAndroidChart 3's ILineDataSet: what LineData and LineChart read from a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    void addEntry(Entry entry);

    void clear();

    int getColor();

    int getFillColor();

    int getFillAlpha();

    boolean isDrawFilledEnabled();
}
