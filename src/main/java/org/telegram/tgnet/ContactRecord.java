package org.telegram.tgnet;

public class ContactRecord {
    /** The user id. */
    public int a;
}
