package com.pelnemex.phone.transfer.util;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap on the CPU: a box blur run over the rows and then the columns, twice, which comes
 * close to a Gaussian blur.
 */
public class BlurUtils {

    /**
     * @param radius          pixels on each side that are averaged in
     * @param canReuseInBitmap true to blur sentBitmap itself, when it is mutable
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // The copy is ARGB_8888 and mutable because setPixels writes into the bitmap.
        Bitmap bitmap = (canReuseInBitmap && sentBitmap.isMutable())
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the bitmap, or its copy, unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                // A row starts at y * w and its pixels are 1 apart.
                boxBlur(pix, y * w, 1, w, radius);
            }
            for (int x = 0; x < w; x++) {
                // A column starts at x and its pixels are w apart.
                boxBlur(pix, x, w, h, radius);
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each of the n pixels at start, start+step, ... with its neighbours within radius. */
    private static void boxBlur(int[] pix, int start, int step, int n, int radius) {
        // Works from a copy, so each average reads unblurred neighbours and not values already
        // written in this pass.
        int[] line = new int[n];
        for (int i = 0; i < n; i++) {
            line[i] = pix[start + i * step];
        }
        for (int i = 0; i < n; i++) {
            // The window is clipped at the edges, so fewer pixels are averaged there. For example,
            // radius 2 at i = 0 averages 3 pixels.
            int from = Math.max(0, i - radius);
            int to = Math.min(n - 1, i + radius);
            int a = 0, r = 0, g = 0, b = 0;
            for (int j = from; j <= to; j++) {
                int c = line[j];
                // Unsigned shift, so an alpha above 127 does not turn negative.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            int count = to - from + 1;
            // Integer division truncates. For example, red values 10, 11 and 11 average to 10.
            pix[start + i * step] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
        }
    }
}
