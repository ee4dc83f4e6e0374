/*
 * Stand-in for the chart library (nothing with this package is served; the calls match its 3.0.x
 * API): charts keep their data and draw it plainly. Styling the app sets but the plain drawing
 * does not use is accepted and kept no further.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    public void setFitBars(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    /** Puts the bars of the data sets side by side, group by group, from fromX on. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        mData.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawAxes(canvas);
        Bars.draw(this, canvas, mData, mPaint);
    }
}
