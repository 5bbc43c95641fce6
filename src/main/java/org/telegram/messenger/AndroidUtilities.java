/*
 * Static helpers used across the screens: converting dp and centimetres to pixels with the display
 * metrics, running work on the main thread, caching typefaces loaded from assets, hiding the soft
 * keyboard and turning simple <b> markup into bold spans. Most of them read
 * ApplicationLoader.applicationContext, so ApplicationLoader.onCreate must have run first.
 */
package org.telegram.messenger;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

public class AndroidUtilities {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    private static DisplayMetrics metrics() {
        return ApplicationLoader.applicationContext.getResources().getDisplayMetrics();
    }

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        // Rounds up, so any small positive value gives at least one pixel. For example, 10.2 at
        // density 2.0 gives ceil(20.4) = 21.
        return (int) Math.ceil(metrics().density * value);
    }

    public static boolean isTablet() {
        // A smallest width of 600dp or more counts as a tablet.
        return ApplicationLoader.applicationContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        // Runs inline only when no delay is asked for and the caller is already on the main
        // thread. Otherwise it posts to the main-looper handler, so a zero delay from a background
        // thread still runs later on the main thread.
        if (delay == 0 && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.postDelayed(runnable, delay);
        }
    }

    public static Typeface getTypeface(String assetPath) {
        // Locking the cache means concurrent calls for the same path load the asset once and share
        // one Typeface.
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                typefaceCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    public static float getPixelsInCM(float cm, boolean isX) {
        // Centimetres divided by 2.54 gives inches, and inches times dots per inch gives pixels.
        // For example, 1 cm at 320 xdpi gives about 126 pixels.
        return cm / 2.54f * (isX ? metrics().xdpi : metrics().ydpi);
    }

    public static float distanceInfluenceForSnapDuration(float f) {
        // Shifts f so that 0.5 maps to 0, then scales it. For inputs from 0 to 1 the result runs
        // from about -0.233 to 0.233.
        f -= 0.5f;
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Turns the text between <b> and </b> bold and drops the tags. */
    public static CharSequence replaceTags(String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str.replace("<br>", "\n"));
        int start;
        // The search restarts each pass because every deletion shifts the later indices. After the
        // 3-character <b> is deleted, start points at the first bold character.
        while ((start = builder.toString().indexOf("<b>")) != -1) {
            builder.delete(start, start + 3);
            int end = builder.toString().indexOf("</b>", start);
            // An unclosed <b> is removed without any bold, and the loop stops, so any later tags
            // stay as plain text.
            if (end == -1) {
                break;
            }
            builder.delete(end, end + 4);
            // Once </b> is removed, start..end covers exactly the inner text. For example,
            // "a<b>xy</b>" becomes "axy" with bold on 1..3.
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
