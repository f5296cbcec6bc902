package com.pelnemex.airmore.iJetty.handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.pelnemex.airmore.iJetty.WebBrowser;
import com.pelnemex.host.HostProviders;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void streamRangeExportThumbnailAndZip() throws Exception {
        File box = tmp.newFolder("Box");
        WebBrowser.file(box, "poem.txt", "roses are red");
        WebBrowser.png(box, "pic.png", 80, 60);
        HostProviders.scanFolder(box);
        WebBrowser browser = WebBrowser.connect();
        String poem = new File(Environment.getExternalStorageDirectory(), "Box/poem.txt").getAbsolutePath();
        String pic = new File(Environment.getExternalStorageDirectory(), "Box/pic.png").getAbsolutePath();

        WebBrowser.Answer whole = browser.get(poem, null);
        assertEquals(200, whole.code);
        assertEquals("roses are red", whole.text());
        WebBrowser.Answer part = browser.get(poem, "bytes=6-8");
        assertEquals(206, part.code);
        assertEquals("are", part.text());

        WebBrowser.Answer export = browser.get(poem + "?Export=1", null);
        assertTrue(export.header("Content-Disposition"), export.header("Content-Disposition").startsWith("attachment"));
        assertEquals("roses are red", export.text());

        WebBrowser.Answer thumb = browser.get(pic + "?Shortcut=1&Width=40&Height=30", null);
        Bitmap bitmap = BitmapFactory.decodeByteArray(thumb.body, 0, thumb.body.length);
        assertTrue(thumb.header("Content-Type").startsWith("image/png"));
        assertEquals(40, bitmap.getWidth());

        String paths = URLEncoder.encode("[\"" + poem + "\",\"" + pic + "\"]", "UTF-8");
        WebBrowser.Answer zip = browser.await(browser.async("POST", "/?Key=FileZipExport&Name=box.zip&Paths=" + paths, null, new byte[0]));
        assertTrue(zip.header("Content-Disposition"), zip.header("Content-Disposition").contains("box.zip"));
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.body))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        assertArrayEquals(new String[]{"poem.txt", "pic.png"}, names.toArray());
    }
}
