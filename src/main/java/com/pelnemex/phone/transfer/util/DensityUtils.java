package com.pelnemex.phone.transfer.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen density and navigation bar helpers.
 */
public class DensityUtils {

    /**
     * Converts dp to whole pixels by screen density; for example, 300 dp at density 2.0 gives 600
     * px.
     */
    public static int dpToPx(Context context, float dp) {
        // This rounds instead of truncating, so 0.5 dp at density 3.0 gives 2 px, not 1.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * True when the screen's real height is larger than the height given to the app, i.e. a
     * navigation bar takes the difference.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        Point realSize = new Point();
        display.getSize(size);
        display.getRealSize(realSize);
        // Either axis counts, because in landscape the bar may sit at the side.
        return realSize.y > size.y || realSize.x > size.x;
    }

    /**
     * This is the platform's navigation bar height in pixels, even when no bar is shown, so pair
     * it with hasNavigationBar.
     */
    public static int getNavigationBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when the platform defines no such dimension.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Takes the view out of any parent it still has, so it can be added to a new one.
     */
    public static void fitToParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
