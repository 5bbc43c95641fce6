package org.telegram.tgnet;

/**
 * One contact entry, pointing to a user by userId.
 */
public class ContactRecord {
    public int userId;
    /** Whether the user has this account in their contacts too. */
    public boolean mutual;
}
