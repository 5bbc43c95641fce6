/*
 * An empty class with no fields or methods.
 */
package org.telegram.tgnet;

public class ListItem {
}
