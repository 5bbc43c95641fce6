/*
 * Draws a single drawable inside the view's padding, clipping it to a rounded rectangle when the
 * radius set through the inner ImageReceiver is above zero. Setting a drawable moves its
 * invalidation callback to this view, so the drawable's own redraw requests repaint it.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.telegram.tgnet.PeerObject;

/** Shows one drawable clipped to a rounded rectangle (a circle for a radius of half the size). */
public class BackupImageView extends View {

    /** Holds how the image is drawn: its corner radius. */
    public class ImageReceiver {
        /**
         * Read by onDraw; 0 means no clipping.
         */
        private int roundRadius;

        public void setRoundRadius(int radius) {
            roundRadius = radius;
            // ImageReceiver is an inner class, so this invalidates the enclosing view and the new
            // radius shows on the next draw.
            invalidate();
        }
    }

    private final ImageReceiver imageReceiver = new ImageReceiver();
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private Drawable drawable;

    public BackupImageView(Context context) {
        super(context);
    }

    public ImageReceiver getImageReceiver() {
        return imageReceiver;
    }

    public void setRoundRadius(int radius) {
        imageReceiver.setRoundRadius(radius);
    }

    public void setImageDrawable(Drawable value) {
        if (drawable != null) {
            // Detaches the old drawable so its later invalidations no longer reach this view.
            drawable.setCallback(null);
        }
        drawable = value;
        if (drawable != null) {
            drawable.setCallback(this);
        }
        invalidate();
    }

    /** No photos are loaded here, so the peer is shown by its avatar drawable. */
    public void setForUserOrChat(PeerObject peer, AvatarDrawable avatarDrawable) {
        setImageDrawable(avatarDrawable);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Lets invalidateSelf from the current drawable trigger a redraw here.
        return who == drawable || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Bounds are reset on every draw, so a size or padding change needs no other call.
        drawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        // save and restore keep the clip from reaching anything drawn after this view's content.
        canvas.save();
        if (imageReceiver.roundRadius > 0) {
            clipPath.reset();
            clipPath.addRoundRect(rect, imageReceiver.roundRadius, imageReceiver.roundRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        drawable.draw(canvas);
        canvas.restore();
    }
}
