/*
 * Settings screen where the user picks one voice changer effect and tunes two of them.
 * onFragmentCreate gives each visible row a list position and counts the rows; the adapter and the
 * click listener both compare positions against these fields, so a row set to -1 is never shown or
 * matched. Tapping an effect row records its type through AppSettings and redraws the list so the
 * checked row follows the stored type. The speed and modulation rows also open a bottom-sheet
 * picker whose saved value refreshes one row after a delay. The reset item in the action bar asks
 * for confirmation, sets the type back to 0 and rebuilds every fragment of the parent
 * LaunchActivity.
 */
package org.telegram.Others;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.Others.Cells.TextValueCell;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog2;
import org.telegram.ui.ActionBar.AlertDialog3;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.RadioOptionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.NumberPicker;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

public class VoiceChangerSettings extends BaseFragment {

    private RecyclerListView       recyclerView;
    private VoiceChangerAdapter    adapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Number of visible rows. It is rebuilt by onFragmentCreate and returned by the adapter as its item
     * count.
     */
    private int itemCount;

    /**
     * Position of each row in the list, or -1 when the row is hidden, set only in
     * onFragmentCreate. With the current layout normal is 0, robotic 1, alien 2, hoarse 3,
     * modulation 4 and description 5, so itemCount ends at 6.
     */
    private int normalRow;
    private int speedRow;
    private int roboticRow;
    private int alienRow;
    private int hoarseRow;
    private int modulationRow;
    private int childRow;
    private int mouseRow;
    private int descriptionRow;

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("VoiceChanger", R.string.VoiceChanger));

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(final int id) {
                // Only id -1 closes the screen; this listener ignores every other id.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        // The reset item handles its clicks with its own listener, which opens the confirmation
        // dialog.
        actionBar.createMenu().addItem(1, R.drawable.msg_reset).setOnClickListener(this::onResetButtonClick);

        fragmentView = new FrameLayout(context);

        fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        FrameLayout    frameLayout =  (FrameLayout) fragmentView;

        this.adapter = new VoiceChangerAdapter(context);

        this.recyclerView = new RecyclerListView(context);
        this.recyclerView.setAdapter(this.adapter);

        this.mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.mLayoutManager);
                frameLayout.addView(this.recyclerView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));

        this.recyclerView.setOnItemClickListener(new RecyclerListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row is matched by its position rather than by a fixed index, so hidden rows
                // (-1) never match and reordering onFragmentCreate needs no change here. The number
                // passed for each row has to match the number that onBindViewHolder checks for
                // that row.
                if (position == normalRow) {
                    AppSettings.setVoiceChangerType(0);
                } else if (position == speedRow) {
                    AppSettings.setVoiceChangerType(1);
                    // The speed and modulation rows select their effect at once and then open a
                    // picker, so closing the picker without choosing still leaves the new type
                    // stored.
                    showSpeedDialog(context);
                } else if (position == roboticRow) {
                    AppSettings.setVoiceChangerType(2);
                } else if (position == alienRow) {
                    AppSettings.setVoiceChangerType(3);
                } else if (position == hoarseRow) {
                    AppSettings.setVoiceChangerType(4);
                } else if (position == modulationRow) {
                    AppSettings.setVoiceChangerType(5);
                    showModulationDialog(context);
                } else if (position == childRow) {
                    AppSettings.setVoiceChangerType(6);
                } else if (position == mouseRow) {
                    AppSettings.setVoiceChangerType(7);
                }

                // Rebinds every row so the check marks and highlights follow the new type. A tap
                // on the description row matches no branch and only causes this rebind.
                adapter.notifyDataSetChanged();
            }
        });

        return fragmentView;
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();

        // Counting restarts at 0, so each call lays out the rows from the top again.
        this.itemCount = 0;

        // The speed, child and mouse rows are hidden (-1).
        this.normalRow = this.itemCount++;
        this.speedRow = -1;
        this.roboticRow = this.itemCount++;
        this.alienRow = this.itemCount++;
        this.hoarseRow = this.itemCount++;
        this.modulationRow = this.itemCount++;
        this.childRow = -1;
        this.mouseRow = -1;
        this.descriptionRow = this.itemCount++;

        return true;
    }

    private void onResetButtonClick(View view) {
        showResetDialog();
    }

    /**
     * Runs from the dialog's positive button. Only the voice changer type is reset; the stored
     * transpose and speed values stay as they are. The cast requires the parent activity to be a
     * LaunchActivity.
     */
    private void onResetConfirmed(final DialogInterface dialog, final int which) {
        // The type is written only when it differs from 0, so a second reset in a row writes
        // nothing.
        if (AppSettings.voiceChangerType != 0) {
            AppSettings.setVoiceChangerType(0);
        }

        ((LaunchActivity) this.getParentActivity()).rebuildAllFragments(true);
    }

    /**
     * Rebinds only the modulation row so its value text shows the saved transpose.
     */
    private void refreshModulationRow() {
        this.adapter.notifyItemChanged(this.modulationRow);
    }

    /**
     * Stores the picker's current value, which lies between 0 and 12, as the transpose. The row
     * refresh is posted with a 500 ms delay, so it runs after the dismiss call below.
     */
    private void onModulationSaved(final NumberPicker numberPicker, final AlertDialog2.BottomSheetBuilder builder, final View view) {
        AppSettings.setVoiceChangerTranspose(numberPicker.getValue());

        AndroidUtilities.runOnUIThread(() -> VoiceChangerSettings.this.refreshModulationRow(), 500L);
        builder.create().dismiss();
    }

    private void refreshSpeedRow() {
        this.adapter.notifyItemChanged(this.speedRow);
    }

    /**
     * The tapped option's tag is its index into values, so the third option (tag 2) stores 3,
     * which the speed row shows as HighThin. The cast of getTag to Integer relies on
     * showSpeedDialog setting an int tag on every option.
     */
    private void onSpeedSelected(final ArrayList<Integer> values, final AlertDialog2.BottomSheetBuilder builder, final View view) {
        AppSettings.setRecordSpeedThickOrThin(values.get((Integer) view.getTag()));

        AndroidUtilities.runOnUIThread(() -> VoiceChangerSettings.this.refreshSpeedRow(), 500L);
        builder.getDismissRunnable().run();
    }

    /**
     * Returns without showing anything when the fragment has no parent activity, because the
     * builder needs that activity.
     */
    private void showResetDialog() {
        if (this.getParentActivity() == null) {
            return;
        }

        final Activity activity = this.getParentActivity();
        AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(activity);
        builder.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
        builder.setMessage(LocaleController.getString("AreYouSureToReset", R.string.AreYouSureToReset));
        // Only the positive button resets; the negative button just dismisses the dialog.
        builder.setPositiveButton(LocaleController.getString("Ok", R.string.OK), (dialog, which) -> onResetConfirmed(dialog, which));
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialog, which) -> dialog.dismiss());

        builder.show();
    }

    /**
     * Builds a bottom sheet with a header, a number picker limited to 0 through 12 and a Save text
     * that acts as the button. The picker starts at the stored transpose cast to int, and nothing
     * is stored until Save is tapped.
     */
    private void showModulationDialog(final Context context) {
        if (this.getParentActivity() == null) {
            return;
        }

        AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout);

        HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("Modulation", R.string.Modulation));
        frameLayout.addView(headerCell);

        NumberPicker numberPicker = new NumberPicker(context);
        numberPicker.setGravity(Gravity.CENTER_HORIZONTAL);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(12);
        numberPicker.setValue((int) AppSettings.voiceChangerTranspose);

        TextView saveView = new TextView(context);
        saveView.setEnabled(true);
        saveView.setTextColor(Theme.getColor("dialogTextBlue2"));
        saveView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        saveView.setAllCaps(true);
        saveView.setGravity(Gravity.CENTER_HORIZONTAL);
        saveView.setText(LocaleController.getString("Save", R.string.Save));

        linearLayout.addView(numberPicker, LayoutHelper.createLinear(100, LayoutHelper.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        linearLayout.addView(saveView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.BOTTOM, 0, 20, 0, 20));

        // The listener captures this picker and this builder, so onModulationSaved reads its value
        // from the sheet that is open.
        saveView.setOnClickListener((view) -> VoiceChangerSettings.this.onModulationSaved(numberPicker, builder, view));

        builder.setCustomView(linearLayout);

        this.showDialog(builder.create());
    }

    /**
     * Offers four speed options. titles and values are parallel lists, so index i in one matches
     * index i in the other, and the stored value runs from 1 to 4 rather than being the index.
     */
    private void showSpeedDialog(final Context context) {
        if (this.getParentActivity() == null) {
            return;
        }

        ArrayList<String> titles = new ArrayList<>();
        ArrayList<Integer> values = new ArrayList<>();

        titles.add(LocaleController.getString("VeryLowVeryThick", R.string.VeryLowVeryThick));
        values.add(1);

        titles.add(LocaleController.getString("LowThick", R.string.LowThick));
        values.add(2);

        titles.add(LocaleController.getString("HighThin", R.string.HighThin));
        values.add(3);

        titles.add(LocaleController.getString("VeryHighVeryThin", R.string.VeryHighVeryThin));
        values.add(4);

        AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        FrameLayout frameLayout = new FrameLayout(context);
        linearLayout.addView(frameLayout);

        HeaderCell headerCell = new HeaderCell(context, "dialogTextBlue2", 23, 15, false);
        headerCell.setHeight(47);
        headerCell.setText(LocaleController.getString("FasterOrSlower", R.string.FasterOrSlower));
        frameLayout.addView(headerCell);

        for (int i = 0; i < titles.size(); ++i) {
            RadioOptionCell radioOptionCell = new RadioOptionCell(context);
            radioOptionCell.setPadding(AndroidUtilities.dp(4.0F), 0, AndroidUtilities.dp(4.0F), 0);
            // The tag holds the index, not the value; onSpeedSelected maps it back through values.
            radioOptionCell.setTag(i);
            radioOptionCell.setColors(Theme.getColor("radioBackground"), Theme.getColor("dialogRadioBackgroundChecked"));
            // An option starts checked only when its value equals the stored one, so a stored
            // value outside 1 to 4 leaves every option unchecked.
            radioOptionCell.setTextAndChecked(titles.get(i), AppSettings.recordSpeedThickOrThin == values.get(i));
            linearLayout.addView(radioOptionCell);

            radioOptionCell.setOnClickListener((view) -> VoiceChangerSettings.this.onSpeedSelected(values, builder, view));
        }

        builder.setCustomView(linearLayout);
        this.showDialog(builder.create());
    }

    /**
     * Adapter whose count and view types come from the outer fragment's row fields; it keeps no
     * row state of its own.
     */
    private class VoiceChangerAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        public VoiceChangerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Every row reports itself as enabled, the description row included.
            return true;
        }

        @Override
        public int getItemCount() {
            return VoiceChangerSettings.this.itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // On/off effect rows map to type 0, rows that show a value map to 1 and the
            // description maps to 2. Hidden rows hold -1, which no position equals, so their
            // checks never match. Any other position gets 3, which onCreateViewHolder builds as an
            // unstyled TextValueCell and onBindViewHolder leaves unbound. With the current layout,
            // position 4 gives 1 and position 5 gives 2.
            if (position == VoiceChangerSettings.this.normalRow
                    || position == VoiceChangerSettings.this.roboticRow
                    || position == VoiceChangerSettings.this.alienRow
                    || position == VoiceChangerSettings.this.hoarseRow
                    || position == VoiceChangerSettings.this.childRow
                    || position == VoiceChangerSettings.this.mouseRow) {
                return 0;
            } else if (position == VoiceChangerSettings.this.speedRow
                    || position == VoiceChangerSettings.this.modulationRow){
                return 1;
            } else if (position == VoiceChangerSettings.this.descriptionRow) {
                return 2;
            }
            return 3;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Branches on the view type first and then on the position, so each cast matches the
            // cell that onCreateViewHolder made for that type.
            switch(holder.getItemViewType()) {
                case 0: {
                    TextCheckCell textCheckCell = (TextCheckCell)holder.itemView;
                    if (position == VoiceChangerSettings.this.normalRow) {
                        // A row is checked when the stored type equals the number the click
                        // listener writes for that row, such as 2 for robotic.
                        textCheckCell.setTextAndCheck(LocaleController.getString("Normall", R.string.Normall), AppSettings.voiceChangerType == 0, true);
                    } else if (position == VoiceChangerSettings.this.roboticRow) {
                        textCheckCell.setTextAndCheck(LocaleController.getString("Robotic", R.string.Robotic), AppSettings.voiceChangerType == 2, true);
                    } else if (position == VoiceChangerSettings.this.alienRow) {
                        textCheckCell.setTextAndCheck(LocaleController.getString("Alien", R.string.Alien), AppSettings.voiceChangerType == 3, true);
                    } else if (position == VoiceChangerSettings.this.hoarseRow) {
                        textCheckCell.setTextAndCheck(LocaleController.getString("Hoarse", R.string.Hoarse), AppSettings.voiceChangerType == 4, true);
                    } else if (position == VoiceChangerSettings.this.childRow) {
                        textCheckCell.setTextAndCheck(LocaleController.getString("Child", R.string.Child), AppSettings.voiceChangerType == 6, true);
                    } else if (position == VoiceChangerSettings.this.mouseRow) {
                        textCheckCell.setTextAndCheck(LocaleController.getString("Mouse", R.string.Mouse), AppSettings.voiceChangerType == 7, false);
                    }
                    break;
                }

                case 1: {
                    TextValueCell textValueCell = (TextValueCell)holder.itemView;
                    if (position == VoiceChangerSettings.this.speedRow) {
                        String value;

                        // Stored values 1, 2 and 4 have their own labels; 3 and any other value
                        // fall to the default and show HighThin, the label of option 3 in the
                        // speed dialog.
                        switch ((int) AppSettings.recordSpeedThickOrThin) {
                            case 1:
                                value = LocaleController.getString("VeryLowVeryThick", R.string.VeryLowVeryThick);
                                break;
                            case 2:
                                value = LocaleController.getString("LowThick", R.string.LowThick);
                                break;
                            case 4:
                                value = LocaleController.getString("VeryHighVeryThin", R.string.VeryHighVeryThin);
                                break;
                            default:
                                value = LocaleController.getString("HighThin", R.string.HighThin);
                                break;
                        }

                        // The last argument highlights the row only while its effect type, 1 here,
                        // is selected; the modulation row below does the same for type 5.
                        textValueCell.setTextAndValue(LocaleController.getString("FasterOrSlower", R.string.FasterOrSlower), value, true, AppSettings.voiceChangerType == 1);
                    } else if (position == VoiceChangerSettings.this.modulationRow) {
                        textValueCell.setTextAndValue(LocaleController.getString("Modulation", R.string.Modulation), String.valueOf(AppSettings.voiceChangerTranspose), true, AppSettings.voiceChangerType == 5);
                    }

                    return;
                }

                case 2: {
                    TextInfoCell textInfoCell = (TextInfoCell)holder.itemView;
                    if (position == VoiceChangerSettings.this.descriptionRow) {
                        textInfoCell.setText(LocaleController.getString("VoiceChangerDescInfo", R.string.VoiceChangerDescInfo));
                    }

                    return;
                }

                default: {
                    return;
                }
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Creates the cell for the type that getItemViewType returned. Types 0 and 1 get a
            // white background, and the description gets a grey divider drawable.
            switch (viewType) {
                case 0: {
                    view = new TextCheckCell(this.context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                }

                case 1: {
                    view = new TextValueCell(this.context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                }

                case 2: {
                    view = new TextInfoCell(this.context);
                    view.setBackgroundDrawable(Theme.getThemedDrawable(this.context, R.drawable.greydivider, "windowBackgroundGrayShadow"));
                    break;
                }

                // Type 3, and any other unknown type, gets a TextValueCell with no background
                // color.
                default: {
                    view = new TextValueCell(this.context);
                    break;
                }
            }

            return new RecyclerListView.Holder(view);
        }
    }
}
