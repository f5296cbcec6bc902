/*
 * Finds a free file name by appending a counter to the base name until no file with that name
 * exists.
 */
package com.pelnemex.transfer.function.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public class FileUtil {
    public static File makeUniqueFile(File file) {
        String path = file.getAbsolutePath();
        String prefixPath = path.substring(0, path.lastIndexOf("/") + 1);
        String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
        if (name.contains(".")) {
            name = name.replace(".", "");
        }
        if (TextUtils.isEmpty(name)) {
            name = "unknown";
        }
        String suff = path.substring(path.lastIndexOf("."));
        // For example, if /a/b.txt exists it tries /a/b(1).txt, then /a/b(2).txt. Dots inside the
        // base name are dropped, so a.b.txt becomes ab(1).txt. A file that does not exist is
        // returned unchanged.
        int i = 1;
        while (file.exists()) {
            file = new File(prefixPath + name + "(" + i++ + ")" + suff);
        }
        Log.d("FileUtil", "checkFileName file-->" + file.getAbsolutePath());
        return file;
    }
}
