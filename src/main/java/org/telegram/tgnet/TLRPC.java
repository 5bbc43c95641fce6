package org.telegram.tgnet;

import java.util.ArrayList;

/**
 * The request and answer types that pass through ConnectionsManager.
 */
public class TLRPC {

    /** One chat record: TLRPC.Chat and tgnet.Chat are the same thing. */
    public static class Chat extends org.telegram.tgnet.Chat {
    }

    public static class Message {
        public int id;
        public long dialog_id;
        public int from_id;
        public int date;
        /** The text, or the caption of a media message. */
        public String text;
        public MessageMedia media;

        /** A new record with the same fields, which can be changed while this one stays as it is. */
        public Message copy() {
            Message message = new Message();
            message.id = id;
            message.dialog_id = dialog_id;
            message.from_id = from_id;
            message.date = date;
            message.text = text;
            message.media = media;
            return message;
        }
    }

    public static class MessageMedia {
    }

    public static class StickerSet {
        public long id;
        public String title;
        /**
         * Starts empty, never null.
         */
        public ArrayList<String> stickers = new ArrayList<>();
    }

    /** What ConnectionsManager.sendRequest sends; each kind names its answer. */
    public static class Request {
    }

    /** Answer: the signed-in UserRecord, null once the account is deleted. */
    public static class GetSelf extends Request {
    }

    /** Answer: Dialogs. */
    public static class GetDialogs extends Request {
    }

    /** Answer: ArrayList<Message>, oldest first. */
    public static class GetHistory extends Request {
        /**
         * The same form as Dialog.id.
         */
        public long dialog_id;
    }

    /** Answer: Contacts. */
    public static class GetContacts extends Request {
    }

    /** Answer: Boolean.TRUE. */
    public static class DeleteContacts extends Request {
    }

    /** Answer: the new Message in to_dialog_id with this text (the source's own when null), null if either is unknown. */
    public static class ForwardMessage extends Request {
        /**
         * Id of the message to forward.
         */
        public int id;
        public long to_dialog_id;
        public String text;
    }

    /** Answer: Boolean.TRUE. */
    public static class DeleteAccount extends Request {
    }

    /** Answer: ArrayList<StickerSet>. */
    public static class GetStickerSets extends Request {
    }

    public static class Dialogs {
        /**
         * All four lists start empty, never null.
         */
        public ArrayList<Dialog> dialogs = new ArrayList<>();
        /** The top message of each dialog. */
        public ArrayList<Message> messages = new ArrayList<>();
        public ArrayList<UserRecord> users = new ArrayList<>();
        public ArrayList<Chat> chats = new ArrayList<>();
    }

    /**
     * Both lists start empty, never null.
     */
    public static class Contacts {
        public ArrayList<ContactRecord> contacts = new ArrayList<>();
        public ArrayList<UserRecord> users = new ArrayList<>();
    }
}
