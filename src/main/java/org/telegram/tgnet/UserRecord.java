package org.telegram.tgnet;

public class UserRecord extends PeerObject {
    public int id;
    public String firstName;
    public String lastName;
    public String username;
    public String phone;
    /** The profile photo. */
    public UserPhotoInfo g;
    /** The online status. */
    public UserStatus h;
    public boolean blocked;
}
