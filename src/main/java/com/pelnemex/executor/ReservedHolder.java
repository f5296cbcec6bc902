/*
 * Declares an empty package-private class with no members.
 */
package com.pelnemex.executor;

class ReservedHolder {
}
