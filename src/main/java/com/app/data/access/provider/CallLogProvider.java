/*
 * Reads the device call log, newest first, into BucketInfo objects, reusing that model's fields as
 * the class comment maps them. getAll calls BaseProvider.queryAll, which queries
 * CallLog.Calls.CONTENT_URI with no filter and passes each row through readItem to fromCursor
 * here.
 */
package com.app.data.access.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.velraria.data.model.BucketInfo;

import java.util.List;

/**
 * Reads CallLog.Calls. Each call is carried in a BucketInfo: folderId = _id, name = cached name,
 * path = number, size = duration, dateModified = date, count = call type.
 */
public class CallLogProvider extends BaseProvider {

    public CallLogProvider(Context context) {
        super(context);
        setUri(CallLog.Calls.CONTENT_URI);
    }

    public List<BucketInfo> getAll() {
        // Gives null rather than an empty list when the resolver returns no cursor.
        return queryAll(CallLog.Calls.DATE + " desc");
    }

    @Override
    public Object fromCursor(Cursor cursor) {
        BucketInfo call = new BucketInfo();
        call.folderId = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls._ID));
        call.name = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
        call.path = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER));
        call.size = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION));
        call.dateModified = cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
        // The integer call type from CallLog.Calls.TYPE is kept in count.
        call.count = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE));
        return call;
    }
}
