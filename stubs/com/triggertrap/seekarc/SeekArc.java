// Small working replacement for the SeekArc widget, written from TimeSettingDialog's calls: a
// circle whose arc, drawn clockwise from the top, shows a progress of 0 to 100, set in code or by a
// touch at an angle.
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View
{
    public interface OnSeekArcChangeListener
    {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    private static final int MAX = 100;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Stroke width and colours are fixed here, while the real SeekArc reads them, along with
        // max and start angle, from XML attributes.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0xFFBDBDBD);
        progressPaint.set(trackPaint);
        progressPaint.setColor(0xFF1E88E5);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener)
    {
        this.listener = listener;
    }

    public void setProgress(int progress)
    {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser)
    {
        progress = Math.max(0, Math.min(MAX, value));
        if (listener != null)
            listener.onProgressChanged(this, progress, fromUser);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float inset = trackPaint.getStrokeWidth();
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // Draws no thumb, unlike the real widget, which draws one at the end of the progress.
        canvas.drawArc(arcRect, -90, 360f * progress / MAX, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                if (listener != null)
                    listener.onStartTrackingTouch(this);
                // falls through: the touch point sets the progress
            case MotionEvent.ACTION_MOVE:
                // Clockwise angle from the top of the circle, 0 to 360 degrees.
                double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
                updateProgress((int) Math.round((angle + 360) % 360 * MAX / 360), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null)
                    listener.onStopTrackingTouch(this);
                return true;
        }
        return false;
    }
}
