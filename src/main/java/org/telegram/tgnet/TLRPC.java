package org.telegram.tgnet;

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
        public String f;
        public MessageMedia g;
    }

    public static class MessageMedia {
    }
}
