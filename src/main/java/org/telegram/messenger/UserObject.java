/*
 * Builds a user's display name: first and last name, else the phone, else DELETED.
 */
package org.telegram.messenger;

import org.telegram.tgnet.UserRecord;

public class UserObject {

    public static String getUserName(UserRecord user) {
        if (user == null) {
            return "DELETED";
        }
        // Trim drops the joining space when a part is missing, so two null names give an empty
        // string.
        String name = ((user.firstName != null ? user.firstName : "") + " " + (user.lastName != null ? user.lastName : "")).trim();
        if (name.length() != 0) {
            return name;
        }
        return user.phone != null && user.phone.length() != 0 ? user.phone : "DELETED";
    }
}
