package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.Others.AppSettings;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.ShadowSectionCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

/** The folder-icon switch, then one switch per chat sort item of AppSettings. */
public class FolderSettingsFragment extends BaseFragment {

    /**
     * Fixed rows ahead of the sort items. Item i of getChatSortItems() sits at row FIRST_ITEM_ROW
     * + i, so the first item is row 3.
     */
    private static final int ICON_ROW = 0, SHADOW_ROW = 1, HEADER_ROW = 2, FIRST_ITEM_ROW = 3;

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("Folder", R.string.Folder));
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
        RecyclerListView listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        listView.setAdapter(new ListAdapter(context));
        ((FrameLayout) fragmentView).addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        listView.setOnItemClickListener((view, position) -> {
            if (position == ICON_ROW) {
                AppSettings.toggleFolderIconTabs();
                ((TextCheckCell) view).setChecked(AppSettings.folderIconTabs);
            } else if (position >= FIRST_ITEM_ROW) {
                // Turns the row back into a list index: row 5 is item 2. The list is read fresh on
                // every tap, so this lookup and getItemCount() must see the same list.
                AppSettings.ChatSortItem item = AppSettings.getChatSortItems().get(position - FIRST_ITEM_ROW);
                item.enabled = !item.enabled;
                // Saved right after each flip, so the stored enabled flags always match the
                // switches.
                AppSettings.saveChatSortItems();
                ((TextCheckCell) view).setChecked(item.enabled);
            }
        });
        return fragmentView;
    }

    private class ListAdapter extends RecyclerListView.SelectionAdapter {

        private final Context context;

        ListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Only type 0 rows (the switches) react to taps. The shadow and header rows ignore
            // them.
            return holder.getItemViewType() == 0;
        }

        @Override
        public int getItemCount() {
            // For example, four sort items give 7 rows. An empty list leaves only the three fixed
            // rows.
            return FIRST_ITEM_ROW + AppSettings.getChatSortItems().size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the shadow row and type 2 the header. Type 0 covers the icon row and every
            // item row.
            return position == SHADOW_ROW ? 1 : position == HEADER_ROW ? 2 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = viewType == 1 ? new ShadowSectionCell(context) : viewType == 2 ? new HeaderCell(context) : new TextCheckCell(context);
            // The shadow cell keeps its own background. Header and switch rows get the white one.
            if (viewType != 1) {
                view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
            }
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position == ICON_ROW) {
                ((TextCheckCell) holder.itemView).setTextAndCheck(LocaleController.getString("FolderIconTabs", R.string.FolderIconTabs), AppSettings.folderIconTabs, false);
            } else if (position == HEADER_ROW) {
                ((HeaderCell) holder.itemView).setText(LocaleController.getString("Categories", R.string.Categories));
            } else if (position >= FIRST_ITEM_ROW) {
                // The last row gets no divider, so only rows above the end are drawn with one.
                AppSettings.ChatSortItem item = AppSettings.getChatSortItems().get(position - FIRST_ITEM_ROW);
                ((TextCheckCell) holder.itemView).setTextAndCheck(item.title, item.enabled, position < getItemCount() - 1);
            }
        }
    }
}
