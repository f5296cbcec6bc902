/*
 * Stores and reads back app run intervals in the record database. saveAppRunTime writes each
 * start/end pair as one record tagged with mime type "AppRunTime", with both values held as
 * decimal strings. getAppRunTimeList selects records by that tag and parses them back into
 * AppRunTime objects.
 */
package com.pelnemex.phone.transfer.support;

import android.content.Context;

import com.pelnemex.common.logger.Logger;
import com.common.record.db.dao.RecordDao;
import com.common.record.db.model.RecordItem;
import com.appstat.runtime.upload.model.AppRunTime;

import java.util.ArrayList;
import java.util.List;

public class AppRunTimeHelper {
    public static long startTime = 0;
    public static long endTime = 0;

    public static void saveAppRunTime(Context context, long start, long end) {
        RecordItem record = new RecordItem();
        record.mimeType = "AppRunTime";
        record.data1 = start + "";
        record.data2 = end + "";

        try {
            RecordDao databaseManager = new RecordDao(context);
            // Insert failures are logged and swallowed, so the caller never learns whether the
            // interval was stored.
            databaseManager.insert(record);
        } catch (Exception e) {
            Logger.error("saveAppRunTime : " + e.toString());
            e.printStackTrace();
        }
    }

    public static List<AppRunTime> getAppRunTimeList(Context context) {
        List<AppRunTime> list = null;
        try {
            RecordDao databaseManager = new RecordDao(context);
            list = new ArrayList<>();
            // Any exception, including a non-numeric data1 or data2, ends the loop. The method
            // then returns null if the DAO could not be created, otherwise the records parsed
            // before the failure.
            for (RecordItem record : databaseManager.query("mimetype = ?", new String[]{"AppRunTime"})) {
                list.add(new AppRunTime(Long.parseLong(record.data1), Long.parseLong(record.data2)));
            }
        } catch (Exception e) {
            Logger.error("getAppRunTimeList : " + e.toString());
            e.printStackTrace();
        }
        return list;
    }
}
