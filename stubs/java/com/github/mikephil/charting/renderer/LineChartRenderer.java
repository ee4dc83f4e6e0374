/*
 * Stand-in for the chart library (nothing with this package is served; the calls match its 3.0.x
 * API): charts keep their data and draw it plainly. Styling the app sets but the plain drawing
 * does not use is accepted and kept no further.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws a line chart's data sets as lines through their points, with a dot at each point. */
public class LineChartRenderer {

    protected final LineChart mChart;
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    public void drawData(Canvas canvas) {
        drawLines(mChart, canvas, mChart.getLineData(), mRenderPaint);
    }

    public void drawExtras(Canvas canvas) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (ILineDataSet set : mChart.getLineData().getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                PointF point = mChart.getPixelForValues(set.getEntryForIndex(i).getX(), set.getEntryForIndex(i).getY(), set.getAxisDependency());
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawCircle(point.x, point.y, 4, mRenderPaint);
            }
        }
    }

    public static void drawLines(BarLineChartBase<?> chart, Canvas canvas, LineData data, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setStrokeWidth(set.getLineWidth());
            paint.setColor(set.getColor(0));
            for (int i = 1; i < set.getEntryCount(); i++) {
                PointF from = chart.getPixelForValues(set.getEntryForIndex(i - 1).getX(), set.getEntryForIndex(i - 1).getY(), set.getAxisDependency());
                PointF to = chart.getPixelForValues(set.getEntryForIndex(i).getX(), set.getEntryForIndex(i).getY(), set.getAxisDependency());
                canvas.drawLine(from.x, from.y, to.x, to.y, paint);
            }
        }
    }
}
