/*
 * Builds a bottom-anchored dialog whose content is created once, in onCreate, from fields that the
 * nested BottomSheetBuilder fills in beforehand. The builder writes straight into a dialog it owns
 * and returns that same instance from create, so its setters are meant to run before the dialog is
 * first shown, because nothing rebuilds the content later. onCreate stacks the custom view and
 * then one row per item in a vertical layout. It wraps that layout in a ScrollView so long lists
 * scroll, and pins the window to the bottom edge at full width.
 */
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

/** The bottom sheet: a full-width window at the bottom holding a custom view or a list of items. */
public class AlertDialog2 extends Dialog {

    private View customView;
    private CharSequence[] items;
    private DialogInterface.OnClickListener itemsListener;
    /**
     * Each flag adds 8dp of padding on its own side of the content; both default to on.
     */
    private boolean applyTopPadding = true;
    private boolean applyBottomPadding = true;

    public AlertDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, applyTopPadding ? AndroidUtilities.dp(8) : 0, 0, applyBottomPadding ? AndroidUtilities.dp(8) : 0);
        if (customView != null) {
            // A view can have only one parent, so it is detached from any container it is still in
            // before being added here.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            layout.addView(customView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        }
        if (items != null) {
            for (int a = 0; a < items.length; a++) {
                TextView item = new TextView(context);
                item.setText(items[a]);
                item.setTextColor(Theme.getColor("dialogTextBlack"));
                item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                item.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                item.setPadding(AndroidUtilities.dp(21), 0, AndroidUtilities.dp(21), 0);
                item.setBackground(Theme.createSelectorDrawable(Theme.getColor("player_actionBarSelector"), 0));
                // This copy of the loop counter exists because the lambda can only capture an
                // effectively final value; the listener receives this 0-based position.
                int index = a;
                // The listener, if one was set, runs first, and then the sheet closes either way.
                item.setOnClickListener(v -> {
                    if (itemsListener != null) {
                        itemsListener.onClick(this, index);
                    }
                    dismiss();
                });
                layout.addView(item, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));
            }
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);
        setContentView(scrollView);
        // The window is as wide as the screen, sits at the bottom edge and is only as tall as its
        // content.
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Theme.getColor("windowBackgroundWhite")));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class BottomSheetBuilder {

        private final AlertDialog2 dialog;

        public BottomSheetBuilder(Context context) {
            dialog = new AlertDialog2(context);
        }

        public BottomSheetBuilder setCustomView(View view) {
            dialog.customView = view;
            return this;
        }

        public BottomSheetBuilder setApplyTopPadding(boolean value) {
            dialog.applyTopPadding = value;
            return this;
        }

        public BottomSheetBuilder setApplyBottomPadding(boolean value) {
            dialog.applyBottomPadding = value;
            return this;
        }

        public BottomSheetBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            dialog.items = items;
            dialog.itemsListener = listener;
            return this;
        }

        /**
         * Returns the dialog without showing it; the caller is expected to show it.
         */
        public AlertDialog2 create() {
            return dialog;
        }

        /**
         * The runnable is bound to this builder's dialog, so it can be handed to other code to
         * close the sheet later.
         */
        public Runnable getDismissRunnable() {
            return dialog::dismiss;
        }
    }
}
