/*
 * Builds a small dialog from a title, a message, a custom view and up to three buttons, or, for
 * type 3, a padded spinner alone. The nested AlertDialogBuilder writes into the dialog it created.
 * Each of its setters calls update, which rebuilds the whole content view only after build has run
 * once, so changes made after the dialog was shown appear at once. build creates fresh views every
 * time and replaces the content view. It also records the button views so that getButton can
 * return them.
 */
package org.telegram.ui.ActionBar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.LayoutHelper;

/** A plain alert: title, message, custom view and up to three buttons; type 3 is a spinner. */
public class AlertDialog3 extends Dialog {

    private final int type;
    private String title;
    private CharSequence message;
    private View customView;
    // indexed by -which - 1: positive, negative, neutral
    private final String[] buttonTexts = new String[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private final TextView[] buttons = new TextView[3];
    /**
     * This is set by the first build. Until then, setters only store values, and onCreate builds
     * from them.
     */
    private boolean built;

    public AlertDialog3(Context context, int type) {
        super(context);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        build();
    }

    /**
     * One flag controls both cancelling with the back key and cancelling by tapping outside.
     */
    public void setCanCancel(boolean value) {
        setCancelable(value);
        setCanceledOnTouchOutside(value);
    }

    public View getButton(int which) {
        // The DialogInterface constants -1, -2 and -3 map to slots 0, 1 and 2; for example
        // BUTTON_NEGATIVE, -2, gives index 1. Values outside that range give null, as does a
        // button without text or any button asked for before the first build.
        int index = -which - 1;
        return index >= 0 && index < 3 ? buttons[index] : null;
    }

    private void update() {
        if (built) {
            build();
        }
    }

    private void build() {
        built = true;
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The spinner layout returns early, so title, message, custom view and buttons are ignored
        // for this type and the button slots are left untouched.
        if (type == 3) {
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(AndroidUtilities.dp(24), AndroidUtilities.dp(24), AndroidUtilities.dp(24), AndroidUtilities.dp(24));
            layout.addView(new ProgressBar(context), LayoutHelper.createLinear(40, 40));
            setContentView(layout);
            return;
        }
        layout.setPadding(AndroidUtilities.dp(24), AndroidUtilities.dp(20), AndroidUtilities.dp(24), AndroidUtilities.dp(8));
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Theme.getColor("dialogTextBlack"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
            layout.addView(titleView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 0, 0, 0, 12));
        }
        if (message != null) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setTextColor(Theme.getColor("dialogTextBlack"));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            layout.addView(messageView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 0, 0, 0, 8));
        }
        if (customView != null) {
            // A rebuild makes a new layout while the custom view still sits in the old one;
            // detaching it first avoids adding a view that already has a parent.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            layout.addView(customView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));
        }
        LinearLayout buttonsLayout = new LinearLayout(context);
        buttonsLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        // neutral on the left, then negative and positive on the right
        for (int index : new int[]{2, 1, 0}) {
            // The slot is cleared first so a button whose text was set to null no longer comes
            // back from getButton.
            buttons[index] = null;
            if (buttonTexts[index] == null) {
                continue;
            }
            TextView button = new TextView(context);
            button.setText(buttonTexts[index]);
            button.setTextColor(Theme.getColor("dialogTextBlue2"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            button.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
            button.setGravity(index == 2 ? Gravity.LEFT | Gravity.CENTER_VERTICAL : Gravity.CENTER);
            button.setPadding(AndroidUtilities.dp(10), 0, AndroidUtilities.dp(10), 0);
            button.setBackground(Theme.createSelectorDrawable(Theme.getColor("player_actionBarSelector"), 0));
            // The listener receives the platform constant for this slot, for example -1 for the
            // positive button at index 0.
            int which = -index - 1;
            // The listener, if any, runs before the dialog closes.
            button.setOnClickListener(v -> {
                if (buttonListeners[index] != null) {
                    buttonListeners[index].onClick(this, which);
                }
                dismiss();
            });
            buttons[index] = button;
            buttonsLayout.addView(button, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, 36, index == 2 ? 1 : 0, Gravity.LEFT | Gravity.CENTER_VERTICAL));
        }
        // The button row is added only when at least one button has text, so a dialog without
        // buttons has no empty 52dp strip.
        if (buttonsLayout.getChildCount() > 0) {
            layout.addView(buttonsLayout, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 52));
        }
        setContentView(layout);
    }

    public static class AlertDialogBuilder {

        private final AlertDialog3 dialog;

        public AlertDialogBuilder(Context context) {
            this(context, 0);
        }

        public AlertDialogBuilder(Context context, int type) {
            dialog = new AlertDialog3(context, type);
        }

        public AlertDialogBuilder setTitle(String title) {
            dialog.title = title;
            dialog.update();
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            dialog.message = message;
            dialog.update();
            return this;
        }

        public AlertDialogBuilder setView(View view) {
            dialog.customView = view;
            dialog.update();
            return this;
        }

        public AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            return setButton(0, text, listener);
        }

        public AlertDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            return setButton(1, text, listener);
        }

        public AlertDialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            return setButton(2, text, listener);
        }

        /**
         * Index 0, 1 or 2 selects the positive, negative or neutral button. A null text leaves
         * that button out of the next build.
         */
        private AlertDialogBuilder setButton(int index, String text, DialogInterface.OnClickListener listener) {
            dialog.buttonTexts[index] = text;
            dialog.buttonListeners[index] = listener;
            dialog.update();
            return this;
        }

        public AlertDialog3 create() {
            return dialog;
        }

        /**
         * Showing the dialog for the first time runs onCreate and so the first build; later setter
         * calls then rebuild the content at once.
         */
        public AlertDialog3 show() {
            dialog.show();
            return dialog;
        }

        public Runnable getDismissRunnable() {
            return dialog::dismiss;
        }
    }
}
