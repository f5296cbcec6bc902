/*
 * Fieldless event type, identified only by its class, with no payload.
 */
package com.pelnemex.phone.transfer.event;

public class SignalEvent {
}
