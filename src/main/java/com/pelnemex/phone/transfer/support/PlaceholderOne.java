/*
 * Empty package-private class with no fields or methods.
 */
package com.pelnemex.phone.transfer.support;

class PlaceholderOne {
}
