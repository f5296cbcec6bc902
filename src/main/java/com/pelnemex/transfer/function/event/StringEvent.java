/*
 * Carries one String, set once through the constructor.
 */
package com.pelnemex.transfer.function.event;

public class StringEvent {
    public String text;

    public StringEvent(String text) {
        this.text = text;
    }
}
