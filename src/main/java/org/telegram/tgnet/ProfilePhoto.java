/*
 * Holds two long values; it has no methods.
 */
package org.telegram.tgnet;

public class ProfilePhoto {
    public long b;
    public long c;
}
