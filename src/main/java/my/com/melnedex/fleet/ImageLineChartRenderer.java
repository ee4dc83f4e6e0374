/*
 * Extends the chart library's line renderer so that, after the normal drawing pass, drawExtras
 * stamps one bitmap over every entry of every data set in the chart's line data. Each entry's
 * value is turned into pixels through the axis its data set depends on, and the bitmap is offset
 * by half its size so it sits centred on that point.
 */
package my.com.melnedex.fleet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the line chart as usual, then the given image, centred, at each data point instead of a
 * circle.
 */
public class ImageLineChartRenderer extends LineChartRenderer {

    private final LineChart chart;
    private final Bitmap image;

    public ImageLineChartRenderer(LineChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler, Bitmap image) {
        super(chart, animator, viewPortHandler);
        this.chart = chart;
        this.image = image;
    }

    /**
     * Replaces the base drawExtras without calling it, so what the base class draws in this pass
     * is left out.
     */
    @Override
    public void drawExtras(Canvas canvas) {
        for (ILineDataSet dataSet : chart.getLineData().getDataSets()) {
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry entry = dataSet.getEntryForIndex(i);
                PointF point = chart.getPixelForValues(entry.getX(), entry.getY(), dataSet.getAxisDependency());
                // A 40×40 image at point (200, 300) is drawn from (180, 280).
                canvas.drawBitmap(image, point.x - image.getWidth() / 2f, point.y - image.getHeight() / 2f, null);
            }
        }
    }
}
