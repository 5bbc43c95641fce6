/*
 * Layers an icon over a background within one set of bounds. Both children get this drawable as
 * their callback, so their invalidations and scheduled frames are passed up through invalidateSelf
 * and scheduleSelf; state and alpha go to both, a colour filter only to the icon. Intrinsic size
 * comes from the background, or from setIconSize when there is none.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a background over the whole bounds and an icon on it: centred (sized by setIconSize or its
 * own size, moved by the offsets), or over the whole bounds when full size.
 */
public class CombinedDrawable extends Drawable implements Drawable.Callback {

    private final Drawable background;
    private final Drawable icon;
    private final int offsetX;
    private final int offsetY;
    /**
     * 0 means the icon's intrinsic size is used instead.
     */
    private int iconWidth;
    private int iconHeight;
    private boolean fullSize;

    public CombinedDrawable(Drawable background, Drawable icon) {
        this(background, icon, 0, 0);
    }

    public CombinedDrawable(Drawable background, Drawable icon, int offsetX, int offsetY) {
        this.background = background;
        this.icon = icon;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        if (background != null) {
            background.setCallback(this);
        }
        if (icon != null) {
            icon.setCallback(this);
        }
    }

    public void setFullsize(boolean value) {
        fullSize = value;
        invalidateSelf();
    }

    public void setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }
        if (icon == null) {
            return;
        }
        if (fullSize) {
            // Full size ignores the icon size and the offsets.
            icon.setBounds(bounds);
        } else {
            int w = iconWidth != 0 ? iconWidth : icon.getIntrinsicWidth();
            int h = iconHeight != 0 ? iconHeight : icon.getIntrinsicHeight();
            // Example: 100 x 100 bounds at the origin, a 24 x 24 icon and offsets 0, 2 give icon
            // bounds 38, 40 to 62, 64.
            int x = bounds.centerX() - w / 2 + offsetX;
            int y = bounds.centerY() - h / 2 + offsetY;
            icon.setBounds(x, y, x + w, y + h);
        }
        icon.draw(canvas);
    }

    @Override
    public boolean isStateful() {
        // Stateful when either child is.
        return background != null && background.isStateful() || icon != null && icon.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = false;
        if (background != null) {
            changed = background.setState(state);
        }
        if (icon != null) {
            // |= still calls setState on the icon after the background changed, and reports a
            // change if either did.
            changed |= icon.setState(state);
        }
        return changed;
    }

    @Override
    public int getIntrinsicWidth() {
        // Without a background this is the setIconSize width, 0 if that was never called.
        return background != null ? background.getIntrinsicWidth() : iconWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return background != null ? background.getIntrinsicHeight() : iconHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        if (background != null) {
            background.setAlpha(alpha);
        }
        if (icon != null) {
            icon.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (icon != null) {
            // The background keeps its own colours under a filter.
            icon.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Any child's invalidation repaints the whole combination.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
