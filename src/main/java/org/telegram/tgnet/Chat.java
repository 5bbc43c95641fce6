package org.telegram.tgnet;

/**
 * In a Dialog, a chat's id appears negated.
 */
public class Chat extends PeerObject {
    public int id;
    public String title;
    public ChatPhotoInfo photo;
    public boolean megagroup;
    /** A channel that only its admins post in. */
    public boolean broadcast;
    /** The public username; set for a channel. */
    public String username;
}
