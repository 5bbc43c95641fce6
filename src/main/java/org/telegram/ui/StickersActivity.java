package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

import java.util.ArrayList;

/** The account's sticker sets as the server holds them: each set's title and sticker count. */
public class StickersActivity extends BaseFragment {

    private final ArrayList<TLRPC.StickerSet> stickerSets = new ArrayList<>();
    private ListAdapter adapter;

    /** type 0: the sticker sets, the only kind the server keeps. */
    public StickersActivity(int type) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onFragmentCreate() {
        // Sent at fragment creation, before any view exists. Each reply replaces the whole list.
        ConnectionsManager.getInstance(currentAccount).sendRequest(new TLRPC.GetStickerSets(), response -> {
            stickerSets.clear();
            // The reply is cast straight to a list of sets, which is why the method carries
            // SuppressWarnings.
            stickerSets.addAll((ArrayList<TLRPC.StickerSet>) response);
            // The adapter is null until createView. A reply that arrives earlier is still shown,
            // because the adapter reads stickerSets once it is set.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
        return true;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("StickersAndMasks", R.string.StickersAndMasks));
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
        // Kept in the field so later replies can refresh the list.
        listView.setAdapter(adapter = new ListAdapter(context));
        ((FrameLayout) fragmentView).addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        return fragmentView;
    }

    private class ListAdapter extends RecyclerListView.SelectionAdapter {

        private final Context context;

        ListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Every row is display only, so taps do nothing.
            return false;
        }

        @Override
        public int getItemCount() {
            return stickerSets.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = new TextSettingsCell(context);
            view.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each row shows the set title with its sticker count as the value. Every row but the
            // last gets a divider.
            TLRPC.StickerSet set = stickerSets.get(position);
            ((TextSettingsCell) holder.itemView).setTextAndValue(set.title, String.valueOf(set.stickers.size()), position < stickerSets.size() - 1);
        }
    }
}
