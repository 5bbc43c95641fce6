/*
 * Shows a settings list of main-page icons in a RecyclerListView, where tapping a row flips a
 * visibility flag in AppSettings, redraws that row dimmed or full, and rebuilds the
 * LaunchActivity's fragments. Row order lives in the integer position fields, which
 * updatePositions fills before createView builds the adapter. The click handler, the adapter's
 * binding and the drag callback all compare adapter positions against those same fields, so any
 * row change must go through updatePositions. The info menu button adds or removes a text row at
 * the top. The reset button confirms through a dialog and then sets the listed flags back to fixed
 * values.
 */
package org.telegram.Others;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.AlertDialog3;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Components.CombinedDrawable;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

public class MainPageIconsFragment extends BaseFragment {
    private MainPageIconsAdapter adapter;
    private RecyclerListView recyclerView;
    /**
     * Adapter indices written by updatePositions; infoPosition is -1 while the info row is hidden,
     * and itemCount is the total row count returned by getItemCount.
     */
    private int firstDividerPosition, secondDividerPosition, moreButtonPosition,
        itemCount, lastDividerPosition, infoPosition;
    /**
     * categoryPosition, timelinePosition and filePosition are set to -1 in updatePositions, so no
     * real row index matches them and their branches below are never reached.
     */
    private int proxyPosition, lockPosition, categoryPosition, profilePosition,
        timelinePosition, searchPosition,
        profileSettingsPosition, archivedPosition, downloadPosition, filePosition;
    /**
     * Flipped only by onInfoClick and read by updatePositions to decide whether index 0 is the
     * info text row.
     */
    private boolean infoShown;

    @Override
    public View createView(final Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("MainPageIcons", R.string.MainPageIcons));
        if (AndroidUtilities.isTablet()) {
            actionBar.setOccupyStatusBar(false);
        }

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only id -1 is handled here; the reset and info items get their own click
                // listeners directly on the views returned by addItem.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        ActionBarMenu menu = actionBar.createMenu();
        FrameLayout layout = menu.addItem(2, R.drawable.menu_info);
        menu.addItem(1, R.drawable.msg_reset).setOnClickListener(this::onResetClick);
        layout.setOnClickListener(this::onInfoClick);

        adapter = new MainPageIconsAdapter(context);

        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        recyclerView = new RecyclerListView(context);
        recyclerView.setVerticalScrollBarEnabled(false);
        // Predictive animations are off and the item animator is null, so the notify calls in this
        // class redraw rows in place instead of animating them.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        recyclerView.setGlowColor(Theme.getColor("avatar_backgroundActionBarBlue"));
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);

        // ItemReorderCallback allows vertical drags only; ItemTouchHelper.Callback starts a drag
        // on long press by default.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemReorderCallback());
        itemTouchHelper.attachToRecyclerView(recyclerView);

        frameLayout.addView(recyclerView, LayoutHelper.createFrame(
            LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.TOP | Gravity.LEFT
        ));

        View shadow = new View(context);
        shadow.setBackgroundResource(R.drawable.header_shadow_reverse);
        // The 48dp bottom margin lifts the 3dp shadow by 48dp and this translation moves it back
        // down by 48dp, so it ends up flush with the bottom edge.
        shadow.setTranslationY(AndroidUtilities.dp(48));
        frameLayout.addView(shadow, LayoutHelper.createFrame(
            LayoutHelper.MATCH_PARENT, 3f, Gravity.BOTTOM | Gravity.LEFT, 0f, 0f, 0f, 48f
        ));

        recyclerView.setOnItemClickListener(this::onItemClick);

        return fragmentView;
    }

    /**
     * Each branch flips one AppSettings flag and picks the refresh for that row; a position that
     * matches no branch, such as a divider, the info row or the more button, only triggers the
     * fragment rebuild.
     */
    private void onItemClick(View view, int position) {
        Runnable callback;

        if (position == proxyPosition) {
            AppSettings.toggleMainPageIconsProxyIcon();
            callback = () -> refreshProxy();
        } else if (position == lockPosition) {
            AppSettings.toggleMainPageIconsLockAppIcon();
            callback = () -> refreshLock();
        } else if (position == categoryPosition) {
            AppSettings.toggleMainPageIconsSelectCategory();
            callback = () -> refreshCategory();
        } else if (position == searchPosition) {
            AppSettings.toggleMainPageIconsSearchIcon();
            callback = () -> refreshSearch();
        } else if (position == profilePosition) {
            AppSettings.toggleMainPageIconsMainYourProfile();
            callback = () -> refreshProfile();
        } else if (position == profileSettingsPosition) {
            AppSettings.toggleMainPageIconsYourProfile();
            callback = () -> refreshProfileSettings();
        } else if (position == archivedPosition) {
            AppSettings.toggleMainPageIconsArchivedChatsIcon();
            callback = () -> refreshArchived();
        } else if (position == timelinePosition) {
            AppSettings.toggleMainPageIconsTimeLine();
            callback = () -> refreshTimeline();
        } else if (position == downloadPosition) {
            AppSettings.toggleMainPageIconsDownloadManager();
            callback = () -> refreshDownload();
        } else if (position == filePosition) {
            AppSettings.toggleMainPageIconsFileManager();
            callback = () -> refreshFileManager();
        } else {
            ((LaunchActivity) getParentActivity()).rebuildAllFragments(false);
            return;
        }

        // The row refresh is handed to AndroidUtilities.runOnUIThread, and the fragment rebuild
        // runs straight after in this same call.
        AndroidUtilities.runOnUIThread(callback);
        ((LaunchActivity) getParentActivity()).rebuildAllFragments(false);
    }

    private void onResetClick(View view) {
        showResetDialog();
    }

    /**
     * The notify call comes before updatePositions because removal has to use the old
     * infoPosition; afterwards it becomes -1. For example, hiding the info moves proxyPosition
     * from 2 to 1, and itemCount drops from 12 to 11.
     */
    private void onInfoClick(View view) {
        if (infoShown) {
            adapter.notifyItemRemoved(infoPosition);
            infoShown = false;
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        } else {
            // Index 0 is where updatePositions places the info row when infoShown is true.
            adapter.notifyItemInserted(0);
            infoShown = true;
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }

        updatePositions();
    }

    /**
     * These refresh methods read the position field when they run, so they rebind the row wherever
     * updatePositions last placed it.
     */
    private void refreshProxy() {
        adapter.notifyItemChanged(proxyPosition);
    }

    private void refreshLock() {
        adapter.notifyItemChanged(lockPosition);
    }

    private void refreshCategory() {
        adapter.notifyItemChanged(categoryPosition);
    }

    private void refreshSearch() {
        adapter.notifyItemChanged(searchPosition);
    }

    private void refreshProfile() {
        adapter.notifyItemChanged(profilePosition);
    }

    private void refreshProfileSettings() {
        adapter.notifyItemChanged(profileSettingsPosition);
    }

    private void refreshArchived() {
        adapter.notifyItemChanged(archivedPosition);
    }

    private void refreshTimeline() {
        adapter.notifyItemChanged(timelinePosition);
    }

    private void refreshDownload() {
        adapter.notifyItemChanged(downloadPosition);
    }

    private void refreshFileManager() {
        adapter.notifyItemChanged(filePosition);
    }

    // Restores the default visibility of the main page icons.
    private void resetSettings(DialogInterface dialog, int which) {
        // The AppSettings calls used here flip a flag rather than set it, so each one is guarded
        // and only runs when the flag differs from its target. Proxy, lock, search, profile
        // settings, archived and download end up true. The category, timeline and file manager
        // flags are left unchanged.
        if (!AppSettings.mainPageIconsProxyIcon) {
            AppSettings.toggleMainPageIconsProxyIcon();
        }

        if (!AppSettings.mainPageIconsLockAppIcon) {
            AppSettings.toggleMainPageIconsLockAppIcon();
        }

        if (!AppSettings.mainPageIconsSearchIcon) {
            AppSettings.toggleMainPageIconsSearchIcon();
        }

        // This flag is the reverse of the others: it is flipped only when it is true, so a reset
        // leaves the main profile icon off.
        if (AppSettings.mainPageIconsMainYourProfile) {
            AppSettings.toggleMainPageIconsMainYourProfile();
        }

        if (!AppSettings.mainPageIconsYourProfile) {
            AppSettings.toggleMainPageIconsYourProfile();
        }

        if (!AppSettings.mainPageIconsArchivedChatsIcon) {
            AppSettings.toggleMainPageIconsArchivedChatsIcon();
        }

        if (!AppSettings.mainPageIconsDownloadManager) {
            AppSettings.toggleMainPageIconsDownloadManager();
        }

        ((LaunchActivity) getParentActivity()).rebuildAllFragments(true);
    }

    private void showResetDialog() {
        // The builder needs the parent activity, so nothing is shown when the fragment is
        // detached; Ok runs resetSettings and Cancel only dismisses the dialog.
        if (getParentActivity() == null) {
            return;
        }

        AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(getParentActivity());
        builder.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
        builder.setMessage(LocaleController.getString("AreYouSureToReset", R.string.AreYouSureToReset));
        builder.setPositiveButton(LocaleController.getString("Ok", R.string.OK), (dialog, which) -> resetSettings(dialog, which));
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), (dialog, which) -> dialog.dismiss());
        showDialog(builder.create());
    }

    /**
     * Indices are handed out in statement order through itemCount++, so the order of these lines
     * is the order of the rows. With the info row hidden the list is: divider 0, proxy 1, lock 2,
     * search 3, profile 4, divider 5, more 6, profile settings 7, archived 8, download 9, divider
     * 10, and itemCount is 11. Inserting a line shifts every later row by one.
     */
    private void updatePositions() {
        itemCount = 0;

        if (infoShown) {
            infoPosition = itemCount++;
        } else {
            infoPosition = -1;
        }
        firstDividerPosition = itemCount++;

        proxyPosition = itemCount++;
        lockPosition = itemCount++;

        // Setting -1 without incrementing itemCount leaves the row out of the list;
        // timelinePosition and filePosition below work the same way.
        categoryPosition = -1;

        searchPosition = itemCount++;

        profilePosition = itemCount++;
        secondDividerPosition = itemCount++;

        moreButtonPosition = itemCount++;

        profileSettingsPosition = itemCount++;

        archivedPosition = itemCount++;

        timelinePosition = -1;

        downloadPosition = itemCount++;

        filePosition = -1;

        lastDividerPosition = itemCount++;

        // The adapter is null on the first call from onFragmentCreate, because createView has
        // not built it yet.
        if (adapter != null) {
            // A full refresh is used because one change can shift every later index.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds no row data of its own; every answer comes from comparing a position with the outer
     * fragment's position fields and reading AppSettings.
     */
    private class MainPageIconsAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;

        private MainPageIconsAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Only the toggleable icon rows report as enabled; dividers, the info row, the main
            // profile row and the more button return false.
            int position = holder.getAdapterPosition();
            return position == proxyPosition ||
                position == lockPosition ||
                position == categoryPosition ||
                position == searchPosition ||
                position == profileSettingsPosition ||
                position == archivedPosition ||
                position == timelinePosition ||
                position == downloadPosition ||
                position == filePosition;
        }

        public void moveItem(int fromPos, int toPos) {
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is an icon row, 2 a divider and 3 the info text. Because hidden rows hold -1,
            // a valid position cannot match them by accident.
            if (position == proxyPosition || position == lockPosition
                || position == categoryPosition
                || position == profileSettingsPosition || position == archivedPosition
                || position == timelinePosition || position == downloadPosition
                || position == filePosition
                || position == searchPosition || position == profilePosition
                || position == moreButtonPosition) {
                return 1;
            } else if (position == firstDividerPosition || position == lastDividerPosition || position == secondDividerPosition) {
                return 2;
            } else if (position == infoPosition) {
                return 3;
            }

            return 4;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dividers (type 2) need no binding, because their look is fixed when
            // onCreateViewHolder creates them.
            switch (holder.getItemViewType()) {
                case 1: {
                    // Each icon branch sets a label and drawable, and sets alpha to 1 when its
                    // AppSettings flag is true or 0.3 when it is false, so a disabled icon still
                    // shows but is dimmed.
                    MainPageIcon main = (MainPageIcon) holder.itemView;
                    if (position == proxyPosition) {
                        main.setContent(LocaleController.getString("Proxy", R.string.Proxy), R.drawable.proxy_on, true);
                        if (AppSettings.mainPageIconsProxyIcon) {
                            main.setAlpha(1f);
                        } else {
                            main.setAlpha(0.3f);
                        }
                    } else if (position == lockPosition) {
                        main.setContent(LocaleController.getString("LockApp", R.string.LockApp), R.drawable.lock_close, true);
                        if (AppSettings.mainPageIconsLockAppIcon) {
                            main.setAlpha(1f);
                        } else {
                            main.setAlpha(0.3f);
                        }
                    } else if (position == categoryPosition) {
                        main.setContent(LocaleController.getString("SelectACategory", R.string.SelectACategory), R.drawable.msg_media, true);
                        if (AppSettings.mainPageIconsSelectCategory) {
                            main.setAlpha(1f);
                        } else {
                            main.setAlpha(0.3f);
                        }
                    } else if (position == searchPosition) {
                        main.setContent(LocaleController.getString("Search", R.string.Search), R.drawable.ic_ab_search, true);
                        if (AppSettings.mainPageIconsSearchIcon) {
                            main.setAlpha(1f);
                        } else {
                            main.setAlpha(0.3f);
                        }
                    } else if (position == profilePosition) {
                        // This row and the profile settings row below share the same label and
                        // drawable but read different flags (mainPageIconsMainYourProfile versus
                        // mainPageIconsYourProfile), and they pass different third arguments to
                        // setContent.
                        main.setContent(LocaleController.getString("YourProfile", R.string.YourProfile), R.drawable.menu_saved, false);
                        if (AppSettings.mainPageIconsMainYourProfile) {
                            main.setAlpha(1f);
                        } else {
                            main.setAlpha(0.3f);
                        }
                    } else if (position == moreButtonPosition) {
                        // The more button has no setting, so it is always shown at full alpha.
                        main.setContent(LocaleController.getString("MoreButton", R.string.MoreButton), R.drawable.ic_ab_other, true);
                        main.setAlpha(1f);
                    } else if (position == profileSettingsPosition) {
                        main.setContent(LocaleController.getString("YourProfile", R.string.YourProfile), R.drawable.menu_saved, true);
                        if (AppSettings.mainPageIconsYourProfile) {
                            main.setAlpha(1f);
                        } else {
                            main.setAlpha(0.3f);
                        }
                    } else if (position == archivedPosition) {
                        main.setContent(LocaleController.getString("ArchivedChats", R.string.ArchivedChats), R.drawable.msg_archive, true);
                        if (AppSettings.mainPageIconsArchivedChatsIcon) {
                            main.setAlpha(1f);
                        } else {
                            main.setAlpha(0.3f);
                        }
                    } else if (position == timelinePosition) {
                        main.setContent(LocaleController.getString("TimeLine", R.string.TimeLine), R.drawable.menu_data, true);
                        if (AppSettings.mainPageIconsTimeLine) {
                            main.setAlpha(1f);
                        } else {
                            main.setAlpha(0.3f);
                        }
                    } else if (position == downloadPosition) {
                        main.setContent(LocaleController.getString("DownloadManager", R.string.DownloadManager), R.drawable.msg_download, true);
                        if (AppSettings.mainPageIconsDownloadManager) {
                            main.setAlpha(1f);
                        } else {
                            main.setAlpha(0.3f);
                        }
                    } else if (position == filePosition) {
                        main.setContent(LocaleController.getString("FileManager", R.string.FileManager), R.drawable.input_attach, false);
                        if (AppSettings.mainPageIconsFileManager) {
                            main.setAlpha(1f);
                        } else {
                            main.setAlpha(0.3f);
                        }
                    }
                    break;
                }
                case 3: {
                    TextInfoCell textInfoCell = (TextInfoCell) holder.itemView;
                    // Only one row uses type 3, so this check matches whenever the info row is
                    // shown.
                    if (position == infoPosition) {
                        textInfoCell.setText(LocaleController.getString("MainPageIconsInfo", R.string.MainPageIconsInfo));
                    }
                    break;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each type gets its cell and background here; type 1 uses the white background that
            // clearView restores after a drag.
            View view = null;

            switch (viewType) {
                case 1:
                    view = new MainPageIcon(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
                    break;
                case 2:
                    view = new ShadowSectionCell(context);
                    Drawable shadowDrawable = Theme.getThemedDrawable(context, R.drawable.greydivider, "windowBackgroundGrayShadow");
                    // The gray fill sits beneath the themed divider drawable, and setFullsize
                    // makes the pair cover the whole cell.
                    CombinedDrawable combinedDrawable = new CombinedDrawable(new ColorDrawable(Theme.getColor("windowBackgroundGray")), shadowDrawable);
                    combinedDrawable.setFullsize(true);
                    view.setBackgroundDrawable(combinedDrawable);
                    break;
                case 3:
                    view = new TextInfoCell(context);
                    view.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
                    break;
            }

            // Every row fills the list width and wraps its own height.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

            return new RecyclerListView.Holder(view);
        }
    }

    /**
     * Drag callback: rows move up or down, swiping is never started because the swipe flags are 0,
     * and the dragged row is highlighted while it is held.
     */
    private class ItemReorderCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
            // Dividers and the info row get zero flags and cannot be picked up; every other row,
            // the more button included, can be dragged vertically.
            if (holder.getAdapterPosition() == firstDividerPosition || holder.getAdapterPosition() == secondDividerPosition ||
                holder.getAdapterPosition() == lastDividerPosition || holder.getAdapterPosition() == infoPosition) {
                return makeMovementFlags(0, 0);
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            // Index 0 is the info row when it is shown, or otherwise the first divider, so nothing
            // can be dragged onto or out of the top slot.
            if (source.getAdapterPosition() == 0 || target.getAdapterPosition() == 0) {
                return false;
            }
            adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any non-idle state means a drag has begun: list scrolling is turned off and the row
            // is shown pressed on a gray background until clearView undoes it.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                recyclerView.setScrollEnabled(false);
                viewHolder.itemView.setPressed(true);
                viewHolder.itemView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // The parameter hides the field, so the qualified
            // MainPageIconsFragment.this.recyclerView is used to turn scrolling back on; the white
            // background matches the one set in onCreateViewHolder.
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setPressed(false);
            viewHolder.itemView.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
            MainPageIconsFragment.this.recyclerView.setScrollEnabled(true);
        }
    }

    @Override
    public boolean onFragmentCreate() {
        // updatePositions runs before the view exists, so getItemCount already has the right count
        // when createView attaches the adapter.
        super.onFragmentCreate();

        updatePositions();

        return true;
    }
}
