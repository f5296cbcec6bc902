/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelnemex.airmore.bridge;

class PlaceholderMarker {
}
