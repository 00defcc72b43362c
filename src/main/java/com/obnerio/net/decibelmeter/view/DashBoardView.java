/*
 * Draws a decibel gauge: a 210° ring in six colored bands with an opening at the bottom, divider
 * marks, a numeric scale from 0 to 140, level labels and a pointer. onDraw works out a center and
 * radius from the view size and draws each element in a canvas translated to that center. It then
 * moves currentAngle one degree toward targetAngle and invalidates, which repeats the redraw until
 * the pointer is within one degree of the target. setData sets the target. Changes in view or
 * window visibility are passed to an optional watcher.
 */
package com.obnerio.net.decibelmeter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *  分贝仪刻度
 */
public final class DashBoardView extends View {

    /**
     * One Paint serves every drawing step. Each step sets only the attributes it needs, so any
     * attribute it leaves alone keeps the value from the step before.
     */
    public Paint paint;
    public RectF bgOval;
    public RectF scaleRectF;
    public Path pointerPath;
    public float density;


    // 刻度尺最外环环宽
    public float ringWidth = 30f;

    // 刻度文字大小
    public float textSize = 15f;

    // 刻度文字字宽
    public float textStroke = 5f;

    // 刻度颜色
    @NotNull
    public final int[] colors = new int[]{
            Color.parseColor("#77d3dd"),
            Color.parseColor("#4ad2c7"),
            Color.parseColor("#33cbb5"),
            Color.parseColor("#33b46d"),
            Color.parseColor("#e9bc42"),
            Color.parseColor("#dc6436")
    };

    // 分贝档位显示
    @NotNull
    public final String[] labels = new String[]{
            "极静",
            "安静",
            "一般",
            "吵闹",
            "很吵",
            "极吵"
    };

    /**
     * Pointer rotation in degrees from the scale start. At 0 the pointer shows the "0" mark and at
     * 210 it reaches the end of the ring. onDraw moves it toward targetAngle.
     */
    public float currentAngle;
    public float targetAngle;

    public VisibilityWatcher visibilityWatcher;

    public final void initAttrs(Context context, AttributeSet attrs, int defStyleAttr){

    }

    public DashBoardView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public DashBoardView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs,defStyleAttr);
        init();
    }

    /**
     * Example: with density 2, 26 dp gives 26*2+0.5 = 52.5 px. The result is not truncated to an
     * integer.
     */
    public final float dpToPx(float dp) {
        return dp * this.density + 0.5F;
    }

    public final void init() {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        this.paint = mPaint;
        this.bgOval = new RectF();
        this.scaleRectF = new RectF();
        this.pointerPath = new Path();
        // density has to be set before the dpToPx calls below. These calls replace the field
        // initializer values of ringWidth, textSize and textStroke.
        this.density = this.getContext().getResources().getDisplayMetrics().density;
        this.ringWidth = this.dpToPx(26.0F);
        this.textSize = this.dpToPx(12.0F);
        this.textStroke = this.dpToPx(6.0F);
    }

    @Override
    public void onDraw(@Nullable Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        int width = this.getWidth();
        int height = this.getHeight();
        float centerX = width / 2.0F;
        float viewHeight = height;
        // A view that is wide compared with its height is laid out as a square of side height.
        // centerX keeps the real horizontal middle. Example: 1000x600 gives 500 > 428.6, so width
        // becomes 600.
        if (centerX > viewHeight / 1.4F) {
            width = height;
        }

        float centerY;
        float radius;
        if (width == height) {
            radius = (width - this.ringWidth) / 1.4F;
            // The gauge's height is taken as 1.25 × radius, because the arc ends about sin 15° ≈
            // 0.26 radius below the center. centerY centers that band vertically. Example: height
            // 600 and radius 371.4 give (int)67.1 + 371.4 = 438.4.
            centerY = (int) ((viewHeight - 1.25F * radius) / 2) + radius;
        } else {
            radius = centerX - this.ringWidth;
            centerY = (viewHeight - 1.25F * radius) / 2 + radius;
        }

        this.bgOval.set(-radius, -radius, radius, radius);
        this.scaleRectF.set(-1.0F, -radius - this.ringWidth / 2, 1.0F, -radius + this.ringWidth / 2);

        // last segment of the outer ring
        canvas.save();
        canvas.translate(centerX, centerY);
        Paint ringPaint = this.paint;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(this.ringWidth);
        ringPaint.setColor(this.colors[5]);
        // Arc angles start at 3 o'clock and grow clockwise. The last band runs from -45° to 15°
        // and is twice as wide as the others.
        canvas.drawArc(this.bgOval, -45.0F, 60.0F, false, this.paint);
        canvas.restore();

        // remaining colored segments of the outer ring
        for (int index = 0; index < 5; ++index) {
            canvas.save();
            canvas.translate(centerX, centerY);
            Paint segmentPaint = this.paint;
            segmentPaint.setStyle(Paint.Style.STROKE);
            segmentPaint.setStrokeWidth(this.ringWidth);
            segmentPaint.setColor(this.colors[index]);
            // Bands 0 to 4 cover -195° to -45° in 30° steps. Band 4, for example, runs from -75°
            // to -45° and meets the last band.
            float segmentStart = -195.0F + index * 30;
            canvas.drawArc(this.bgOval, segmentStart, 30.0F, false, this.paint);
            canvas.restore();
        }

        // scale marks between segments
        for (int index = 0; index < 5; ++index) {
            // Each element saves and restores the canvas, so its translate and rotate never carry
            // over to the next element.
            canvas.save();
            canvas.translate(centerX, centerY);
            Paint markPaint = this.paint;
            markPaint.setStyle(Paint.Style.FILL);
            markPaint.setColor(Color.BLACK);
            markPaint.setStrokeWidth(2.0F);
            // A rotation of r puts the thin rectangle at arc angle -90+r. Index 0 gives -165° and
            // index 4 gives -45°, which are the inner band boundaries.
            canvas.rotate(index * 30 - 75 + 0.1F);
            canvas.drawRect(this.scaleRectF, this.paint);
            canvas.restore();
        }

        // numeric scale values
        for (int index = 0; index < 8; ++index) {
            canvas.save();
            canvas.translate(centerX, centerY);
            Paint valuePaint = this.paint;
            valuePaint.setStyle(Paint.Style.FILL);
            valuePaint.setColor(Color.GREEN);
            valuePaint.setTextSize(this.textSize * 0.8F);
            valuePaint.setStrokeWidth(this.textStroke);
            // Index k lands at arc angle -195+30k and shows k*20. Index 0 is the ring start
            // showing 0, and index 7 is the ring end at 15° showing 140. The text sits just inside
            // the ring.
            canvas.rotate(index * 30 - 105 + 0.1F);
            String valueText = String.valueOf(index * 20);
            float textX = -this.textSize * (float) 0.8;
            float textY = this.ringWidth + -radius + this.textSize / 2;
            canvas.drawText(valueText, textX, textY, this.paint);
            canvas.restore();
        }

        // level labels
        for (int index = 0; index < 5; ++index) {
            Paint labelPaint = this.paint;
            labelPaint.setTextSize(this.textSize);
            labelPaint.setStrokeWidth(this.textStroke);
            labelPaint.setColor(Color.WHITE);
            labelPaint.setStyle(Paint.Style.FILL);
            canvas.save();
            canvas.translate(centerX, centerY);
            // A rotation of index*30-90 lands on the middle of band index, for example -180° for
            // band 0 (-195° to -165°).
            canvas.rotate(index * 30 + -90.0F);
            String label = this.labels[index];
            float labelX = -this.textSize;
            float labelY = -radius + this.textSize / 2;
            canvas.drawText(label, labelX, labelY, this.paint);
            canvas.restore();
        }

        canvas.save();
        canvas.translate(centerX, centerY);
        // A rotation of 75 gives arc angle -15°, the middle of the 60° last band. This label
        // reuses the text settings left by the loop above.
        canvas.rotate(75.0F);
        String lastLabel = this.labels[5];
        float lastLabelX = -this.textSize;
        float lastLabelY = -radius + this.textSize / 2;
        canvas.drawText(lastLabel, lastLabelX, lastLabelY, this.paint);
        canvas.restore();

        // pointer
        this.paint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.translate(centerX, centerY);
        Path path = this.pointerPath;
        path.reset();
        path.setFillType(Path.FillType.WINDING);
        path.addCircle(0.0F, 0.0F, radius / 12.0F, Path.Direction.CW);
        // Unrotated, the tip points straight down, and the needle stops one ring width short of
        // the radius.
        path.moveTo(0.0F, radius - this.ringWidth);
        path.lineTo(-radius / 24.0F, 0.0F);
        path.lineTo(radius / 24.0F, 0.0F);
        path.close();
        // Down is arc angle 90. Adding 75 gives 165 (equal to -195), so currentAngle 0 points at
        // the "0" mark.
        canvas.rotate(75 + this.currentAngle);
        canvas.drawPath(this.pointerPath, this.paint);
        canvas.restore();

        // move the pointer one degree per frame toward the target angle
        if (Math.abs(this.currentAngle - this.targetAngle) > 1.0F) {
            if (this.currentAngle > this.targetAngle) {
                --this.currentAngle;
            } else {
                ++this.currentAngle;
            }

            this.invalidate();
        }
    }

    @Override
    public void onVisibilityChanged(@NotNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (this.visibilityWatcher != null) {
            this.visibilityWatcher.onVisibility(visibility);
        }

    }

    /**
     * Window visibility changes also reach the same callback, so the watcher cannot tell which
     * kind of change called it.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (this.visibilityWatcher != null) {
            this.visibilityWatcher.onVisibility(visibility);
        }

    }

    public final void setData(float currentDbValue) {
        // 30° covers 20 on the scale, so an input of 1.0 gives 180°, which lines up with the "120"
        // mark. invalidate starts the stepping in onDraw.
        this.targetAngle = currentDbValue * 180;
        this.invalidate();
    }

    public final void setVisibilityChangedWatcher(@NotNull VisibilityWatcher watcher) {
        this.visibilityWatcher = watcher;
    }


    public interface VisibilityWatcher {
        void onVisibility(int visibility);
    }
}
