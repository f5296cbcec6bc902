package org.litepal;

import android.app.Application;

/**
 * Stand-in for LitePal's Application base class, which no registry serves. The app only extends it;
 * its stores are plain SQLite, so nothing more is needed here.
 */
public class LitePalApplication extends Application {
}
