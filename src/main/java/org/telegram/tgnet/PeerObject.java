package org.telegram.tgnet;

/** A user or a chat. */
public class PeerObject {
}
