package org.telegram.tgnet;

public class Dialog {
    /** A user id, or minus a chat id. */
    public long id;
    /**
     * Id of the dialog's top message; last_message_date is in seconds.
     */
    public int top_message;
    public int last_message_date;
}
