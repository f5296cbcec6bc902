/*
 * Carries a single int value and has no behavior of its own.
 */
package com.pelnemex.transfer.function.connect;

public class IntEvent {
    public int value;
}
