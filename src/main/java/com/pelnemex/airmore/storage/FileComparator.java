package com.pelnemex.airmore.storage;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name, ignoring case.
 */
class FileComparator implements Comparator<File> {

    @Override
    public int compare(File file1, File file2) {
        // Names differing only in case compare as equal, so a sorted set keeps only one of them.
        return file1.getName().compareToIgnoreCase(file2.getName());
    }
}
