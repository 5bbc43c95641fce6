/*
 * Shows the account's dialogs minus the hidden ones, and opens a chat when a row is tapped.
 * dialogs is a filtered copy shared by the adapter and the click handlers. Row positions index
 * into it, and it is rebuilt on each dialogsNeedReload notification. Long-presses on the action
 * bar, its back button, the lock and search items and the floating button can open the hidden
 * chats screen. AppSettings decides whether those long-presses work and which one does, whether
 * rows offer hiding, and which icons are visible.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.Others.AppSettings;
import org.telegram.Others.HiddenChatsFragment;
import org.telegram.Others.HiddenChatsManager;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.tgnet.Dialog;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.AlertDialog2;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.DialogCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.PasscodeOverlayView;
import org.telegram.ui.Components.RecyclerListView;

import java.util.ArrayList;

/** The chat list: the account's dialogs, newest first. */
public class DialogsActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private RecyclerListView listView;
    private ListAdapter adapter;
    /**
     * Row positions index straight into this list. Replace the whole list and notify the adapter,
     * rather than editing it in place.
     */
    private ArrayList<Dialog> dialogs = new ArrayList<>();
    public ImageView floatingButton;
    private View lockItem;

    @Override
    public boolean onFragmentCreate() {
        // Both observers registered here are removed in onFragmentDestroy.
        getNotificationCenter().addObserver(this, NotificationCenter.dialogsNeedReload);
        getNotificationCenter().addObserver(this, NotificationCenter.hideFloatingButton);
        dialogs = getDialogsArray();
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        getNotificationCenter().removeObserver(this, NotificationCenter.dialogsNeedReload);
        getNotificationCenter().removeObserver(this, NotificationCenter.hideFloatingButton);
        super.onFragmentDestroy();
    }

    /** The dialogs the list shows: all but the hidden ones. */
    public ArrayList<Dialog> getDialogsArray() {
        // The copy lets removeIf drop hidden dialogs without touching the controller's own list.
        ArrayList<Dialog> list = new ArrayList<>(MessagesController.getInstance(currentAccount).dialogs);
        list.removeIf(dialog -> HiddenChatsManager.getInstance(currentAccount).isHidden(dialog.id));
        return list;
    }

    /** Opens the hidden chats when the element of this access type was long-pressed and the section is on. */
    private boolean openHiddenChats(int accessType) {
        // Each long-pressable element passes its own code: 0 for the floating button, 1 for
        // search, 2 for the lock item, 3 for the action bar and 4 for the back button. Returning
        // false leaves the long-press unconsumed.
        if (!AppSettings.enableHiddenSection || AppSettings.accessTypeHiddenSection != accessType) {
            return false;
        }
        presentFragment(new HiddenChatsFragment());
        return true;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_menu);
        actionBar.setTitle(LocaleController.getString("yeneAppNew", R.string.yeneAppNew));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Id -1 is the back button, which opens the drawer.
                if (id == -1 && getParentActivity() instanceof LaunchActivity) {
                    ((LaunchActivity) getParentActivity()).drawerLayoutContainer.openDrawer(false);
                } else if (id == 2) {
                    // The lock overlay fills the drawer container and is shown at once.
                    PasscodeOverlayView lockView = new PasscodeOverlayView(getParentActivity());
                    parentLayout.getDrawerLayoutContainer().addView(lockView, LayoutHelper.createFrame(-1, -1f));
                    lockView.show();
                }
            }
        });
        ActionBarMenu menu = actionBar.createMenu();
        // The lock item's visibility is set in onResume, not here.
        lockItem = menu.addItem(2, R.drawable.lock_close);
        lockItem.setOnLongClickListener(v -> openHiddenChats(2));
        // The search item exists only when this setting is on.
        if (AppSettings.mainPageIconsSearchIcon) {
            menu.addItem(1, R.drawable.ic_ab_search).setOnLongClickListener(v -> openHiddenChats(1));
        }
        actionBar.setOnLongClickListener(v -> openHiddenChats(3));
        actionBar.getBackButton().setOnLongClickListener(v -> openHiddenChats(4));

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        fragmentView = frameLayout;
        listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter = new ListAdapter(context));
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        floatingButton = new ImageView(context);
        floatingButton.setScaleType(ImageView.ScaleType.CENTER);
        floatingButton.setImageResource(R.drawable.add);
        floatingButton.setBackground(Theme.createSimpleSelectorCircleDrawable(AndroidUtilities.dp(56), Theme.getColor(Theme.key_chats_actionBackground), Theme.getColor(Theme.key_chats_actionPressedBackground)));
        floatingButton.setOnLongClickListener(v -> openHiddenChats(0));
        // The button's visibility is set again when a hideFloatingButton notification arrives.
        floatingButton.setVisibility(AppSettings.hideFloatingButtonRow ? View.GONE : View.VISIBLE);
        frameLayout.addView(floatingButton, LayoutHelper.createFrame(56, 56, Gravity.RIGHT | Gravity.BOTTOM, 0, 0, 14, 14));
        listView.setOnItemLongClickListener((view, position) -> {
            // The Hide sheet is offered only when hiding is enabled and the position maps to a
            // dialog.
            if (!AppSettings.hideRowDialog || position < 0 || position >= dialogs.size()) {
                return false;
            }
            long id = dialogs.get(position).id;
            AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(context);
            builder.setItems(new CharSequence[]{LocaleController.getString("Hide", R.string.Hide)}, (dialog, which) -> {
                // After the id is added to the hidden set, the reload notification reaches this
                // fragment, which refilters the list.
                HiddenChatsManager.getInstance(currentAccount).addHidden(id);
                getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
            });
            showDialog(builder.create());
            return true;
        });
        listView.setOnItemClickListener((view, position) -> {
            if (position < 0 || position >= dialogs.size()) {
                return;
            }
            long id = dialogs.get(position).id;
            Bundle args = new Bundle();
            // A positive id opens a user chat; any other id goes in as a chat id, negated.
            if (id > 0) {
                args.putInt("user_id", (int) id);
            } else {
                args.putInt("chat_id", (int) -id);
            }
            // The chat opens only if the controller allows it.
            if (MessagesController.getInstance(currentAccount).checkCanOpenChat(args, DialogsActivity.this)) {
                presentFragment(new ChatActivity(args));
            }
        });
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lockItem != null) {
            // The lock item shows only when its setting is on and a passcode hash is set.
            lockItem.setVisibility(AppSettings.mainPageIconsLockAppIcon && SharedConfig.passcodeHash.length() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.dialogsNeedReload) {
            // The list is refetched and the adapter notified, so positions match the new filtered
            // list.
            dialogs = getDialogsArray();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else if (id == NotificationCenter.hideFloatingButton && floatingButton != null) {
            floatingButton.setVisibility(AppSettings.hideFloatingButtonRow ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Reads the outer dialogs field at each call, so a replaced list shows after
     * notifyDataSetChanged.
     */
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
            return dialogs.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            DialogCell cell = new DialogCell(null, context, false, false);
            cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(cell);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DialogCell cell = (DialogCell) holder.itemView;
            // Every row but the last draws a separator.
            cell.useSeparator = position != getItemCount() - 1;
            cell.setDialog(dialogs.get(position), position, 0);
        }
    }
}
