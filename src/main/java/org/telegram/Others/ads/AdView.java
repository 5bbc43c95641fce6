/*
 * Builds a themed list row that shows a native ad: an icon, a one-line headline, a body of up to
 * three lines and a "Sponsored" badge, all inside a UnifiedNativeAdView, with a divider below. The
 * constructor creates and places every child once, swapping horizontal gravity and margins when
 * LocaleController.isRTL is set. setAd is then called for each ad to fill those children and hand
 * the ad to the native ad view. A row can be rebound to another ad because setAd clears the icon
 * and sets each text view's visibility on every call.
 */
package org.telegram.Others.ads;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class AdView extends LinearLayout {

    private UnifiedNativeAdView nativeAdView;
    private BackupImageView iconView;
    private TextView headlineView;
    private TextView bodyView;

    public AdView(@NonNull Context context) {
        super(context);

        setOrientation(VERTICAL);
        setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        nativeAdView = new UnifiedNativeAdView(context);
        nativeAdView.setSelected(true);
        addView(nativeAdView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));

        // The container registers itself as its call-to-action view, so a tap anywhere on the ad
        // row counts as the action.
        nativeAdView.setCallToActionView(nativeAdView);

        iconView = new BackupImageView(context);
        iconView.getImageReceiver().setRoundRadius(AndroidUtilities.dp(2));
        // In LTR the 60 dp icon takes a 10 dp left margin, so it spans 10 to 70 dp; RTL mirrors
        // this from the right edge.
        nativeAdView.addView(iconView, LayoutHelper.createFrame(60, 60, LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT, LocaleController.isRTL ? 16 : 10, 15, LocaleController.isRTL ? 10 : 16, 10));

        headlineView = new TextView(context);
        headlineView.setMaxLines(1);
        headlineView.setPadding(0, 0, AndroidUtilities.dp(5), 0);
        headlineView.setTextColor(Theme.getColor("dialogTextBlack"));
        headlineView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        headlineView.setTextSize(15);
        headlineView.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        // The 80 dp side margin is the icon's 10 + 60 plus a 10 dp gap, and the 70 dp on the other
        // side keeps the one-line headline clear of the badge.
        nativeAdView.addView(headlineView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT, LocaleController.isRTL ? 70 : 80, 14, LocaleController.isRTL ? 80 : 70, 0));

        bodyView = new TextView(context);
        bodyView.setTextSize(13);
        bodyView.setMaxLines(3);
        bodyView.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        bodyView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        // The top margin of 40 puts the body below the headline, which starts at 14, and it reuses
        // the 80 dp offset to line up with the headline.
        nativeAdView.addView(bodyView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT, LocaleController.isRTL ? 20 : 80, 40, LocaleController.isRTL ? 80 : 20, 0));


        TextView sponsored = new TextView(context);
        sponsored.setTypeface(AndroidUtilities.getTypeface("fonts/rmono.ttf"));
        sponsored.setTextSize(9);
        sponsored.setTextColor(Theme.getColor("dialogBadgeText"));
        sponsored.setGravity(Gravity.CENTER);
        sponsored.setBackgroundDrawable(Theme.createRoundRectDrawable(AndroidUtilities.dp(12.5f), Theme.getColor("dialogBadgeBackground")));

        sponsored.setBackgroundDrawable(Theme.createRoundRectDrawable(AndroidUtilities.dp(5.0f), Theme.getColor("windowBackgroundWhiteGrayText")));
        sponsored.setPadding(AndroidUtilities.dp(5), AndroidUtilities.dp(5), AndroidUtilities.dp(5), AndroidUtilities.dp(5));
        sponsored.setText("Sponsored");
        // Bold is applied on top of the rmono typeface set earlier, so the monospace face is kept.
        sponsored.setTypeface(sponsored.getTypeface(), Typeface.BOLD);
        // the badge sits on the side opposite to the icon
        nativeAdView.addView(sponsored, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, LocaleController.isRTL ? 14 : 0, 12, LocaleController.isRTL ? 0 : 14, 0));


        View divider = new View(context);
        divider.setBackgroundColor(Theme.dividerPaint.getColor());
        // The 0.5 dp divider starts 72 dp in on the icon side, just past the icon's 70 dp edge, so
        // it runs under the text only.
        addView(divider, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 0.5f, Gravity.BOTTOM, LocaleController.isRTL ? 0 : 72, 0, LocaleController.isRTL ? 72 : 0, 0));
    }

    /**
     * Binds an ad to this row. Only the first image is used, and only when it and its drawable are
     * non-null. Otherwise the icon is left empty.
     */
    public void setAd(UnifiedNativeAd ad) {
        // Clearing first means a reused row never keeps the previous ad's image when the new ad
        // has no usable one.
        iconView.setImageDrawable(null);
        List<NativeAd.Image> images = ad.getImages();
        if (images.size() > 0) {
            NativeAd.Image image = images.get(0);
            if (image != null) {
                Drawable icon = image.getDrawable();
                if (icon != null) {
                    iconView.setImageDrawable(icon);
                }
            }
        }

        // Visibility is set in both branches, so a row that hid its headline for one ad shows it
        // again for the next.
        if (ad.getHeadline() == null) {
            headlineView.setVisibility(INVISIBLE);
        } else {
            headlineView.setVisibility(VISIBLE);
            headlineView.setText(ad.getHeadline());
        }

        if (ad.getBody() == null) {
            bodyView.setVisibility(INVISIBLE);
        } else {
            bodyView.setVisibility(VISIBLE);
            bodyView.setText(ad.getBody());
        }

        // The ad is handed over only after the children are filled, and the container links it
        // with the call-to-action view registered in the constructor.
        nativeAdView.setNativeAd(ad);
    }
}
