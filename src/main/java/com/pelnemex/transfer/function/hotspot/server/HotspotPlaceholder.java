/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelnemex.transfer.function.hotspot.server;

class HotspotPlaceholder {
}
