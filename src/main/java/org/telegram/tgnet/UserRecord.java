/*
 * A user as a PeerObject; UserObject.getUserName builds its shown name from these fields.
 */
package org.telegram.tgnet;

public class UserRecord extends PeerObject {
    public int id;
    public String firstName;
    public String lastName;
    public String username;
    public String phone;
    public UserPhotoInfo photo;
    public UserStatus status;
    public boolean blocked;
}
