/*
 * Passes an object between Activities as two string extras: its class name and its Gson JSON.
 * putObject writes them into the Intent that starts the next Activity, and getFromActivity reads
 * them back, loads the class by name and parses the JSON into a new instance. Dates use one fixed
 * pattern with milliseconds on both sides, so they survive the round trip.
 */
package cn.alrotor.draw.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 通过 Intent 在页面之间传递对象：对象以 JSON 放入 Intent 的 extras，连同它的类名
 */
public class IntentDataHolder {
    private static final String KEY_CLASS = "intent_data_class";
    private static final String KEY_JSON = "intent_data_json";

    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss.SSS").create();

    private IntentDataHolder() {
    }

    public static void putObject(Intent intent, Object object) {
        if (object == null) {
            // A null object adds no extras, which getFromActivity later reports as null.
            return;
        }
        // getClass gives the runtime class, so a subclass comes back as itself, but generic type
        // arguments are lost.
        intent.putExtra(KEY_CLASS, object.getClass().getName());
        intent.putExtra(KEY_JSON, GSON.toJson(object));
    }

    /**
     * @return 启动该页面的 Intent 中携带的对象（一份副本），没有时为 null
     */
    public static Object getFromActivity(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        String className = intent.getStringExtra(KEY_CLASS);
        String json = intent.getStringExtra(KEY_JSON);
        if (className == null || json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, Class.forName(className));
        } catch (ClassNotFoundException e) {
            // A class name that no longer resolves gives null, the same as missing extras.
            return null;
        }
    }
}
