/*
 * Stand-in for the chart library (nothing with this package is served; the calls match its 3.0.x
 * API): charts keep their data and draw it plainly. Styling the app sets but the plain drawing
 * does not use is accepted and kept no further.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A chart view: its data, legend and description; a tap selects the value nearest it. */
public abstract class Chart<T extends ChartData<?>> extends View {

    protected T mData;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private OnChartValueSelectedListener listener;
    private boolean touchEnabled = true;
    private final float[] extraOffsets = new float[4];

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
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

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** The data is shown fully drawn at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    /** The x of the data nearest a point of the view. */
    protected abstract float valueForTouch(float x);

    /** Selects the entry of any data set whose x is nearest to the x value, and tells the listener. */
    public void highlightValue(float x) {
        Entry best = null;
        int bestSet = -1;
        for (int s = 0; mData != null && s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry entry = set.getEntryForIndex(i);
                if (best == null || Math.abs(entry.getX() - x) < Math.abs(best.getX() - x)) {
                    best = entry;
                    bestSet = s;
                }
            }
        }
        if (listener != null) {
            if (best == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled && event.getAction() == MotionEvent.ACTION_UP) {
            highlightValue(valueForTouch(event.getX()));
        }
        return touchEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mViewPortHandler.setContent(extraOffsets[0] + 40, extraOffsets[1] + 10, getWidth() - extraOffsets[2] - 40, getHeight() - extraOffsets[3] - 30);
        if (mData != null) {
            drawData(canvas);
        }
    }

    protected abstract void drawData(Canvas canvas);
}
