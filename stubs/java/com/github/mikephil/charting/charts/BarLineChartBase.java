/*
 * Stand-in for the chart library (nothing with this package is served; the calls match its 3.0.x
 * API): charts keep their data and draw it plainly. Styling the app sets but the plain drawing
 * does not use is accepted and kept no further.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A chart with an x axis and a left and a right y axis, whose bounds follow the data unless set. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    @Override
    public void notifyDataSetChanged() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        float[] yMin = {Float.MAX_VALUE, Float.MAX_VALUE}, yMax = {-Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int s = 0; mData != null && s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            int axis = set.getAxisDependency().ordinal();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin[axis] = Math.min(yMin[axis], entry.getY());
                yMax[axis] = Math.max(yMax[axis], entry.getY());
            }
        }
        if (xMin <= xMax) {
            xAxis.calculate(xMin, xMax);
        }
        for (YAxis.AxisDependency dependency : YAxis.AxisDependency.values()) {
            if (yMin[dependency.ordinal()] <= yMax[dependency.ordinal()]) {
                getAxis(dependency).calculate(yMin[dependency.ordinal()], yMax[dependency.ordinal()]);
            }
        }
        super.notifyDataSetChanged();
    }

    /** Where a value lies on the view, between its axes' bounds. */
    public PointF getPixelForValues(float x, float y, YAxis.AxisDependency dependency) {
        RectF content = mViewPortHandler.getContentRect();
        YAxis axis = getAxis(dependency);
        float xSpan = Math.max(xAxis.getAxisMaximum() - xAxis.getAxisMinimum(), 1e-6f);
        float ySpan = Math.max(axis.getAxisMaximum() - axis.getAxisMinimum(), 1e-6f);
        return new PointF(content.left + (x - xAxis.getAxisMinimum()) / xSpan * content.width(),
                content.bottom - (y - axis.getAxisMinimum()) / ySpan * content.height());
    }

    @Override
    protected float valueForTouch(float x) {
        RectF content = mViewPortHandler.getContentRect();
        return xAxis.getAxisMinimum() + (x - content.left) / Math.max(content.width(), 1) * (xAxis.getAxisMaximum() - xAxis.getAxisMinimum());
    }

    /** The axis labels, each written by its axis' formatter, along the content's edges. */
    protected void drawAxes(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setTextSize(22);
        for (int i = 0; xAxis.getValueFormatter() != null && i < xAxis.getLabelCount(); i++) {
            float value = xAxis.getAxisMinimum() + (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * i / Math.max(xAxis.getLabelCount() - 1, 1);
            mPaint.setColor(0xff000000);
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(value, xAxis), getPixelForValues(value, 0, YAxis.AxisDependency.LEFT).x, content.bottom + 24, mPaint);
        }
    }
}
