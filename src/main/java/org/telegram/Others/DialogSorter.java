/*
 * Browses the file system from external storage downward and hands one chosen file to the
 * delegate. listFiles replaces currentDir and items, sorts them, and refreshes the title and the
 * list. The adapter and the click handler map row positions onto items, shifted by one whenever
 * hasUpRow adds the ".." row at the top. Folders are always listed, while files must pass
 * isAllowed against extension and additionalExtensions. Both fields should therefore be set before
 * createView lists the first folder.
 */
package org.telegram.Others;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.R;
import org.telegram.messenger.SendMessagesHelper;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * A file picker from the external storage folder down: a ".." row, the folders, then the files
 * ending in extension or one of additionalExtensions. Tapping a file hands its path to the delegate.
 */
public class DialogSorter extends BaseFragment {

    /**
     * Of these callbacks, this picker calls only didSelectFiles.
     */
    public interface Delegate {
        void didSelectPhotos(ArrayList<SendMessagesHelper.SendingMediaInfo> photos, boolean notify, int scheduleDate);

        void didSelectFiles(DialogSorter sorter, ArrayList<String> files, String caption, boolean notify, int scheduleDate);

        void startDocumentSelectActivity();

        /** The picker offers no music list, so by default nothing opens. */
        default void startMusicSelectActivity(BaseFragment parentFragment) {
        }
    }

    /**
     * isDir is read once when the item is made, so sorting and binding do not query the file
     * again.
     */
    static class SortItem {
        final File file;
        final boolean isDir;

        SortItem(File file) {
            this.file = file;
            isDir = file.isDirectory();
        }
    }

    /**
     * Null lets every file through; names are lowercased before matching, so a lowercase suffix
     * such as ".txt" also matches "Notes.TXT".
     */
    public String extension;
    public String[] additionalExtensions;
    private Delegate delegate;
    private final File root = Environment.getExternalStorageDirectory();
    private File currentDir = root;
    /**
     * Excludes the ".." row; the row position minus the up-row offset gives the index here.
     */
    private final ArrayList<SortItem> items = new ArrayList<>();
    private RecyclerListView listView;

    /** One file is picked per tap, so multipleSelection changes nothing. */
    public DialogSorter(boolean multipleSelection) {
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Folders before files, then by name ignoring case. */
    int compareItems(SortItem a, SortItem b) {
        if (a.isDir != b.isDir) {
            return a.isDir ? -1 : 1;
        }
        return a.file.getName().compareToIgnoreCase(b.file.getName());
    }

    private boolean isAllowed(String name) {
        name = name.toLowerCase(Locale.ROOT);
        if (extension == null || name.endsWith(extension)) {
            return true;
        }
        // The null check in the loop condition makes a null array mean no extra suffixes.
        for (int a = 0; additionalExtensions != null && a < additionalExtensions.length; a++) {
            if (name.endsWith(additionalExtensions[a])) {
                return true;
            }
        }
        return false;
    }

    private boolean hasUpRow() {
        // There is no ".." row at root, so browsing never climbs above the starting folder.
        return !currentDir.equals(root) && currentDir.getParentFile() != null;
    }

    private void listFiles(File dir) {
        currentDir = dir;
        items.clear();
        // listFiles gives null for an unreadable folder, which leaves the list empty instead of
        // failing.
        File[] files = dir.listFiles();
        for (int a = 0; files != null && a < files.length; a++) {
            if (files[a].isDirectory() || isAllowed(files[a].getName())) {
                items.add(new SortItem(files[a]));
            }
        }
        Collections.sort(items, new NodeComparator(this));
        // Both guards let listFiles run before the views exist.
        if (actionBar != null) {
            actionBar.setTitle(dir.getAbsolutePath());
        }
        if (listView != null) {
            listView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        fragmentView = frameLayout;
        listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(new ListAdapter(context));
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        listView.setOnItemClickListener((view, position) -> {
            // In a subfolder row 0 is "..", so row 3 maps to items[2]; at root, row 3 maps to
            // items[3].
            int up = hasUpRow() ? 1 : 0;
            if (position < up) {
                listFiles(currentDir.getParentFile());
                return;
            }
            SortItem item = items.get(position - up);
            if (item.isDir) {
                listFiles(item.file);
            } else if (delegate != null) {
                ArrayList<String> files = new ArrayList<>();
                files.add(item.file.getAbsolutePath());
                // The screen closes before the delegate receives the path; the call passes no
                // caption, notify true and a schedule date of 0.
                finishFragment();
                delegate.didSelectFiles(this, files, null, true, 0);
            }
        });
        listFiles(currentDir);
        return fragmentView;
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
            // One extra row whenever hasUpRow is true, matching the offset used when binding and
            // clicking.
            return items.size() + (hasUpRow() ? 1 : 0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextSettingsCell cell = new TextSettingsCell(context);
            cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(cell);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextSettingsCell cell = (TextSettingsCell) holder.itemView;
            int up = hasUpRow() ? 1 : 0;
            // Every row but the last draws a divider.
            boolean divider = position != getItemCount() - 1;
            if (position < up) {
                cell.setTextAndIcon("..", R.drawable.menu_folders, divider);
            } else {
                SortItem item = items.get(position - up);
                cell.setTextAndIcon(item.file.getName(), item.isDir ? R.drawable.menu_folders : R.drawable.input_attach, divider);
            }
        }
    }
}
