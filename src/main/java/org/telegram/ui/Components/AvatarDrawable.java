/*
 * Paints a round avatar: setInfo picks the circle colour from a user's or chat's id and keeps the
 * first letter of the trimmed name, then draw fills a circle of the smaller bound side and centres
 * that letter on it. A null user or chat changes nothing, so the previous colour and letter stay.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import org.telegram.tgnet.Chat;
import org.telegram.tgnet.UserRecord;

/** A coloured circle with the first letter of a user's or chat's name; the colour follows the id. */
public class AvatarDrawable extends Drawable {

    private static final int[] COLORS = {0xffe56555, 0xfff28c48, 0xff8e85ee, 0xff76c84d, 0xff5fbed5, 0xff549cdd, 0xfff2749a};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String letter = "";

    public AvatarDrawable() {
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setInfo(UserRecord user) {
        if (user != null) {
            setInfo(user.id, user.firstName);
        }
    }

    public void setInfo(Chat chat) {
        if (chat != null) {
            setInfo(chat.id, chat.title);
        }
    }

    private void setInfo(int id, String name) {
        // The remainder is taken before abs, so a negative id stays in range: -10 % 7 is -3,
        // giving index 3.
        paint.setColor(COLORS[Math.abs(id % COLORS.length)]);
        // offsetByCodePoints keeps a letter made of a surrogate pair whole; a null or blank name
        // gives an empty letter, so draw shows only the circle.
        letter = name == null || name.trim().isEmpty() ? "" : name.trim().substring(0, name.trim().offsetByCodePoints(0, 1)).toUpperCase();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), size / 2, paint);
        textPaint.setTextSize(size * 0.42f);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs sit centred on the circle.
        canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the circle gets the filter; the letter keeps its white.
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
