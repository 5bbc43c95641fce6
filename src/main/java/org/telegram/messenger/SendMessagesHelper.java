package org.telegram.messenger;

import android.util.SparseArray;

public class SendMessagesHelper {

    private static final SparseArray<SendMessagesHelper> instances = new SparseArray<>();

    private final int currentAccount;

    public static synchronized SendMessagesHelper getInstance(int account) {
        SendMessagesHelper helper = instances.get(account);
        if (helper == null) {
            helper = new SendMessagesHelper(account);
            instances.put(account, helper);
        }
        return helper;
    }

    private SendMessagesHelper(int account) {
        currentAccount = account;
    }

    /** Forwards the message to a dialog; the copy there carries messageOwner's current text. */
    public void forwardMessage(MessageObject message, long toDialogId) {
        // Passes no callback, so success shows only as the dialogsNeedReload notification
        // MessagesController posts.
        MessagesController.getInstance(currentAccount).forwardMessage(message.messageOwner.id, toDialogId, message.messageOwner.text, null);
    }

    /** A picked photo or video to send; the file picker's delegate names it as a type only. */
    public static class SendingMediaInfo {
    }
}
