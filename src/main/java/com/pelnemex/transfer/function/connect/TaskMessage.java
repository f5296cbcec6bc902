/*
 * Holds a type code and payload, a flag, level 1 and enabled false.
 */
package com.pelnemex.transfer.function.connect;

public class TaskMessage {
    public int type;
    public Object payload;

    public boolean flagged;

    public int level = 1;

    public boolean enabled = false;

}
