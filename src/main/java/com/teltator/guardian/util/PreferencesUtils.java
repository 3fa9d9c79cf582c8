/*
 * Stores objects as JSON strings through Gson in the private SharedPreferences file "data", and
 * reads them back by key and class. Saving null removes the key, and readObject returns null for a
 * missing or empty entry, so callers must null-check boxed results.
 */
package com.teltator.guardian.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

public class PreferencesUtils {

    private static final String FILE_NAME = "data";

    public static void saveObject(Context context, String key, Object object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sharedPreferences.edit();
        if (object == null) {
            e.remove(key);
        } else {
            Gson gson = new Gson();
            e.putString(key, gson.toJson(object));
        }
        // commit writes synchronously on the calling thread before returning.
        e.commit();
    }

    public static <T> T readObject(Context context, String key, Class<T> classOfT) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String json = sharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        T  obj = gson.fromJson(json, classOfT);
        return obj;
    }
}
