/*
 * Shows the account's hidden dialogs as a list screen, reading them live from
 * HiddenDialogsController's hiddenDialogs list on every count, lookup and bind. A tap turns the
 * row's dialog id into chat, user or encrypted-chat arguments and opens a ChatActivity. A long
 * press asks for confirmation, then removes the id from HiddenChatsManager and the dialog from the
 * controller list, and posts dialogsNeedReload. The fragment observes that notification from
 * onFragmentCreate until onFragmentDestroy. When a passcode is set and entry without it is not
 * allowed, an overlay covers the screen first.
 */
package org.telegram.Others;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.tgnet.Dialog;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog3;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.DialogCell;
import org.telegram.ui.Cells.EmptyCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.PasscodeOverlayView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.ChatActivity;

public class HiddenChatsFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {
    private RecyclerListView listView;
    private HiddenChatsAdapter adapter;
    /**
     * Created on every createView call but attached only when the passcode condition holds;
     * onBackPressed forwards to it either way.
     */
    private PasscodeOverlayView passcodeView;

    @Override
    public View createView(Context context) {
        passcodeView = new PasscodeOverlayView(context);
        // A non-empty passcode hash means a passcode is set; the overlay is added to the drawer
        // container, so it covers more than this fragment's own view.
        if (SharedConfig.passcodeHash.length() > 0 && !AppSettings.hiddenSectionEnterWithOutPassword) {
            parentLayout.getDrawerLayoutContainer().addView(passcodeView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
            passcodeView.show();
        }

        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("HiddenChat", R.string.HiddenChat));

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // The back button set above reports id -1; no other menu items are added, so any
                // other id does nothing.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        {
            FrameLayout layout = new FrameLayout(context);
            fragmentView = layout;
            layout.setBackgroundColor(Theme.getColor("windowBackgroundGray"));
            EmptyCell emptyCell = new EmptyCell(context);
            emptyCell.setType(2);
            layout.addView(emptyCell, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
            adapter = new HiddenChatsAdapter(context);
            listView = new RecyclerListView(context);
            // While the adapter reports zero rows, the list shows this empty cell instead.
            listView.setEmptyView(emptyCell);
            listView.setVerticalScrollBarEnabled(false);
            listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            listView.setAdapter(adapter);
            layout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
            listView.setOnItemClickListener((view, position) -> {
                openChat(view, position);
            });

            // confirmUnhide always returns false, so the long press is reported as not consumed.
            listView.setOnItemLongClickListener((view, position) -> {
                return confirmUnhide(context, view, position);
            });
        }
        return fragmentView;
    }

    /**
     * Looks up the tapped row's dialog, derives the open arguments from its id and pushes a chat
     * screen if the controller allows it.
     */
    private void openChat(View view, int position) {
        if (listView != null && listView.getAdapter() != null) {
            Bundle args = new Bundle();
            long dialog_id = 0;
            RecyclerView.Adapter listAdapter = listView.getAdapter();
            // Only this fragment's adapter is handled; with any other adapter dialog_id stays 0
            // and the method returns below.
            if (listAdapter == this.adapter) {
                Dialog dialog = this.adapter.getDialogAt(position);
                if (dialog == null) {
                    return;
                }
                dialog_id = dialog.id;
            }
            // A row with no dialog or a zero id opens nothing.
            if (dialog_id == 0) {
                return;
            }

            // The low 32 bits hold the peer id, the high bits mark chats and encrypted chats
            int lower_part = (int) dialog_id;
            int high_part = (int) (dialog_id >> 32);
            // Worked cases: id 5 gives user_id 5; id -100 gives low part -100, high part -1, so
            // chat_id 100; id (1L<<32)|42 gives chat_id 42; id 7L<<32 has low part 0, so enc_id 7.
            if (lower_part != 0) {
                if (high_part == 1) {
                    args.putInt("chat_id", lower_part);
                } else {
                    if (lower_part > 0) {
                        args.putInt("user_id", lower_part);
                    } else if (lower_part < 0) {
                        args.putInt("chat_id", -lower_part);
                    }
                }
            } else {
                args.putInt("enc_id", high_part);
            }

            // The search field is closed before the chat screen is pushed on top.
            if (actionBar != null) {
                actionBar.closeSearchField();
            }
            // The chat is opened only if the controller accepts these arguments for this fragment.
            if (MessagesController.getInstance(currentAccount).checkCanOpenChat(args, this)) {
                presentFragment(new ChatActivity(args));
            }
        }
    }

    /**
     * Shows an Ok/Cancel dialog; only Ok changes state, and both buttons dismiss the dialog.
     */
    private boolean confirmUnhide(Context context, View view, final int position) {
        if (listView != null && listView.getAdapter() != null) {
            AlertDialog3.AlertDialogBuilder builder = new AlertDialog3.AlertDialogBuilder(context);
            builder.setMessage("Remove from hidden chats");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    long dialog_id = 0;
                    // The adapter and row are read again when Ok is pressed, so the dialog at that
                    // position at that moment is the one unhidden.
                    RecyclerView.Adapter listAdapter = listView.getAdapter();
                    if (listAdapter == HiddenChatsFragment.this.adapter) {
                        Dialog dialog = HiddenChatsFragment.this.adapter.getDialogAt(position);
                        if (dialog == null) {
                            return;
                        }
                        dialog_id = dialog.id;
                    }

                    if (dialog_id == 0) {
                        return;
                    }


                    // The manager drops the id from its in-memory list and from the database.
                    HiddenChatsManager.getInstance(currentAccount).removeHidden(dialog_id);
                    HiddenChatsFragment.this.adapter.notifyDataSetChanged();
                    // The Dialog object is fetched again by id from dialogs_dict and removed from
                    // the controller list, which is the list this adapter reads, so the row
                    // disappears.
                    Dialog dialog = MessagesController.getInstance(currentAccount).dialogs_dict.get(dialog_id);
                    HiddenDialogsController.getInstance(currentAccount).hiddenDialogs.remove(dialog);
                    dialogInterface.cancel();
                    // Posted with no arguments, so this fragment's own handler skips it because of
                    // its args check; the adapter is refreshed directly above instead.
                    getNotificationCenter().postNotificationName(NotificationCenter.dialogsNeedReload);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                }
            });
            builder.create().show();
        }
        return false;
    }

    /**
     * Keeps no copy of the data: every call reads the controller list again, so row count, lookup
     * and binding follow its current contents.
     */
    private class HiddenChatsAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;

        public HiddenChatsAdapter(Context ctx) {
            context = ctx;
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Every row is a dialog that opens on a tap.
            return true;
        }

        public Dialog getDialogAt(int position) {
            ArrayList<Dialog> hiddenDialogs = getHiddenDialogs();
            // Out-of-range positions return null, which both callers treat as nothing to do.
            if (position >= 0 && position < hiddenDialogs.size()) {
                return hiddenDialogs.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return getHiddenDialogs().size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DialogCell dialogCell = (DialogCell) holder.itemView;
            // Every row but the last draws a separator; with 3 rows, rows 0 and 1 get one and row
            // 2 does not.
            dialogCell.useSeparator = position != getItemCount() - 1;

            int flags = 12;
            dialogCell.setDialog(getDialogAt(position), position, flags);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            DialogCell dialogCell = new DialogCell(null, context, false, false);
            return new RecyclerListView.Holder(dialogCell);
        }
    }

    /**
     * Returns the controller's list field itself, so changes to it show up on the next adapter
     * call.
     */
    private ArrayList<Dialog> getHiddenDialogs() {
        return HiddenDialogsController.getInstance(currentAccount).hiddenDialogs;
    }

    @Override
    public boolean onBackPressed() {
        // Forwarded even when the overlay was never attached, then normal back handling runs.
        if (passcodeView != null) {
            passcodeView.onBackPressed();
        }
        return super.onBackPressed();
    }

    @Override
    public boolean hasChatArguments() {
        // Returns false only when arguments exist and all three ids are 0; with no arguments at
        // all it returns true.
        if (arguments != null) {
            int chat_id = arguments.getInt("chat_id", 0);
            int user_id = arguments.getInt("user_id", 0);
            int enc_id = arguments.getInt("enc_id", 0);
            if (chat_id == 0 && user_id == 0 && enc_id == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onFragmentCreate() {
        // Must stay paired with the removeObserver call in onFragmentDestroy so the center holds
        // no reference after the fragment is gone.
        getNotificationCenter().addObserver(this, NotificationCenter.dialogsNeedReload);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        getNotificationCenter().removeObserver(this, NotificationCenter.dialogsNeedReload);
        super.onFragmentDestroy();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.dialogsNeedReload) {
            // The list is redrawn only for posts that carry at least one argument and once the
            // adapter exists.
            if (adapter != null && args.length > 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
