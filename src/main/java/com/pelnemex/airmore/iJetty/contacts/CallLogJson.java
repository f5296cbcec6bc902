/*
 * Turns the call log records from CallLogProvider into a JSON array. Records arrive as BucketInfo
 * objects whose generic fields carry call data: folderId is the ID, name the caller, path the
 * number, size the duration and count the call type.
 */
package com.pelnemex.airmore.iJetty.contacts;

import com.pelnemex.airmore.AppEnvironment;
import com.pelnemex.common.date.DateUtils;
import com.app.data.access.provider.CallLogProvider;
import com.velraria.data.model.BucketInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogJson {

    public static String getCallLogsJson() throws JSONException {
        CallLogProvider calllogDao = new CallLogProvider(AppEnvironment.getContext());
        return toJsonArray(calllogDao.getAll()).toString();
    }

    /**
     * A null list gives an empty array, and null entries are skipped because toCallLogJson returns
     * null for them.
     */
    public static JSONArray toJsonArray(List<BucketInfo> calllogList) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        if (calllogList != null) {
            for (BucketInfo callLogInfo : calllogList) {
                JSONObject jsonObject = toCallLogJson(callLogInfo);
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
        }

        return jsonArray;
    }

    public static JSONObject toCallLogJson(BucketInfo callLog) throws JSONException {
        if (callLog == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("ID", callLog.folderId);
        jsonObject.put("ShowName", callLog.name);
        jsonObject.put("Number", callLog.path);
        jsonObject.put("Duration", callLog.size);
        // dateModified is passed to formatDate without any seconds-to-millis scaling.
        jsonObject.put("Date", DateUtils.formatDate(callLog.dateModified));
        jsonObject.put("Type", callLog.count);

        return jsonObject;
    }
}
