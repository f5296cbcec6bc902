/*
 * Singleton wrapper around Android SharedPreferences that reads and writes string and long values,
 * where tag names the private preferences file and field is the key inside it. Writes use commit,
 * so they are stored synchronously before the call returns.
 */
package com.pelnemex.airmore.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.airmore.AppEnvironment;

public class SharedPrefsManager {
    private Context context;

    /**
     * Takes the context once from AppEnvironment when the holder class first loads, so
     * AppEnvironment must be ready before the first getInstance call.
     */
    private SharedPrefsManager() {
        context = AppEnvironment.getContext();
    }

    private static class InstanceHolder {
        public static final SharedPrefsManager instance = new SharedPrefsManager();
    }

    public static SharedPrefsManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 存储字符串内容
     */
    public void putString(String tag, String field, String value) {
        SharedPreferences sp = context.getSharedPreferences(tag,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(field, value);
        // commit writes synchronously on the calling thread; its boolean result is not passed back
        // to the caller.
        editor.commit();
    }

    /**
     * 获取字符串内容
     */
    public String getString2(String tag, String field, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(tag,
                Context.MODE_PRIVATE);
        return sp.getString(field, defValue);
    }


    /**
     * 存储长整型内容
     */
    public void putLong(String tag, String field, long value) {
        SharedPreferences sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(field, value);
        editor.commit();
    }

    /**
     * 获取长整型内容
     */
    public long getLong2(String tag, String field, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        return sp.getLong(field, defValue);
    }

}
