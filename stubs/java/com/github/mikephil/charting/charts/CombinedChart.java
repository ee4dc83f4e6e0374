/*
 * Stand-in for the chart library (nothing with this package is served; the calls match its 3.0.x
 * API): charts keep their data and draw it plainly. Styling the app sets but the plain drawing
 * does not use is accepted and kept no further.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.renderer.LineChartRenderer;

/** Bars with lines over them. */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawOrder(DrawOrder[] order) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    @Override
    protected void drawData(Canvas canvas) {
        drawAxes(canvas);
        if (mData.getBarData() != null) {
            Bars.draw(this, canvas, mData.getBarData(), mPaint);
        }
        if (mData.getLineData() != null) {
            LineChartRenderer.drawLines(this, canvas, mData.getLineData(), mPaint);
        }
    }
}
