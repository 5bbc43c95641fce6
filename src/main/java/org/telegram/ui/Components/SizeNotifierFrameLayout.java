package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

/** A FrameLayout that draws a background above a bottom clip and knows the keyboard's height. */
public class SizeNotifierFrameLayout extends FrameLayout {

    private final Rect rect = new Rect();
    private Drawable backgroundDrawable;
    private int bottomClip;
    private int keyboardHeight;

    public SizeNotifierFrameLayout(Context context) {
        super(context);
        // A FrameLayout skips onDraw by default; without this the background would never be drawn.
        setWillNotDraw(false);
    }

    /** Sets the background drawable. */
    public void setBackgroundImage(Drawable drawable, boolean motion) {
        backgroundDrawable = drawable;
        invalidate();
    }

    public void setBottomClip(int value) {
        bottomClip = value;
    }

    /** The height of the window part the keyboard covers. */
    public int getKeyboardHeight() {
        View root = getRootView();
        getWindowVisibleDisplayFrame(rect);
        // A bottom of 0 means the visible frame is not known yet, so 0 is returned. Otherwise, for
        // example, a root 2000 high with a visible bottom of 1200 gives 800.
        return rect.bottom == 0 ? 0 : Math.max(0, root.getHeight() - rect.bottom);
    }

    /** Checks the keyboard's height once the children are placed; redraws when it changed. */
    public void notifyHeightChanged() {
        int height = getKeyboardHeight();
        if (height != keyboardHeight) {
            keyboardHeight = height;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundDrawable != null) {
            // The background stops bottomClip pixels above the bottom edge.
            backgroundDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight() - bottomClip);
            backgroundDrawable.draw(canvas);
        }
    }
}
