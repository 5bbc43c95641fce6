package org.telegram.ui;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.LayoutHelper;

/** Type 0: passcode settings; type 1: sets a new passcode of the given type; type 2: asks for the passcode, then opens the settings. */
public class PasscodeActivity extends BaseFragment {

    /**
     * 0 shows the settings rows, 1 sets a new passcode, and 2 asks for the passcode before opening
     * the settings.
     */
    private final int type;
    /**
     * 0 gives a numeric password field. Any other value gives a text password field.
     */
    private final int passcodeType;
    private TextCheckCell enableCell;
    private TextSettingsCell changeCell;

    public PasscodeActivity(int type) {
        // With no passcode type given, type 0 (numeric) is used.
        this(type, 0);
    }

    public PasscodeActivity(int type, int passcodeType) {
        this.type = type;
        this.passcodeType = passcodeType;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("Passcode", R.string.Passcode));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        fragmentView = layout;
        if (type == 0) {
            layout.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
            enableCell = new TextCheckCell(context);
            enableCell.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
            enableCell.setOnClickListener(v -> {
                // An empty hash means no passcode is set, so a tap opens the set screen (type 1).
                // Otherwise the tap clears the hash and saves, which turns the passcode off.
                if (SharedConfig.passcodeHash.length() == 0) {
                    presentFragment(new PasscodeActivity(1));
                } else {
                    SharedConfig.passcodeHash = "";
                    SharedConfig.saveConfig();
                    updateRows();
                }
            });
            layout.addView(enableCell);
            changeCell = new TextSettingsCell(context);
            changeCell.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
            changeCell.setOnClickListener(v -> {
                // Change only acts while a passcode is set, which is also why updateRows dims this
                // row when none is. The current passcodeType is passed so the set screen opens
                // with the matching keyboard.
                if (SharedConfig.passcodeHash.length() != 0) {
                    presentFragment(new PasscodeActivity(1, SharedConfig.passcodeType));
                }
            });
            layout.addView(changeCell);
            // The rows are filled only after both cells exist, because updateRows touches both.
            updateRows();
            return fragmentView;
        }

        layout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(AndroidUtilities.dp(40), AndroidUtilities.dp(40), AndroidUtilities.dp(40), 0);
        TextView titleView = new TextView(context);
        titleView.setText(LocaleController.getString("EnterPasscode", R.string.EnterPasscode));
        titleView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        layout.addView(titleView);
        EditText passcodeField = new EditText(context);
        passcodeField.setGravity(Gravity.CENTER);
        passcodeField.setSingleLine(true);
        passcodeField.setInputType(passcodeType == 0
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passcodeField, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 16, 0, 0));
        TextView errorView = new TextView(context);
        errorView.setText(LocaleController.getString("WrongPasscode", R.string.WrongPasscode));
        errorView.setTextColor(Theme.getColor("dialogTextRed2"));
        errorView.setVisibility(View.GONE);
        layout.addView(errorView, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 8, 0, 0));
        TextView doneButton = new TextView(context);
        doneButton.setText(type == 1 ? LocaleController.getString("Set", R.string.Set) : LocaleController.getString("OK", R.string.OK));
        doneButton.setTextColor(Theme.getColor("dialogTextBlue2"));
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        doneButton.setGravity(Gravity.CENTER);
        doneButton.setBackground(Theme.createSelectorDrawable(Theme.getColor("player_actionBarSelector"), 0));
        doneButton.setOnClickListener(v -> {
            String passcode = passcodeField.getText().toString();
            // In type 1 an empty entry does nothing, and the screen stays open.
            if (type == 1 && passcode.length() != 0) {
                SharedConfig.setPasscode(passcode, passcodeType);
                AndroidUtilities.hideKeyboard(passcodeField);
                finishFragment();
            } else if (type == 2 && SharedConfig.checkPasscode(passcode)) {
                AndroidUtilities.hideKeyboard(passcodeField);
                presentFragment(new PasscodeActivity(0), true);
            } else if (type == 2) {
                // A wrong passcode clears the field and shows the error. The error stays visible
                // through later tries.
                passcodeField.setText("");
                errorView.setVisibility(View.VISIBLE);
            }
        });
        layout.addView(doneButton, LayoutHelper.createLinear(120, 44, Gravity.CENTER_HORIZONTAL, 0, 16, 0, 0));
        return fragmentView;
    }

    private void updateRows() {
        boolean set = SharedConfig.passcodeHash.length() != 0;
        enableCell.setTextAndCheck(LocaleController.getString("Passcode", R.string.Passcode), set, true);
        changeCell.setText(LocaleController.getString("ChangePasscodeOrPattern", R.string.ChangePasscodeOrPattern), false);
        // At 0.3 alpha the change row looks disabled whenever no passcode is set, matching the
        // check in its click handler.
        changeCell.setAlpha(set ? 1.0f : 0.3f);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only type 0 builds these cells. Refreshing them on resume shows a passcode just set on a
        // type 1 screen as on.
        if (enableCell != null) {
            updateRows();
        }
    }
}
