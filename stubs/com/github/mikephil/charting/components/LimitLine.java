// Stand-in for MPAndroidChart 3's LimitLine: a labelled horizontal line at a fixed axis value.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine extends ComponentBase {
    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private int lineColor = Color.RED;
    private DashPathEffect dashPathEffect;
    private LimitLabelPosition labelPosition = LimitLabelPosition.LEFT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        // Null becomes empty here; MPAndroidChart keeps null.
        this.label = label != null ? label : "";
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    /** In dp. */
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * Kept as given; MPAndroidChart clamps it to 0.2..12 and stores it in pixels.
     */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** Null unless enableDashedLine was called. */
    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        this.labelPosition = position;
    }

    public enum LimitLabelPosition {
        LEFT_TOP
    }
}
