/*
 * Fieldless event type whose whole meaning lies in its class.
 */
package com.pelnemex.phone.transfer.event;

public class ShutdownEvent {
}
