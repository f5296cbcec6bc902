package com.pelnemex.scratch;

import android.widget.GridView;
import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.PhoneFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ScratchMedia2Test {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    void s(Host h, String what) { System.out.println("SCREEN " + what + "\n" + h.screen()); }
    void t(Host h, String step) { try { System.out.println("STEP " + step); 
        String[] w = step.split(" ");
        if (w[0].equals("item")) h.item(w[1], Integer.parseInt(w[2])); else if (w[0].equals("back")) h.back(); else h.tap(step); h.pump(1000); s(h, step);} catch (Throwable e) { e.printStackTrace(System.out);} }

    @Test
    public void look() throws Exception {
        PhoneFiles.put(tmp.getRoot());
        Host host = Host.launch();
        host.pump(2000);
        GridView g = (GridView) host.find("photo_grid");
        System.out.println("GRID cols=" + g.getNumColumns() + " w=" + g.getWidth() + " count=" + g.getCount() + " children=" + g.getChildCount());
        for (int i = 0; i < g.getChildCount(); i++) System.out.println(" child " + i + " " + g.getChildAt(i) + " pos=" + g.getPositionForView(g.getChildAt(i)));
        ShadowLog.stream = System.out;
        t(host, "item photo_grid 4");
        t(host, "iv_selectPic");
        t(host, "back");
        t(host, "text:Albums");
        t(host, "item lv_album 0");
        t(host, "back");
        t(host, "text:Videos");
        t(host, "item list 0");
        t(host, "text:Documents");
        t(host, "item lv_album 0");
        t(host, "item lv_album 0");
    }
}
