package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class ChatObject {

    /** A broadcast channel or a megagroup (a large group run like a channel). */
    public static boolean isChannel(TLRPC.Chat chat) {
        // Null gives false, as does a chat with neither flag set.
        return chat != null && (chat.broadcast || chat.megagroup);
    }
}
