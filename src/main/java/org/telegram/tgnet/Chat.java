package org.telegram.tgnet;

public class Chat extends PeerObject {
    public int id;
    /** The title. */
    public String b;
    /** The photo. */
    public ChatPhotoInfo k;
    public boolean megagroup;
    /** The public username; set for a channel. */
    public String v;
}
