/*
 * Global mutable holder for a path version number and two shared directory paths.
 */
package com.pelnemex.airmore.storage;

public class PathConfig {
    public static int pathVersion = 0;

    public static String cachePath;

    public static String sdCardPath;
}
