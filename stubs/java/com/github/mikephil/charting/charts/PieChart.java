/*
 * Stand-in for the chart library (nothing with this package is served; the calls match its 3.0.x
 * API): charts keep their data and draw it plainly. Styling the app sets but the plain drawing
 * does not use is accepted and kept no further.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/** Slices in proportion to their values, each labelled by the data set's value formatter. */
public class PieChart extends Chart<PieData> {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    /** The label a slice shows: its value through the formatter, else the plain value. */
    public String getSliceText(int index) {
        PieDataSet set = mData.getDataSet();
        PieEntry entry = set.getEntryForIndex(index);
        return set.getValueFormatter() == null ? String.valueOf(entry.getValue())
                : set.getValueFormatter().getFormattedValue(entry.getValue(), entry, 0, mViewPortHandler);
    }

    @Override
    protected float valueForTouch(float x) {
        return 0;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getValue();
        }
        RectF content = mViewPortHandler.getContentRect();
        float size = Math.min(content.width(), content.height());
        RectF oval = new RectF(content.centerX() - size / 2, content.centerY() - size / 2, content.centerX() + size / 2, content.centerY() + size / 2);
        float start = 0;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; total > 0 && i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getValue() / total * 360;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, mPaint);
            if (set.isDrawValuesEnabled()) {
                double middle = Math.toRadians(start + sweep / 2);
                mPaint.setColor(0xffffffff);
                mPaint.setTextSize(28);
                canvas.drawText(getSliceText(i), (float) (oval.centerX() + Math.cos(middle) * size / 3), (float) (oval.centerY() + Math.sin(middle) * size / 3), mPaint);
            }
            start += sweep;
        }
    }
}
