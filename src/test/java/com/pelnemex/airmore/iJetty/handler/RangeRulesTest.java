/*
 * Checks how HttpFileResponder.sendFileWithRange answers a request's Range header, using dynamic
 * proxies in place of the servlet request and response. The helper writes a ten-byte file whose
 * bytes are the digits 0 to 9, so each byte's offset equals its digit and a body shows at once
 * which bytes were sent. The response proxy records the status, the headers and the body into the
 * fields, which each test then reads. A range with a start gives 206 and only those bytes; a
 * missing range, one without a start or one that is no number gives 200 and the whole file.
 */
package com.pelnemex.airmore.iJetty.handler;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Range header of a file request (the browser's player seeks with it): what part is sent, with which status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RangeRulesTest {

    /**
     * JUnit makes a new instance for each test, so these fields start empty in every test.
     */
    final Map<String, String> headers = new HashMap<>();
    final ByteArrayOutputStream body = new ByteArrayOutputStream();
    int status;

    /**
     * Fills status, headers and body by sending a temporary file through the responder; range is
     * the raw header value, or null for no header.
     */
    private void get(String range) throws Exception {
        File file = File.createTempFile("song", ".mp3");
        // Ten digits: offsets 0 to 9 match the characters, so "bytes 2-5" must give "2345".
        Files.write(file.toPath(), "0123456789".getBytes());
        // The request answers only getHeader("Range") and returns null to every other call.
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HttpServletRequest.class}, (p, m, a) -> "getHeader".equals(m.getName()) && "Range".equals(a[0]) ? range : null);
        // Each byte the responder writes goes into body, so the test sees exactly what was sent.
        ServletOutputStream out = new ServletOutputStream() {
            @Override
            public void write(int b) {
                body.write(b);
            }
        };
        // setStatus and setHeader are recorded; getOutputStream gives the capturing stream; any
        // other call returns null and is not recorded.
        HttpServletResponse resp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HttpServletResponse.class}, (p, m, a) -> {
                    if (m.getName().equals("setStatus")) status = (Integer) a[0];
                    if (m.getName().equals("setHeader")) headers.put((String) a[0], (String) a[1]);
                    return m.getName().equals("getOutputStream") ? out : null;
                });
        HttpFileResponder.sendFileWithRange(req, resp, file);
        // The file goes after the response is written, as the responder reads it during the call.
        file.delete();
    }

    @Test
    public void noRangeSendsTheWholeFile() throws Exception {
        get(null);
        assertEquals(200, status);
        assertEquals("10", headers.get("Content-Length"));
        assertEquals("0123456789", body.toString());
    }

    @Test
    public void closedRangeSendsOnlyThoseBytes() throws Exception {
        get("bytes=2-5");
        assertEquals(206, status);
        assertEquals("bytes 2-5/10", headers.get("Content-Range"));
        // Both ends are included: 5 - 2 + 1 = 4 bytes.
        assertEquals("4", headers.get("Content-Length"));
        assertEquals("2345", body.toString());
    }

    @Test
    public void openRangeSendsToTheEnd() throws Exception {
        get("bytes=4-");
        assertEquals(206, status);
        // An open end runs to the last byte, offset 9 of 10, giving six bytes.
        assertEquals("bytes 4-9/10", headers.get("Content-Range"));
        assertEquals("456789", body.toString());
    }

    @Test
    public void rangeWithoutAStartSendsTheWholeFile() throws Exception {
        get("bytes=-3");
        assertEquals(200, status);
        assertEquals("0123456789", body.toString());
    }

    @Test
    public void rangeThatIsNoNumberSendsTheWholeFile() throws Exception {
        get("bytes=abc-");
        assertEquals(200, status);
        assertEquals("0123456789", body.toString());
    }
}
