/*
 * With PhoneFiles' samples, waits until the photo grid shows three loaded thumbnails. It then
 * collects the day headers that the sticky grid keeps as tags on its header cells. There must be
 * exactly two headers: today and three days back. Both are formatted with the activity's system
 * date format, so the check follows the device locale.
 */
package com.pelnemex.phone.transfer.ui.media.presenter;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnemex.host.Host;
import com.pelnemex.phone.transfer.PhoneFiles;
import com.pelnemex.phone.transfer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowsePhotosByDayTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void photosTabShowsThePhotosUnderTheirDayWithThumbnails() throws Exception {
        PhoneFiles.put(tmp.getRoot());
        Host host = Host.launch();
        // The photos and their thumbnails are read on the app's own threads.
        host.await(() -> host.shows("photo_grid") && thumbnails((ViewGroup) host.find("photo_grid")) == 3, 10000);

        ViewGroup grid = (ViewGroup) host.find("photo_grid");
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The sticky grid draws each day's header from the view its header cell keeps as tag.
            View cell = ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
            // Only header cells carry a View as tag. Photo cells are skipped here.
            if (cell.getTag() instanceof View) {
                headers.add(((TextView) ((View) cell.getTag()).findViewById(R.id.group_header)).getText().toString());
            }
        }
        DateFormat day = android.text.format.DateFormat.getDateFormat(host.top());
        long now = System.currentTimeMillis();
        assertEquals(headers.toString(), 2, headers.size());
        assertTrue(headers.toString(), headers.contains(day.format(new Date(now))));
        // PhoneFiles.DAY times 3 gives the date of the older sample photos.
        assertTrue(headers.toString(), headers.contains(day.format(new Date(now - 3 * PhoneFiles.DAY))));
        assertEquals(3, thumbnails(grid));
    }

    /**
     * Counts cells whose grid_icon holds a BitmapDrawable with a bitmap wider than 0. Header cells
     * without a grid_icon and icons still showing another drawable type are not counted.
     */
    private static int thumbnails(ViewGroup grid) {
        int thumbnails = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView icon = ((ViewGroup) grid.getChildAt(i)).getChildAt(0).findViewById(R.id.grid_icon);
            if (icon != null && icon.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() > 0) {
                thumbnails++;
            }
        }
        return thumbnails;
    }
}
