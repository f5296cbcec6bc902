package com.pelnemex.host;

import android.net.Uri;

import java.util.List;

/**
 * Host side, not the app: stand-in for the phone's call log (authority "call_log", path calls), which
 * Robolectric lacks. One SQLite table of calls: number, cached name, duration in seconds, date and type
 * (1 incoming, 2 outgoing, 3 missed).
 */
public class CallsProvider extends SqlProvider {

    public CallsProvider() {
        super("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, duration INTEGER,"
                + " date INTEGER, type INTEGER)");
    }

    @Override
    String[] target(Uri uri) {
        List<String> parts = uri.getPathSegments();
        if (parts.isEmpty() || !parts.get(0).equals("calls")) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return new String[]{"calls", null, parts.size() > 1 ? parts.get(1) : null};
    }
}
