package com.pelnemex.phone.transfer.event;

/**
 * Posted once the SD card grant for a delete has been stored, so the delete can go on.
 */
public class DeleteEvent {
}
