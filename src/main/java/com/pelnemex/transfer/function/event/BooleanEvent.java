/*
 * Carries one boolean, set once through the constructor.
 */
package com.pelnemex.transfer.function.event;

public class BooleanEvent {
    public boolean flag;

    public BooleanEvent(boolean flag) {
        this.flag = flag;
    }
}
