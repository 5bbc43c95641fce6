/*
 * Wraps one ProfilePhoto as a chat's photo, held in Chat.photo.
 */
package org.telegram.tgnet;

public class ChatPhotoInfo {
    public ProfilePhoto profilePhoto;
}
