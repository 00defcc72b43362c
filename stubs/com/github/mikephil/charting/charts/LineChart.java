// Stand-in for MPAndroidChart 3's LineChart: a View that keeps its data and axes and draws each set as a filled line, with the left axis's limit lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint limitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Description description = new Description();
    private LineData data;
    private float offsetLeft;
    private float offsetTop;
    private float offsetRight;
    private float offsetBottom;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float viewLeftX = -Float.MAX_VALUE;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        // Every set is stroked at this fixed 1dp width, whereas MPAndroidChart uses each set's own
        // line width.
        linePaint.setStrokeWidth(dp(1f));
        fillPaint.setStyle(Paint.Style.FILL);
        limitPaint.setStyle(Paint.Style.STROKE);
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    /** In pixels, from each edge of the view to the plotting area. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /** At most this much of the x range is shown at once. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Puts xValue at the left edge of the shown range, as far as the data reaches. */
    public void moveViewToX(float xValue) {
        viewLeftX = xValue;
        invalidate();
    }

    /** Draws the final state at once; nothing is animated. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Unlike MPAndroidChart, this draws no axes, axis labels, grid lines, value circles, legend or
     * description. The right axis's settings are ignored, and the touch, drag, scale and pinch
     * flags are only stored, since no gestures are handled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = offsetLeft;
        float top = offsetTop;
        float right = getWidth() - offsetRight;
        float bottom = getHeight() - offsetBottom;
        if (right <= left || bottom <= top) {
            return;
        }

        float dataXMin = Float.MAX_VALUE;
        float dataXMax = -Float.MAX_VALUE;
        float dataYMin = Float.MAX_VALUE;
        float dataYMax = -Float.MAX_VALUE;
        int setCount = data != null ? data.getDataSetCount() : 0;
        for (int s = 0; s < setCount; s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                dataXMin = Math.min(dataXMin, entry.getX());
                dataXMax = Math.max(dataXMax, entry.getX());
                dataYMin = Math.min(dataYMin, entry.getY());
                dataYMax = Math.max(dataYMax, entry.getY());
            }
        }
        // With no data, MPAndroidChart draws its no-data text; here a 0 to 1 range is assumed
        // instead, and the limit lines are still drawn.
        if (dataXMin > dataXMax) {
            dataXMin = 0f;
            dataXMax = 1f;
            dataYMin = 0f;
            dataYMax = 1f;
        }

        // MPAndroidChart pads an automatic y range with spacing above and below. This takes the
        // data's lowest and highest values as they are, so the extremes touch the top and bottom
        // edges.
        float yLow = Float.isNaN(axisLeft.getAxisMinimum()) ? dataYMin : axisLeft.getAxisMinimum();
        float yHigh = Float.isNaN(axisLeft.getAxisMaximum()) ? dataYMax : axisLeft.getAxisMaximum();
        if (yHigh <= yLow) {
            yHigh = yLow + 1f;
        }
        float fromX = dataXMin;
        float toX = dataXMax;
        if (toX - fromX > visibleXRangeMaximum) {
            fromX = Math.max(dataXMin, Math.min(viewLeftX, dataXMax - visibleXRangeMaximum));
            toX = fromX + visibleXRangeMaximum;
        }
        if (toX <= fromX) {
            toX = fromX + 1f;
        }
        float scaleX = (right - left) / (toX - fromX);
        float scaleY = (bottom - top) / (yHigh - yLow);

        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = bottom - (line.getLimit() - yLow) * scaleY;
            if (!line.isEnabled() || y < top || y > bottom) {
                continue;
            }
            limitPaint.setColor(line.getLineColor());
            limitPaint.setStrokeWidth(dp(line.getLineWidth()));
            limitPaint.setPathEffect(line.getDashPathEffect());
            canvas.drawLine(left, y, right, y, limitPaint);
            if (!line.getLabel().isEmpty()) {
                labelPaint.setColor(line.getTextColor());
                labelPaint.setTextSize(dp(line.getTextSize()));
                canvas.drawText(line.getLabel(), left + dp(4f), y - dp(4f), labelPaint);
            }
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int s = 0; s < setCount; s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            Path line = new Path();
            float firstX = 0f;
            float lastX = 0f;
            boolean started = false;
            int count = set.getEntryCount();
            for (int i = 0; i < count; i++) {
                Entry entry = set.getEntryForIndex(i);
                // Points left of the range are skipped, except the last one, so the line enters
                // from the edge.
                if (i + 1 < count && set.getEntryForIndex(i + 1).getX() < fromX) {
                    continue;
                }
                float x = left + (entry.getX() - fromX) * scaleX;
                float y = bottom - (entry.getY() - yLow) * scaleY;
                if (started) {
                    line.lineTo(x, y);
                } else {
                    line.moveTo(x, y);
                    firstX = x;
                    started = true;
                }
                lastX = x;
                if (entry.getX() > toX) {
                    break;
                }
            }
            if (!started) {
                continue;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(lastX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                fillPaint.setColor(set.getFillColor());
                fillPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, fillPaint);
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(line, linePaint);
        }
        canvas.restore();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
