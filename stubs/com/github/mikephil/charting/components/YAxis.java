// Stand-in for MPAndroidChart 3's YAxis: a vertical axis's settings and limit lines.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public YAxisLabelPosition getPosition() {
        return position;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }
}
