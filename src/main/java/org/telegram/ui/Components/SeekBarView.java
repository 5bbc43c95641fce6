/*
 * Draws a track line, a filled part and a round thumb, and lets a drag set a 0 to 1 progress.
 * Touches update progress and tell the delegate about press state, about each drag step when
 * reportChanges is set, and always about the release.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

/** A horizontal slider; progress runs from 0 to 1 and is reported to the delegate. */
public class SeekBarView extends View {

    public interface SeekBarViewDelegate {
        void onSeekBarDrag(boolean stop, float progress);

        void onSeekBarPressed(boolean pressed);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The track starts and ends this far in from each edge, so the thumb is never clipped.
     */
    private final int thumbRadius = AndroidUtilities.dp(8);
    private SeekBarViewDelegate delegate;
    private boolean reportChanges;
    private boolean pressed;
    private float progress;

    public SeekBarView(Context context) {
        super(context);
        trackPaint.setColor(Theme.getColor("radioBackground"));
        trackPaint.setStrokeWidth(AndroidUtilities.dp(2));
        progressPaint.setColor(Theme.getColor("dialogTextBlue2"));
        progressPaint.setStrokeWidth(AndroidUtilities.dp(3));
    }

    /** With changes reported, every drag step reaches the delegate, not only the release. */
    public void setReportChanges(boolean value) {
        reportChanges = value;
    }

    public void setDelegate(SeekBarViewDelegate seekBarViewDelegate) {
        delegate = seekBarViewDelegate;
    }

    public void setProgress(float value) {
        // Values outside 0..1 are clamped, and the view redraws.
        progress = Math.max(0, Math.min(1, value));
        invalidate();
    }

    private float progressAt(float x) {
        int width = getMeasuredWidth() - thumbRadius * 2;
        // The usable width excludes both thumb insets. At width 216 and radius 8 it is 200, so x =
        // 108 gives 0.5. A width of zero or less gives 0.
        return width <= 0 ? 0 : Math.max(0, Math.min(1, (x - thumbRadius) / width));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pressed = true;
            // Stops the parent, such as a scrolling container, from taking the gesture mid-drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (delegate != null) {
                delegate.onSeekBarPressed(true);
            }
        } else if (!pressed) {
            // Moves that did not follow a down on this view are declined.
            return false;
        }
        // A cancel ends the press without changing progress and without reporting a drag.
        if (action == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            if (delegate != null) {
                delegate.onSeekBarPressed(false);
            }
            return true;
        }
        // A down also jumps progress to the touch point.
        setProgress(progressAt(event.getX()));
        boolean stop = action == MotionEvent.ACTION_UP;
        if (stop) {
            pressed = false;
            if (delegate != null) {
                delegate.onSeekBarPressed(false);
            }
        }
        // With reportChanges off, only the release reaches onSeekBarDrag.
        if (delegate != null && (stop || reportChanges)) {
            delegate.onSeekBarDrag(stop, progress);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getMeasuredHeight() / 2f;
        float start = thumbRadius;
        float end = getMeasuredWidth() - thumbRadius;
        float x = start + (end - start) * progress;
        canvas.drawLine(start, y, end, y, trackPaint);
        canvas.drawLine(start, y, x, y, progressPaint);
        // The thumb shrinks to 80% of its radius while not pressed.
        canvas.drawCircle(x, y, pressed ? thumbRadius : thumbRadius * 0.8f, progressPaint);
    }
}
