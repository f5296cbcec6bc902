/*
 * Has no fields; only its type carries the meaning.
 */
package com.pelnemex.transfer.function.event;

public class Signal {
    public Signal() {
    }
}
