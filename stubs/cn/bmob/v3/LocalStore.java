// Part of the Bmob SDK stand-in: the local store behind BmobObject.save and
// BmobQuery.findObjects. One JSON file per table, "bmob_<table>.json" in the files dir of the
// Context given to Bmob.initialize: an array of rows, each an entity serialized by gson (its
// fields plus objectId, createdAt, updatedAt), in the order they were saved. The work runs on
// one background thread, so reads and writes never overlap; listeners are called on the
// main thread. As Bmob does, it answers 9016 when the device has no connected network.
package cn.bmob.v3;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class LocalStore {

    /** Error code of this stand-in: Bmob.initialize was not called. */
    static final int NOT_INITIALIZED = 9001;
    /** Error code of this stand-in: the table could not be read or written, or has no entity class. */
    static final int STORE_ERROR = 9015;
    /** Bmob's error code when the device has no connected network. */
    static final int NO_NETWORK = 9016;

    /** Where a table queried with a listener that names no type argument finds its class. */
    private static final String ENTITY_PACKAGE = "cn.alrotor.draw.entity";

    private static final Gson GSON = new Gson();

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "bmob-local-store");
        thread.setDaemon(true);
        return thread;
    });

    private LocalStore() {
    }

    static void insert(final BmobObject object, final SaveListener<String> listener) {
        final String table = object.getTableName();
        final JsonObject row = GSON.toJsonTree(object).getAsJsonObject();
        final BmobException offline = offline();
        WORKER.execute(() -> {
            String objectId = null;
            String time = null;
            BmobException error = null;
            try {
                if (offline != null) {
                    throw offline;
                }
                JsonArray rows = read(table);
                // The objectId is made here from the first ten hex digits of a random UUID, and
                // createdAt comes from the device clock, unlike Bmob, where the server assigns
                // both when the row is created.
                objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                row.addProperty("objectId", objectId);
                row.addProperty("createdAt", time);
                row.addProperty("updatedAt", time);
                rows.add(row);
                write(table, rows);
            } catch (BmobException e) {
                error = e;
            } catch (IOException | RuntimeException e) {
                error = new BmobException(STORE_ERROR, e.toString());
            }
            final String savedId = objectId;
            final String savedTime = time;
            final BmobException savedError = error;
            onMainThread(() -> {
                if (savedError == null) {
                    object.saved(savedId, savedTime);
                }
                if (listener != null) {
                    listener.done(savedError == null ? savedId : null, savedError);
                }
            });
        });
    }

    static <T> void find(final String table, Map<String, Object> whereEqual, final String order,
                         final int limit, final FindListener<T> listener) {
        final Map<String, JsonElement> where = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : whereEqual.entrySet()) {
            where.put(entry.getKey(), GSON.toJsonTree(entry.getValue()));
        }
        final BmobException offline = offline();
        WORKER.execute(() -> {
            List<T> found = null;
            BmobException error = null;
            try {
                if (offline != null) {
                    throw offline;
                }
                Class<?> type = entityClass(listener, table);
                JsonArray rows = read(table);
                List<JsonObject> matched = new ArrayList<>();
                for (JsonElement element : rows) {
                    JsonObject row = element.getAsJsonObject();
                    if (matches(row, where)) {
                        matched.add(row);
                    }
                }
                if (order != null && !order.trim().isEmpty()) {
                    matched.sort(comparator(order, rows));
                }
                if (limit > 0 && matched.size() > limit) {
                    matched = matched.subList(0, limit);
                }
                found = new ArrayList<>();
                for (JsonObject row : matched) {
                    @SuppressWarnings("unchecked")
                    T entity = (T) GSON.fromJson(row, type);
                    found.add(entity);
                }
            } catch (BmobException e) {
                error = e;
            } catch (IOException | RuntimeException e) {
                error = new BmobException(STORE_ERROR, e.toString());
            }
            final List<T> result = found;
            final BmobException resultError = error;
            onMainThread(() -> listener.done(result, resultError));
        });
    }

    /**
     * The class of the rows: the type argument that the listener's class (or a superclass)
     * gives FindListener; else the class named like the table in cn.alrotor.draw.entity.
     */
    private static Class<?> entityClass(FindListener<?> listener, String table) throws BmobException {
        for (Class<?> c = listener.getClass(); c != null && c != FindListener.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == FindListener.class) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
                break;
            }
        }
        try {
            return Class.forName(ENTITY_PACKAGE + "." + table);
        } catch (ClassNotFoundException e) {
            throw new BmobException(STORE_ERROR, "no entity class for table " + table);
        }
    }

    /** 9016 when the device has no connected network (read on the caller's thread), else null. */
    private static BmobException offline() {
        Context context = Bmob.context;
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected() ? null
                : new BmobException(NO_NETWORK, "The network is not available,please check your network!");
    }

    private static boolean matches(JsonObject row, Map<String, JsonElement> where) {
        for (Map.Entry<String, JsonElement> entry : where.entrySet()) {
            JsonElement value = row.get(entry.getKey());
            if (value == null || !value.equals(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sorts by each listed column in turn (absent values first); rows equal on all of them keep
     * the order they were saved in, newest first when the first column is descending.
     */
    private static Comparator<JsonObject> comparator(String order, JsonArray rows) {
        Comparator<JsonObject> comparator = (a, b) -> 0;
        boolean firstDescending = false;
        boolean first = true;
        for (String part : order.split(",")) {
            String key = part.trim();
            if (key.isEmpty()) {
                continue;
            }
            boolean descending = key.startsWith("-");
            final String column = descending ? key.substring(1) : key;
            Comparator<JsonObject> byColumn = (a, b) -> compareValues(a.get(column), b.get(column));
            comparator = comparator.thenComparing(descending ? byColumn.reversed() : byColumn);
            if (first) {
                firstDescending = descending;
                first = false;
            }
        }
        final Map<JsonElement, Integer> saveOrder = new IdentityHashMap<>();
        for (JsonElement row : rows) {
            saveOrder.put(row, saveOrder.size());
        }
        Comparator<JsonObject> bySaveOrder = Comparator.comparingInt(saveOrder::get);
        return comparator.thenComparing(firstDescending ? bySaveOrder.reversed() : bySaveOrder);
    }

    private static int compareValues(JsonElement a, JsonElement b) {
        boolean aAbsent = a == null || a.isJsonNull();
        boolean bAbsent = b == null || b.isJsonNull();
        if (aAbsent || bAbsent) {
            return Boolean.compare(!aAbsent, !bAbsent);
        }
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            JsonPrimitive pa = a.getAsJsonPrimitive();
            JsonPrimitive pb = b.getAsJsonPrimitive();
            if (pa.isNumber() && pb.isNumber()) {
                return Double.compare(pa.getAsDouble(), pb.getAsDouble());
            }
            if (pa.isBoolean() && pb.isBoolean()) {
                return Boolean.compare(pa.getAsBoolean(), pb.getAsBoolean());
            }
            return pa.getAsString().compareTo(pb.getAsString());
        }
        return a.toString().compareTo(b.toString());
    }

    private static File tableFile(String table) throws BmobException {
        Context context = Bmob.context;
        if (context == null) {
            throw new BmobException(NOT_INITIALIZED, "Bmob.initialize has not been called");
        }
        return new File(context.getFilesDir(), "bmob_" + table + ".json");
    }

    private static JsonArray read(String table) throws BmobException, IOException {
        File file = tableFile(table);
        if (!file.exists()) {
            return new JsonArray();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            JsonArray rows = GSON.fromJson(reader, JsonArray.class);
            return rows != null ? rows : new JsonArray();
        }
    }

    private static void write(String table, JsonArray rows) throws BmobException, IOException {
        File file = tableFile(table);
        File temp = new File(file.getPath() + ".tmp");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(temp), StandardCharsets.UTF_8)) {
            GSON.toJson(rows, writer);
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot replace " + file);
        }
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
