package org.telegram.tgnet;

public class ContactRecord {
    /** The user id. */
    public int a;
    /** Whether the user has this account in their contacts too. */
    public boolean mutual;
}
