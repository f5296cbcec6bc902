/*
 * Pairs an int type code with an untyped payload object.
 */
package com.pelnemex.transfer.function.connect;

public class StatusEvent {
    public int type;
    public Object payload;
}
