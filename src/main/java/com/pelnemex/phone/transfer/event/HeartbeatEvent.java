/*
 * Declares a fieldless event type that carries information only by its class.
 */
package com.pelnemex.phone.transfer.event;

public class HeartbeatEvent {
}
