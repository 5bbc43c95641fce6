/*
 * Builds a full-cover panel with a title, a password field, a hidden error line and an OK button,
 * all hidden until show. show resets the field to the configured passcode type, makes the panel
 * visible above its siblings and focuses the field; OK or the keyboard's done action checks the
 * entry through SharedConfig.checkPasscode. A match dismisses the panel, which hides the keyboard
 * and removes it from its parent.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.Theme;

/** Covers its parent and asks for the app passcode; the right one takes it away. */
public class PasscodeOverlayView extends FrameLayout {

    private final EditText passcodeField;
    private final TextView errorView;

    public PasscodeOverlayView(Context context) {
        super(context);
        setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        // takes every touch, so the screen below can't be used while it shows
        setClickable(true);
        // Hidden until show is called.
        setVisibility(GONE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // A 260 dp column centred over the panel.
        addView(layout, LayoutHelper.createFrame(260, LayoutHelper.WRAP_CONTENT, Gravity.CENTER));

        TextView titleView = new TextView(context);
        titleView.setText(LocaleController.getString("EnterPasscode", R.string.EnterPasscode));
        titleView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        layout.addView(titleView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT));

        passcodeField = new EditText(context);
        passcodeField.setGravity(Gravity.CENTER);
        passcodeField.setSingleLine(true);
        passcodeField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Returning true consumes the done action, so the keyboard does not handle it further.
        passcodeField.setOnEditorActionListener((v, actionId, event) -> {
            checkPasscode();
            return true;
        });
        layout.addView(passcodeField, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 16, 0, 0));

        errorView = new TextView(context);
        errorView.setText(LocaleController.getString("WrongPasscode", R.string.WrongPasscode));
        errorView.setTextColor(Theme.getColor("dialogTextRed2"));
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        errorView.setVisibility(GONE);
        layout.addView(errorView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 8, 0, 0));

        TextView okButton = new TextView(context);
        okButton.setText(LocaleController.getString("OK", R.string.OK));
        okButton.setTextColor(Theme.getColor("dialogTextBlue2"));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        okButton.setGravity(Gravity.CENTER);
        okButton.setBackground(Theme.createSelectorDrawable(Theme.getColor("player_actionBarSelector"), 0));
        okButton.setOnClickListener(v -> checkPasscode());
        layout.addView(okButton, LayoutHelper.createLinear(120, 44, Gravity.CENTER_HORIZONTAL, 0, 16, 0, 0));
    }

    private void checkPasscode() {
        // The entered text is passed as typed, including an empty string.
        if (SharedConfig.checkPasscode(passcodeField.getText().toString())) {
            dismiss();
        } else {
            // A wrong entry clears the field and shows the error, which stays until the next show.
            passcodeField.setText("");
            errorView.setVisibility(VISIBLE);
        }
    }

    public void show() {
        // passcodeType 0 selects a numeric password keyboard, any other value a text password one.
        passcodeField.setInputType(SharedConfig.passcodeType == 0
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Each show starts with an empty field and no error.
        passcodeField.setText("");
        errorView.setVisibility(GONE);
        setVisibility(VISIBLE);
        // Draws the panel above the other children of its parent.
        bringToFront();
        passcodeField.requestFocus();
    }

    public void dismiss() {
        AndroidUtilities.hideKeyboard(passcodeField);
        setVisibility(GONE);
        // Once removed, the panel must be added to a parent again before show can display it.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void destroy() {
        // Destroying does no more than dismiss.
        dismiss();
    }

    public void onBackPressed() {
        dismiss();
    }
}
