package com.pelnemex.phone.transfer.event;

/**
 * Posted once the SD card grant asked for by the picture viewer has been stored.
 */
public class MicrosdAuthEvent {
}
