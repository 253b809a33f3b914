/*
 * Reads and writes app settings in one private SharedPreferences file named by SP_NAME, fetched
 * afresh on every call through BaseApplication's context. put picks the editor method by the
 * value's runtime type and stores lists as Gson JSON strings, which getStringList parses back.
 * Each write is applied asynchronously. isFirstLaunch uses its own key to remember that it has
 * already run.
 */
package cn.alrotor.app.libcommon.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.alrotor.app.libcommon.BaseApplication;

/**
 * 应用的设置，全部存在同一个 SharedPreferences 文件里。
 */
public class SpUtils {

    private static final String SP_NAME = "draw_sp";
    private static final String KEY_FIRST_LAUNCH = "is_first_launch";

    private static SharedPreferences getSp() {
        return BaseApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存 String、Integer、Boolean、Long、Float，或 List&lt;String&gt;（存为 JSON 数组）。
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof List) {
            editor.putString(key, new Gson().toJson(value));
        } else {
            // Null also lands here, because instanceof is false for null, so put cannot be used to
            // clear a key.
            throw new IllegalArgumentException("unsupported type for key " + key + ": " + value);
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following get on the same file already sees the new value.
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    /**
     * 读出 put 存下的名单；没有时是空列表。
     */
    public static List<String> getStringList(String key) {
        String json = getSp().getString(key, null);
        // A missing key and an empty string both yield a fresh, modifiable empty list.
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        // Gson returns null for the JSON literal null; this keeps the method from ever returning
        // null.
        return list == null ? new ArrayList<String>() : list;
    }

    /**
     * 安装后第一次调用时返回 true 并记下已调用，之后都返回 false。
     */
    public static boolean isFirstLaunch() {
        SharedPreferences sp = getSp();
        // An absent key reads as true. Writing false before returning makes every later call, even
        // in the same process, take the false branch.
        if (sp.getBoolean(KEY_FIRST_LAUNCH, true)) {
            sp.edit().putBoolean(KEY_FIRST_LAUNCH, false).apply();
            return true;
        }
        return false;
    }
}
