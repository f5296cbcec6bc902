/*
 * Event type carrying a single item count in a public mutable field.
 */
package com.pelnemex.phone.transfer.event;

public class ItemCountEvent {

    public int count;
}
