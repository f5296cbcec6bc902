/*
 * Holds a connected flag, a name and a count starting at 2.
 */
package com.pelnemex.transfer.function.connect;

public class ConnectionState {

    public boolean connected = false;
    public String name = "";

    public int count = 2;

}
