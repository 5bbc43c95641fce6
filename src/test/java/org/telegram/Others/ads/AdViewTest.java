/*
 * Binds native ads to an AdView built in the application context and checks the views it fills:
 * the headline and body texts, the image set on the icon view, and the body hidden when a later ad
 * has no body. A depth-first walk collects every view so the text views can be taken in their
 * order.
 */
package org.telegram.Others.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telegram.ui.Components.BackupImageView;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

    /**
     * Adds each view before its children, giving pre-order, the order the test relies on to tell
     * headline from body.
     */
    private static void collect(View view, ArrayList<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void boundAdShowsHeadlineBodyAndImageAndHidesMissing() {
        ColorDrawable image = new ColorDrawable(Color.RED);
        AdView row = new AdView(RuntimeEnvironment.getApplication());
        row.setAd(new UnifiedNativeAd("Headline", "Body text", Collections.singletonList((NativeAd.Image) () -> image)));

        ArrayList<View> views = new ArrayList<>();
        collect(row, views);
        // The views in the order AdView adds them: icon, headline, body.
        ArrayList<TextView> texts = new ArrayList<>();
        BackupImageView icon = null;
        for (View v : views) {
            if (v instanceof TextView) texts.add((TextView) v);
            if (v instanceof BackupImageView) icon = (BackupImageView) v;
        }
        TextView headline = texts.get(0);
        TextView body = texts.get(1);
        assertEquals("Headline", headline.getText().toString());
        assertEquals(View.VISIBLE, headline.getVisibility());
        assertEquals("Body text", body.getText().toString());
        assertEquals(View.VISIBLE, body.getVisibility());
        // A drawable set on a view gets that view as its callback, so this shows that the ad's
        // image went into the icon view.
        assertSame(icon, image.getCallback());

        // The same row is bound again with no body and no images; the same headline view takes the
        // new text, and the body becomes INVISIBLE, keeping its space.
        row.setAd(new UnifiedNativeAd("Other", null, new ArrayList<>()));
        assertEquals("Other", headline.getText().toString());
        assertEquals(View.INVISIBLE, body.getVisibility());
    }
}
