/*
 * Shows one chat as a scrolling list of plain text rows. onFragmentCreate picks the user or the
 * chat from the arguments, sets dialogId and asks MessagesController for the history. Its callback
 * refills the shared messages list and, once createView has built the adapter, refreshes it and
 * scrolls to the last row. createView builds the action bar, a list stacked from the bottom, and a
 * long-press sheet. When a setting allows it, that sheet opens ForwardCaptionActivity for the
 * pressed message. The adapter, the long-press handler and the callback all work on the one
 * messages list.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.Others.AppSettings;
import org.telegram.Others.ForwardCaptionActivity;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.UserRecord;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog2;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

import java.util.ArrayList;

/** One chat: its messages, oldest first. */
public class ChatActivity extends BaseFragment {

    /**
     * Positive for a user and the negated id for a chat, the same convention DialogCell uses to
     * read dialog ids.
     */
    private long dialogId;
    /**
     * At most one of currentUser and currentChat is set, and createView relies on one of them
     * being non-null.
     */
    private UserRecord currentUser;
    private TLRPC.Chat currentChat;
    /**
     * Oldest first. Each history callback replaces it wholesale, and the adapter and the
     * long-press handler read it.
     */
    private final ArrayList<TLRPC.Message> messages = new ArrayList<>();
    private RecyclerListView listView;
    private ListAdapter adapter;

    public ChatActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        MessagesController controller = MessagesController.getInstance(currentAccount);
        // A missing key yields 0, which both checks below treat as absent.
        int userId = arguments.getInt("user_id");
        int chatId = arguments.getInt("chat_id");
        // A user id takes precedence when both ids are present.
        if (userId != 0) {
            currentUser = controller.getUser(userId);
            dialogId = userId;
        } else if (chatId != 0) {
            currentChat = controller.getChat(chatId);
            dialogId = -chatId;
        }
        // An unknown id leaves both fields null. Returning false then reports failure and skips
        // the history load.
        if (currentUser == null && currentChat == null) {
            return false;
        }
        // The callback may arrive before createView. In that case only messages is filled, and the
        // adapter created later reads it through getItemCount.
        controller.loadHistory(dialogId, list -> {
            messages.clear();
            messages.addAll(list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // Scrolls to the newest message, which is the last index because the list runs
                // oldest first.
                listView.scrollToPosition(messages.size() - 1);
            }
        });
        return true;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        // currentChat is non-null whenever currentUser is null, because onFragmentCreate returned
        // true.
        actionBar.setTitle(currentUser != null ? UserObject.getUserName(currentUser) : currentChat.title);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Item id -1 is the only id handled, and it closes the fragment.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        fragmentView = frameLayout;
        listView = new RecyclerListView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short history against the bottom, next to the latest
        // message.
        layoutManager.setStackFromEnd(true);
        listView.setLayoutManager(layoutManager);
        // Stored in the field so the history callback can notify it.
        listView.setAdapter(adapter = new ListAdapter(context));
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        listView.setOnItemLongClickListener((view, position) -> {
            // Returning false leaves the long press unconsumed when the setting is off or the
            // position falls outside messages.
            if (!AppSettings.messageOptionSpecialForward || position < 0 || position >= messages.size()) {
                return false;
            }
            TLRPC.Message message = messages.get(position);
            AlertDialog2.BottomSheetBuilder builder = new AlertDialog2.BottomSheetBuilder(getParentActivity());
            // The sheet has one item, so the click handler ignores which and always forwards.
            builder.setItems(new CharSequence[]{LocaleController.getString("SpecialForward", R.string.SpecialForward)},
                    (dialog, which) -> presentFragment(new ForwardCaptionActivity(new MessageObject(currentAccount, message, true, true), currentChat)));
            showDialog(builder.create());
            return true;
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
            // Every row is reported as enabled, so each row can take the long press.
            return true;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are built in code with a single view type, each a padded TextView spanning the
            // list's width.
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
            textView.setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(8), AndroidUtilities.dp(16), AndroidUtilities.dp(8));
            textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerListView.Holder(textView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TLRPC.Message message = messages.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(message.text);
            // Compares the sender with the current account's user id, so the account's own
            // messages align right and all others left.
            textView.setGravity(message.from_id == UserConfig.getInstance(currentAccount).getClientUserId() ? Gravity.RIGHT : Gravity.LEFT);
        }
    }
}
