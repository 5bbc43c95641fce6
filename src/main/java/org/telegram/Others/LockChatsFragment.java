/*
 * Shows a settings screen for locking chats behind the app passcode: a header, two switches, a
 * change-passcode row, an info text and a closing divider. updateRows gives each row its adapter
 * position once, in onFragmentCreate, and the adapter and click handler compare positions against
 * those fields. The switches and the change-passcode row all depend on one condition,
 * AppSettings.lockChatEnabled together with a non-empty SharedConfig.passcodeHash. When a passcode
 * exists, createView also covers the screen with a PasscodeOverlayView, which onBackPressed
 * dismisses.
 */
package org.telegram.Others;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.CombinedDrawable;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.PasscodeOverlayView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PasscodeActivity;

public class LockChatsFragment extends BaseFragment {

    /**
     * Created on every createView call, but attached to the drawer container only when a passcode
     * hash is set.
     */
    private PasscodeOverlayView lockView;

    private RecyclerListView listView;
    private LockChatsAdapter adapter;

    /**
     * Number of rows the adapter reports. updateRows sets it, and it is six with the current
     * layout.
     */
    private int rowCount;

    /**
     * Adapter positions of each row, filled in by updateRows. A value of -1 means the row is not
     * in the list, so no real position compares equal to it.
     */
    private int headerRow;
    private int enableLockRow;
    private int patternLockRow;
    private int spareRowOne;
    private int spareRowTwo;
    private int spareRowThree;
    private int changePasscodeRow;
    private int spareRowFour;
    private int spareRowFive;
    private int aboutRow;
    private int dividerRow;

    /**
     * Handles a tap by comparing the position with the row fields. Only the two switch rows reach
     * the rebuild of all fragments at the end, because every other branch returns first.
     */
    private void onItemClick(View view, int position) {
        if (position == enableLockRow) {
            // With no passcode hash the lock cannot take effect, so the tap opens passcode setup
            // instead of flipping the setting. Control still falls through to the rebuild.
            if (SharedConfig.passcodeHash.length() == 0) {
                presentFragment(new PasscodeActivity(1));
            } else {
                // Flips the stored setting, then redraws the switch with the same combined
                // condition used when binding, so it matches what a rebind would show.
                AppSettings.toggleLockChatEnabled();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.lockChatEnabled && SharedConfig.passcodeHash.length() != 0);
                }
            }
        } else if (position == patternLockRow) {
            // Same handling as the enable row. Both switches toggle the one
            // AppSettings.lockChatEnabled flag, so they display the same state.
            if (SharedConfig.passcodeHash.length() == 0) {
                presentFragment(new PasscodeActivity(1));
            } else {
                AppSettings.toggleLockChatEnabled();
                if (view instanceof TextCheckCell) {
                    ((TextCheckCell) view).setChecked(AppSettings.lockChatEnabled && SharedConfig.passcodeHash.length() != 0);
                }
            }
        } else if (position == changePasscodeRow) {
            // The row opens the passcode screen only while locking is on and a passcode exists.
            // Otherwise the view is disabled and nothing opens.
            if (AppSettings.lockChatEnabled && SharedConfig.passcodeHash.length() != 0) {
                // The tapped view is the change-passcode row, wherever the list is scrolled.
                view.setEnabled(true);
                presentFragment(new PasscodeActivity(1));
            } else {
                view.setEnabled(false);
            }
            // Rebinding this row reapplies its alpha from the current lock state. The return that
            // follows skips the rebuild of all fragments.
            adapter.notifyItemChanged(changePasscodeRow);
            return;
        } else if (position == spareRowOne) {
            // The spare rows hold -1, so these branches never match a real position; they end the
            // tap without side effects.
            return;
        } else if (position == spareRowTwo) {
            return;
        } else if (position == spareRowThree) {
            return;
        } else if (position == spareRowFour) {
            return;
        } else {
            // Taps on the header, about and divider rows land here and do nothing.
            return;
        }

        ((LaunchActivity) getParentActivity()).rebuildAllFragments(true);
    }

    /**
     * Assigns positions in display order by post-increment: header 0, enable 1, pattern 2, change
     * passcode 3, about 4, divider 5, leaving rowCount at 6. Reordering these lines reorders the
     * screen.
     */
    private void updateRows() {
        rowCount = 0;

        headerRow = rowCount++;

        enableLockRow = rowCount++;
        patternLockRow = rowCount++;
        changePasscodeRow = rowCount++;
        aboutRow = rowCount++;

        // Marks the unused rows absent. They take no position and do not add to rowCount.
        spareRowOne = -1;
        spareRowTwo = -1;
        spareRowThree = -1;
        spareRowFour = -1;
        spareRowFive = -1;

        dividerRow = rowCount++;
    }

    @Override
    public boolean onBackPressed() {
        // lockView stays null until createView runs, hence the check before dismissing the
        // overlay.
        if (lockView != null)
            lockView.dismiss();

        return super.onBackPressed();
    }

    @Override
    public View createView(Context context) {
        lockView = new PasscodeOverlayView(context);
        // The overlay is added to the drawer container rather than to this fragment's own view,
        // and it is shown only when a passcode hash exists.
        if (SharedConfig.passcodeHash.length() > 0) {
            parentLayout.getDrawerLayoutContainer().addView(lockView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
            lockView.show();
        }

        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("LockChats", R.string.LockChat));

        // On tablets the action bar is told not to reserve space for the status bar.
        if (AndroidUtilities.isTablet()) {
            actionBar.setOccupyStatusBar(false);
        }
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Id -1 comes from the back button image set above, and it closes this screen.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        adapter = new LockChatsAdapter(context);

        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new RecyclerListView(context);
        listView.setVerticalScrollBarEnabled(false);
        // Predictive item animations are turned off here, along with the item animator and layout
        // animation below, so row rebinds such as notifyItemChanged apply without animation.
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        listView.setGlowColor(Theme.getColor("avatar_backgroundActionBarBlue"));
        listView.setAdapter(adapter);
        listView.setItemAnimator(null);
        listView.setLayoutAnimation(null);
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT));
        // The positions passed here are adapter positions, which onItemClick checks against the
        // row fields.
        listView.setOnItemClickListener((view, position) -> onItemClick(view, position));

        return fragmentView;
    }

    @Override
    public boolean onFragmentCreate() {
        super.onFragmentCreate();
        // Row positions must exist before the adapter is asked for its count, so they are computed
        // when the fragment is created.
        updateRows();
        return true;
    }

    /**
     * Maps each row position to a cell type. It binds text and checked state from AppSettings and
     * SharedConfig on every bind, so a rebind reflects the current settings.
     */
    private class LockChatsAdapter extends RecyclerListView.SelectionAdapter {

        private Context context;

        private LockChatsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            // 100 matches no row, so the change-passcode row stays disabled while locking is off
            return position == enableLockRow
                    || position == patternLockRow
                    || position == ((AppSettings.lockChatEnabled && SharedConfig.passcodeHash.length() != 0) ? changePasscodeRow : 100)
                    || position == spareRowOne
                    || position == spareRowTwo
                    || position == spareRowFour
                    || position == spareRowFive
                    || position == spareRowThree;
        }

        @Override
        public int getItemCount() {
            return rowCount;
        }

        @Override
        public int getItemViewType(int position) {
            // View types are 1 header, 2 switch, 3 settings text, 4 info text and 5 divider. With
            // the current rows every position matches one of these; for example, position 3
            // (change passcode) returns 3.
            if (position == headerRow) {
                return 1;
            } else if (position == enableLockRow
                    || position == patternLockRow
                    || position == spareRowOne
                    || position == spareRowTwo
                    || position == spareRowThree
                    || position == spareRowFour) {
                return 2;
            } else if (position == spareRowFive
                    || position == changePasscodeRow) {
                return 3;
            } else if (position == aboutRow) {
                return 4;
            } else if (position == dividerRow) {
                return 5;
            }
            return 6;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Cells are cast by view type, so each row's type here must agree with getItemViewType
            // and with the cell built in onCreateViewHolder.
            switch (holder.getItemViewType()) {
                case 1:
                    HeaderCell headerCell = (HeaderCell) holder.itemView;
                    if (position == headerRow) {
                        headerCell.setText(LocaleController.getString("Settings", R.string.Settings));
                    }
                    break;
                case 2:
                    TextCheckCell textCheckCell = (TextCheckCell) holder.itemView;
                    if (position == enableLockRow) {
                        // Both switches show lockChatEnabled only when a passcode hash is set, so
                        // with no passcode they appear off even if the flag is true. The last
                        // argument differs between the two rows.
                        textCheckCell.setTextAndCheck(LocaleController.getString("EnableLockChat", R.string.EnableLockChat), AppSettings.lockChatEnabled && SharedConfig.passcodeHash.length() != 0, false);
                    } else if (position == patternLockRow) {
                        textCheckCell.setTextAndCheck(LocaleController.getString("PatternLock", R.string.PatternLock), AppSettings.lockChatEnabled && SharedConfig.passcodeHash.length() != 0, true);
                    } else if (position == spareRowOne) {

                    } else if (position == spareRowTwo) {

                    } else if (position == spareRowThree) {

                    } else if (position == spareRowFour) {

                    }
                    break;
                case 3:
                    TextSettingsCell textSettingsCell = (TextSettingsCell) holder.itemView;
                    if (position == spareRowFive) {

                    } else if (position == changePasscodeRow) {
                        textSettingsCell.setText(LocaleController.getString("ChangePasscodeOrPattern", R.string.ChangePasscodeOrPattern), false);
                        // Drawn at 30% opacity while locking is off or no passcode is set,
                        // matching the disabled state reported by isEnabled.
                        textSettingsCell.setAlpha(AppSettings.lockChatEnabled && SharedConfig.passcodeHash.length() != 0 ? 1.0f : 0.3f);
                    }
                    break;
                case 4:
                    TextInfoCell textInfoCell = (TextInfoCell) holder.itemView;
                    if (position == aboutRow) {
                        textInfoCell.setText(LocaleController.getString("LockChatsAbout", R.string.LockChatsAbout));
                    }
                    break;
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each view type gets its own cell and background here. The shared layout params below
            // make every cell match the list width and wrap its content height.
            View view = null;
            switch (viewType) {
                case 1:
                    view = new HeaderCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 2:
                    view = new TextCheckCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 3:
                    view = new TextSettingsCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 4:
                    view = new TextInfoCell(context);
                    view.setBackgroundDrawable(Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow"));
                    break;
                case 5:
                    view = new ShadowSectionCell(context);
                    Drawable drawable = Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow");
                    // The divider draws the gray window color behind the shadow drawable, and
                    // setFullsize stretches it to the full cell.
                    CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.getColor("windowBackgroundGray")), drawable);
                    combinedDrawable.setFullsize(true);
                    view.setBackgroundDrawable(combinedDrawable);
                    break;
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }
    }
}
