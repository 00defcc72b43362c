// Stand-in for MPAndroidChart 3's LineDataSet: a list of entries with its line and fill settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {
    private final String label;
    private List<Entry> values;
    private Typeface valueTypeface;
    private Mode mode = Mode.LINEAR;
    private boolean drawFilled;
    private float cubicIntensity = 0.2f;
    /**
     * MPAndroidChart starts it at 8 dp.
     */
    private float circleRadius = 4f;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private boolean drawHorizontalHighlightIndicator = true;
    /**
     * Blue is the default here for circle, line and fill; MPAndroidChart starts all three at
     * rgb(140, 234, 255).
     */
    private int circleColor = Color.BLUE;
    private int color = Color.BLUE;
    private int fillColor = Color.BLUE;
    private int fillAlpha = 85;

    /** The list is kept, not copied, as the entries of this set. */
    public LineDataSet(List<Entry> values, String label) {
        this.values = values != null ? values : new ArrayList<>();
        this.label = label;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setValues(List<Entry> values) {
        this.values = values != null ? values : new ArrayList<>();
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public void addEntry(Entry entry) {
        values.add(entry);
    }

    @Override
    public void clear() {
        values.clear();
    }

    public void setValueTypeface(Typeface typeface) {
        this.valueTypeface = typeface;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public float getCubicIntensity() {
        return cubicIntensity;
    }

    /**
     * Kept as given; MPAndroidChart clamps it to 0.05..1.
     */
    public void setCubicIntensity(float intensity) {
        this.cubicIntensity = intensity;
    }

    /**
     * Kept as given; MPAndroidChart ignores values below 1 and stores the rest in pixels.
     */
    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        this.drawHorizontalHighlightIndicator = enabled;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    /** 0..255. */
    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    /** The plain chart draws every mode as straight segments. */
    public enum Mode {
        LINEAR
    }
}
