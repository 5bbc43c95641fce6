/*
 * Wraps one ProfilePhoto as a user's photo, held in UserRecord.photo.
 */
package org.telegram.tgnet;

public class UserPhotoInfo {
    public ProfilePhoto profilePhoto;
}
