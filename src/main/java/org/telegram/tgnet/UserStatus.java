package org.telegram.tgnet;

/**
 * Compare expires with ConnectionsManager.getCurrentTime, which counts in the same seconds.
 */
public class UserStatus {
    /** The time, in seconds, until which the user counts as online. */
    public int expires;
}
