/*
 * Checks the hex pieces of the connect code from NetworkUtil. An address becomes eight lowercase
 * hex digits, two per part, and anything but four numeric parts from 0 to 255 gives null. A port
 * becomes hex padded with zeros to the asked number of digits.
 */
package com.pelnemex.common.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The hex parts of the connect code: address and port. */
public class ConnectCodeRulesTest {

    @Test
    public void dottedAddressBecomesEightHexDigits() {
        // 192, 168, 1, 5 become c0, a8, 01, 05; small parts keep a leading zero.
        assertEquals("c0a80105", NetworkUtil.ipToHex("192.168.1.5"));
        assertEquals("7f000001", NetworkUtil.ipToHex("127.0.0.1"));
    }

    @Test
    public void anythingButFourPartsOfZeroTo255IsRefused() {
        // Three parts, a part above 255, a part that is no number and null all give null.
        assertNull(NetworkUtil.ipToHex("192.168.1"));
        assertNull(NetworkUtil.ipToHex("192.168.1.256"));
        assertNull(NetworkUtil.ipToHex("192.168.1.x"));
        assertNull(NetworkUtil.ipToHex(null));
    }

    @Test
    public void portIsPaddedWithZerosToItsDigits() {
        // 8080 is 0x1f90, already four digits; 80 is 0x50, padded to 0050.
        assertEquals("1f90", NetworkUtil.portToHex(8080, 4));
        assertEquals("0050", NetworkUtil.portToHex(80, 4));
    }
}
