/*
 * Stand-in for the chart library (nothing with this package is served; the calls match its 3.0.x
 * API): charts keep their data and draw it plainly. Styling the app sets but the plain drawing
 * does not use is accepted and kept no further.
 */
package com.github.mikephil.charting.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Draws bars from zero to their value, each as wide as the data's bar width. */
class Bars {

    static void draw(BarLineChartBase<?> chart, Canvas canvas, BarData data, Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                PointF left = chart.getPixelForValues(entry.getX() - data.getBarWidth() / 2, entry.getY(), set.getAxisDependency());
                PointF right = chart.getPixelForValues(entry.getX() + data.getBarWidth() / 2, 0, set.getAxisDependency());
                paint.setColor(set.getColor(i));
                canvas.drawRect(left.x, left.y, right.x, right.y, paint);
            }
        }
    }
}
