/*
 * Supplies colours from a fixed map of keys to ARGB values, plus helpers that build drawables from
 * those colours and two shared paints. Colours are looked up by string. A key missing from the map
 * comes back as opaque black rather than failing, so a misspelled key shows up only as black on
 * screen. The key_ constants hold the same strings that other code also passes as literals. The
 * static initializer fills the map and sets up the divider paint once, when the class is first
 * used.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextPaint;

import org.telegram.messenger.AndroidUtilities;

import java.util.HashMap;

public class Theme {

    public static final String key_actionBarDefault = "actionBarDefault";
    public static final String key_avatar_backgroundActionBarBlue = "avatar_backgroundActionBarBlue";
    public static final String key_chats_actionBackground = "chats_actionBackground";
    public static final String key_chats_actionIcon = "chats_actionIcon";
    public static final String key_chats_actionPressedBackground = "chats_actionPressedBackground";
    public static final String key_dialogRadioBackgroundChecked = "dialogRadioBackgroundChecked";
    public static final String key_dialogTextBlue2 = "dialogTextBlue2";
    public static final String key_radioBackground = "radioBackground";
    public static final String key_windowBackgroundGray = "windowBackgroundGray";
    public static final String key_windowBackgroundGrayShadow = "windowBackgroundGrayShadow";
    public static final String key_windowBackgroundWhite = "windowBackgroundWhite";
    public static final String key_windowBackgroundWhiteBlackText = "windowBackgroundWhiteBlackText";
    public static final String key_windowBackgroundWhiteGrayIcon = "windowBackgroundWhiteGrayIcon";
    public static final String key_windowBackgroundWhiteValueText = "windowBackgroundWhiteValueText";

    /**
     * Filled only in the static block; getColor is its only reader.
     */
    private static final HashMap<String, Integer> defaultColors = new HashMap<>();

    /**
     * Both paints are shared, mutable statics, so a change made by one caller is seen by every
     * other caller.
     */
    public static Paint dividerPaint = new Paint();
    public static TextPaint fontPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    static {
        defaultColors.put("actionBarDefault", 0xff527da3);
        defaultColors.put("avatar_backgroundActionBarBlue", 0xff527da3);
        defaultColors.put("chat_inBubble", 0xffffffff);
        defaultColors.put("chat_outBubble", 0xffefffde);
        defaultColors.put("chats_actionBackground", 0xff65a9e0);
        defaultColors.put("chats_actionIcon", 0xffffffff);
        defaultColors.put("chats_actionPressedBackground", 0xff5598d0);
        defaultColors.put("dialogBadgeBackground", 0xff3ec1f9);
        defaultColors.put("dialogBadgeText", 0xffffffff);
        defaultColors.put("dialogRadioBackgroundChecked", 0xff37a9f0);
        defaultColors.put("dialogTextBlack", 0xff222222);
        defaultColors.put("dialogTextBlue2", 0xff3a95d5);
        defaultColors.put("dialogTextRed2", 0xffde3a3a);
        defaultColors.put("key_sheet_other", 0xff8a8a8a);
        defaultColors.put("player_actionBarSelector", 0x0f000000);
        defaultColors.put("radioBackground", 0xffb3b3b3);
        defaultColors.put("wallet_blackText", 0xff222222);
        defaultColors.put("wallet_whiteText", 0xffffffff);
        defaultColors.put("windowBackgroundGray", 0xfff0f0f0);
        defaultColors.put("windowBackgroundGrayShadow", 0xfff0f0f0);
        defaultColors.put("windowBackgroundWhite", 0xffffffff);
        defaultColors.put("windowBackgroundWhiteBlackText", 0xff222222);
        defaultColors.put("windowBackgroundWhiteBlueHeader", 0xff3a95d5);
        defaultColors.put("windowBackgroundWhiteGrayIcon", 0xff8a8a8a);
        defaultColors.put("windowBackgroundWhiteGrayText", 0xff8a8a8a);
        defaultColors.put("windowBackgroundWhiteGrayText4", 0xff808080);
        defaultColors.put("windowBackgroundWhiteValueText", 0xff3a95d5);
        dividerPaint.setColor(0xffd9d9d9);
        dividerPaint.setStrokeWidth(1);
    }

    /**
     * Checking for null before unboxing avoids an exception on a miss; for example
     * getColor("unknown") returns Color.BLACK.
     */
    public static int getColor(String key) {
        Integer color = defaultColors.get(key);
        return color != null ? color : Color.BLACK;
    }

    public static Drawable getThemedDrawable(Context context, int resId, String colorKey) {
        // mutate gives this drawable its own state, so the colour filter does not spread to other
        // drawables loaded from the same resource.
        Drawable drawable = context.getResources().getDrawable(resId, null).mutate();
        // MULTIPLY tints the drawable with the colour stored for colorKey.
        drawable.setColorFilter(new PorterDuffColorFilter(getColor(colorKey), PorterDuff.Mode.MULTIPLY));
        return drawable;
    }

    public static Drawable createSelectorDrawable(int color, int type) {
        StateListDrawable drawable = new StateListDrawable();
        // Only the pressed state has a drawable, so in any other state nothing matches and no
        // background is drawn. Type 1 gives an oval; any other type gives a plain colour fill.
        drawable.addState(new int[]{android.R.attr.state_pressed}, type == 1 ? createCircle(color) : new ColorDrawable(color));
        return drawable;
    }

    public static Drawable createRoundRectDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * The pressed entry has to come first because StateListDrawable uses the first matching state.
     * The empty state set added last matches everything else, so the normal circle shows when the
     * view is not pressed.
     */
    public static Drawable createSimpleSelectorCircleDrawable(int size, int color, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createCircle(pressedColor, size));
        drawable.addState(new int[]{}, createCircle(color, size));
        return drawable;
    }

    private static Drawable createCircle(int color) {
        return createCircle(color, 0);
    }

    private static Drawable createCircle(int color, int size) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        // A size of 0 or less leaves the intrinsic size unset, so the oval fills whatever bounds
        // it is given.
        if (size > 0) {
            drawable.setIntrinsicWidth(size);
            drawable.setIntrinsicHeight(size);
        }
        return drawable;
    }

    public static Drawable createEditTextDrawable(Context context, boolean alert) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        // The drawable has a transparent fill and a 1dp outline; the alert flag picks the outline
        // colour.
        drawable.setStroke(AndroidUtilities.dp(1), getColor(alert ? "dialogTextBlue2" : "windowBackgroundWhiteGrayText"));
        return drawable;
    }

    /** The screen's plain background. */
    public static Drawable getChatBackground() {
        return new ColorDrawable(getColor("windowBackgroundGray"));
    }
}
