/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.pelnemex.phone.transfer.ui.widget;

class EmptyMarker {}
