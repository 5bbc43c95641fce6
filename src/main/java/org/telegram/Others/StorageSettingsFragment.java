/*
 * Shows two fixed rows, both read from AppSettings on each bind: a check for keeping the original
 * file name, and the storage folder path. Tapping the check flips the setting and updates the cell
 * directly. Tapping the folder row opens an input dialog. Its Save button writes the path through
 * setBoltPath and rebinds only that row.
 */
package org.telegram.Others;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog3;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

/** Keep the original file name, and the storage folder (AppSettings.boltPath). */
public class StorageSettingsFragment extends BaseFragment {

    /**
     * Row positions double as view types, because getItemViewType returns the position itself.
     */
    private static final int KEEP_NAME_ROW = 0, FOLDER_ROW = 1;

    private RecyclerListView listView;

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("StorageAndMedia", R.string.StorageAndMedia));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        fragmentView = new FrameLayout(context);
        fragmentView.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
        listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listView.setAdapter(new ListAdapter(context));
        ((FrameLayout) fragmentView).addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        listView.setOnItemClickListener((view, position) -> {
            if (position == KEEP_NAME_ROW) {
                AppSettings.toggleKeepOriginalFileName();
                ((TextCheckCell) view).setChecked(AppSettings.keepOriginalFileName);
            } else if (position == FOLDER_ROW) {
                showFolderDialog();
            }
        });
        return fragmentView;
    }

    private void showFolderDialog() {
        // Without an attached activity there is nothing to build the dialog in, so nothing
        // happens.
        if (getParentActivity() == null) {
            return;
        }
        EditTextBoldCursor editText = new EditTextBoldCursor(getParentActivity());
        editText.setSingleLine(true);
        editText.setText(AppSettings.boltPath);
        // The cursor starts after the current path, so typing appends to it.
        editText.setSelection(editText.length());
        AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(getParentActivity());
        builder.setTitle(LocaleController.getString("StorageFolder", R.string.StorageFolder));
        builder.setView(editText);
        builder.setPositiveButton(LocaleController.getString("Save", R.string.Save), (dialog, which) -> {
            // Surrounding spaces are dropped; empty or blank input closes the dialog without
            // changing the folder.
            String path = editText.getText().toString().trim();
            if (!TextUtils.isEmpty(path)) {
                AppSettings.setBoltPath(path);
                // Rebinds just the folder row so it shows the new path.
                listView.getAdapter().notifyItemChanged(FOLDER_ROW);
            }
        });
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        showDialog(builder.create());
    }

    private class ListAdapter extends RecyclerListView.SelectionAdapter {

        private final Context context;

        ListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            return true;
        }

        @Override
        public int getItemCount() {
            // Fixed at two rows; a third row would also need its own branch in onCreateViewHolder
            // and onBindViewHolder.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 gets a check cell and any other type a settings cell, so row 1 becomes a
            // TextSettingsCell.
            View view = viewType == KEEP_NAME_ROW ? new TextCheckCell(context) : new TextSettingsCell(context);
            view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The keep-name row draws a divider below it; the folder row, being last, does not.
            if (position == KEEP_NAME_ROW) {
                ((TextCheckCell) holder.itemView).setTextAndCheck(LocaleController.getString("KeepOriginalFileName", R.string.KeepOriginalFileName), AppSettings.keepOriginalFileName, true);
            } else {
                ((TextSettingsCell) holder.itemView).setTextAndValue(LocaleController.getString("StorageFolder", R.string.StorageFolder), AppSettings.boltPath, false);
            }
        }
    }
}
