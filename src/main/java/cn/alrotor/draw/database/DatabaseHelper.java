/*
 * Stores draw history rows and named option lists in one local SQLite file, through a helper
 * created once on first use. Record objects map column by column to the record table through
 * toContentValues(Record) and readRecord, with createTime kept as epoch milliseconds. Roster
 * objects map to the roster table through toContentValues(Roster) and readRoster, with the option
 * list kept as a Gson JSON array. Each public method opens the database on demand through
 * getWritableDatabase or getReadableDatabase, so callers need no open step. Both insert methods
 * copy the generated id back into the object passed in, and roster order_no drives the user-chosen
 * ordering.
 */
package cn.alrotor.draw.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.alrotor.app.libcommon.BaseApplication;
import cn.alrotor.draw.entity.Record;
import cn.alrotor.draw.entity.Roster;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地数据库：抽签历史记录（record）和名单（roster）。
 * 单例；close() 之后再调用任何方法时，SQLiteOpenHelper 会重新打开数据库。
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "draw.db";
    /**
     * Passed to SQLiteOpenHelper, which runs onCreate only when draw.db does not exist yet, so
     * editing the CREATE statements below does not change tables on devices that already have the
     * file.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_RECORD = "record";
    private static final String TABLE_ROSTER = "roster";

    // record 表的列
    private static final String COL_ID = "id";
    private static final String COL_NAME_LIST_LABEL = "name_list_label";
    private static final String COL_NAME_LIST_INDEX = "name_list_index";
    private static final String COL_DATE = "date";
    private static final String COL_DRAW_MODE = "draw_mode";
    private static final String COL_IS_SELECTED = "is_selected";
    private static final String COL_TOTAL_AMOUNT = "total_amount";
    private static final String COL_REMAINING_AMOUNT = "remaining_amount";
    private static final String COL_THIS_TIME_GENERATED_AMOUNT = "this_time_generated_amount";
    private static final String COL_ALL_GENERATED_AMOUNT = "all_generated_amount";
    /**
     * These TEXT columns store whatever strings Record supplies and return them unchanged; no
     * structure is imposed on them here.
     */
    private static final String COL_THIS_TIME_GENERATED_NAMES = "this_time_generated_names";
    private static final String COL_ALL_GENERATED_NAMES = "all_generated_names";
    private static final String COL_REMAINING_NAMES = "remaining_names";
    private static final String COL_CREATE_TIME = "create_time";
    private static final String COL_REMARK = "remark";

    // roster 表的列（id、create_time 同上）
    private static final String COL_TITLE = "title";
    /**
     * Holds the option list as a JSON array string written by toContentValues(Roster) and parsed
     * in readRoster, or NULL when the roster had no list.
     */
    private static final String COL_OPTION_LIST = "option_list";
    /**
     * Sort key for getAllRosters(true); insertRoster treats 0 as unset and replaces it with the
     * current maximum plus one.
     */
    private static final String COL_ORDER_NO = "order_no";
    private static final String COL_UPDATE_TIME = "update_time";

    /**
     * AUTOINCREMENT keeps ids increasing and never reuses them after deletes, which lets
     * getAllRecordsByStartIndex order newest first by id.
     */
    private static final String CREATE_TABLE_RECORD = "CREATE TABLE " + TABLE_RECORD + " ("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_NAME_LIST_LABEL + " TEXT, "
            + COL_NAME_LIST_INDEX + " INTEGER, "
            + COL_DATE + " TEXT, "
            + COL_DRAW_MODE + " INTEGER DEFAULT 0, "
            + COL_IS_SELECTED + " INTEGER DEFAULT 0, "
            + COL_TOTAL_AMOUNT + " INTEGER, "
            + COL_REMAINING_AMOUNT + " INTEGER, "
            + COL_THIS_TIME_GENERATED_AMOUNT + " INTEGER, "
            + COL_ALL_GENERATED_AMOUNT + " INTEGER, "
            + COL_THIS_TIME_GENERATED_NAMES + " TEXT, "
            + COL_ALL_GENERATED_NAMES + " TEXT, "
            + COL_REMAINING_NAMES + " TEXT, "
            + COL_CREATE_TIME + " INTEGER, "
            + COL_REMARK + " TEXT)";

    /**
     * order_no has a SQL default of 0, but toContentValues(Roster) always supplies a value, so
     * inserts from this class never rely on the default.
     */
    private static final String CREATE_TABLE_ROSTER = "CREATE TABLE " + TABLE_ROSTER + " ("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_TITLE + " TEXT, "
            + COL_OPTION_LIST + " TEXT, "
            + COL_ORDER_NO + " INTEGER DEFAULT 0, "
            + COL_CREATE_TIME + " INTEGER, "
            + COL_UPDATE_TIME + " INTEGER)";

    /**
     * The one shared helper; getInstance builds it from the application context, not from an
     * Activity.
     */
    private static DatabaseHelper instance;

    /**
     * One Gson serves both directions for the roster option list.
     */
    private final Gson gson = new Gson();

    /**
     * synchronized so two threads reaching the first call at once cannot build two helpers on the
     * same file.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(BaseApplication.getContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in this single callback because they share one file at version
        // 1.
        db.execSQL(CREATE_TABLE_RECORD);
        db.execSQL(CREATE_TABLE_ROSTER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---------------- 历史记录 ----------------

    /**
     * 保存一条历史记录，返回新行的 id（同时写回 record）
     */
    public long createRecord(Record record) {
        // insert returns -1 on failure instead of throwing, so the id is written back only on
        // success and the caller sees -1 otherwise.
        long id = getWritableDatabase().insert(TABLE_RECORD, null, toContentValues(record));
        if (id != -1) {
            record.setId(id);
        }
        return id;
    }

    /**
     * 返回删除的行数
     */
    public int deleteRecordById(long id) {
        // Returns 0 when no row has that id.
        return getWritableDatabase().delete(TABLE_RECORD, COL_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * 只更新备注，返回更新的行数
     */
    public int updateRemarkById(Record record) {
        // Only the remark column goes into values, so the other columns of the row keep their
        // stored contents even if the passed Record differs.
        ContentValues values = new ContentValues();
        values.put(COL_REMARK, record.getRemark());
        return getWritableDatabase().update(TABLE_RECORD, values, COL_ID + " = ?",
                new String[]{String.valueOf(record.getId())});
    }

    public int deleteAllRecords() {
        // A null where clause deletes every row. AUTOINCREMENT keeps counting from the old
        // maximum, so ids do not restart at 1 afterwards.
        return getWritableDatabase().delete(TABLE_RECORD, null, null);
    }

    /**
     * 分页查询，最新的在前：从第 offset 行起最多 count 行
     */
    public List<Record> getAllRecordsByStartIndex(int offset, int count) {
        List<Record> records = new ArrayList<>();
        // Example: with ids 1 to 35, offset 20 and count 10 skip ids 35 to 16 and return ids 15
        // down to 6.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT * FROM " + TABLE_RECORD + " ORDER BY " + COL_ID + " DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(count), String.valueOf(offset)});
        // The finally block closes the cursor even if readRecord throws partway through.
        try {
            while (cursor.moveToNext()) {
                records.add(readRecord(cursor));
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    /**
     * 没有该记录时返回 null
     */
    public Record selectRecordById(long id) {
        // A null column list selects all columns, which readRecord looks up by name.
        Cursor cursor = getReadableDatabase().query(TABLE_RECORD, null, COL_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            // moveToFirst is false for an empty result, which gives the null return; id is the
            // primary key, so at most one row matches.
            if (cursor.moveToFirst()) {
                return readRecord(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private ContentValues toContentValues(Record record) {
        ContentValues values = new ContentValues();
        values.put(COL_NAME_LIST_LABEL, record.getNameListLabel());
        values.put(COL_NAME_LIST_INDEX, record.getNameListIndex());
        values.put(COL_DATE, record.getDate());
        values.put(COL_DRAW_MODE, record.getDrawMode());
        // The boolean is stored as 1 or 0; readRecord treats any nonzero value as true.
        values.put(COL_IS_SELECTED, record.isSelected() ? 1 : 0);
        values.put(COL_TOTAL_AMOUNT, record.getTotalAmount());
        values.put(COL_REMAINING_AMOUNT, record.getRemainingAmount());
        values.put(COL_THIS_TIME_GENERATED_AMOUNT, record.getThisTimeGeneratedAmount());
        values.put(COL_ALL_GENERATED_AMOUNT, record.getAllGeneratedAmount());
        values.put(COL_THIS_TIME_GENERATED_NAMES, record.getThisTimeGeneratedNames());
        values.put(COL_ALL_GENERATED_NAMES, record.getAllGeneratedNames());
        values.put(COL_REMAINING_NAMES, record.getRemainingNames());
        // A null createTime is written as SQL NULL rather than dereferenced, and readRecord then
        // leaves createTime unset.
        if (record.getCreateTime() != null) {
            values.put(COL_CREATE_TIME, record.getCreateTime().getTime());
        } else {
            values.putNull(COL_CREATE_TIME);
        }
        values.put(COL_REMARK, record.getRemark());
        return values;
    }

    /**
     * Looks up every column by name with getColumnIndexOrThrow, so a missing column raises
     * IllegalArgumentException instead of reading the wrong value.
     */
    private Record readRecord(Cursor cursor) {
        Record record = new Record();
        record.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COL_ID)));
        record.setNameListLabel(cursor.getString(cursor.getColumnIndexOrThrow(COL_NAME_LIST_LABEL)));
        record.setNameListIndex(cursor.getInt(cursor.getColumnIndexOrThrow(COL_NAME_LIST_INDEX)));
        record.setDate(cursor.getString(cursor.getColumnIndexOrThrow(COL_DATE)));
        record.setDrawMode(cursor.getInt(cursor.getColumnIndexOrThrow(COL_DRAW_MODE)));
        record.setSelected(cursor.getInt(cursor.getColumnIndexOrThrow(COL_IS_SELECTED)) != 0);
        record.setTotalAmount(cursor.getInt(cursor.getColumnIndexOrThrow(COL_TOTAL_AMOUNT)));
        record.setRemainingAmount(cursor.getInt(cursor.getColumnIndexOrThrow(COL_REMAINING_AMOUNT)));
        record.setThisTimeGeneratedAmount(cursor.getInt(cursor.getColumnIndexOrThrow(COL_THIS_TIME_GENERATED_AMOUNT)));
        record.setAllGeneratedAmount(cursor.getInt(cursor.getColumnIndexOrThrow(COL_ALL_GENERATED_AMOUNT)));
        record.setThisTimeGeneratedNames(cursor.getString(cursor.getColumnIndexOrThrow(COL_THIS_TIME_GENERATED_NAMES)));
        record.setAllGeneratedNames(cursor.getString(cursor.getColumnIndexOrThrow(COL_ALL_GENERATED_NAMES)));
        record.setRemainingNames(cursor.getString(cursor.getColumnIndexOrThrow(COL_REMAINING_NAMES)));
        int createTimeIndex = cursor.getColumnIndexOrThrow(COL_CREATE_TIME);
        // A NULL create_time is checked with isNull, so no Date is built for it.
        if (!cursor.isNull(createTimeIndex)) {
            record.setCreateTime(new Date(cursor.getLong(createTimeIndex)));
        }
        record.setRemark(cursor.getString(cursor.getColumnIndexOrThrow(COL_REMARK)));
        return record;
    }

    // ---------------- 名单 ----------------

    /**
     * 新增名单，返回新行的 id（同时写回 roster）。
     * 没有排序号的名单排在最后。
     */
    public long insertRoster(Roster roster) {
        SQLiteDatabase db = getWritableDatabase();
        // An orderNo of 0 counts as unset and becomes the current maximum plus one, so the new
        // roster sorts last. Example: existing numbers 1, 2 and 5 give 6; an empty table gives
        // IFNULL(NULL, 0) + 1 = 1.
        if (roster.getOrderNo() == 0) {
            long maxOrderNo = DatabaseUtils.longForQuery(db,
                    "SELECT IFNULL(MAX(" + COL_ORDER_NO + "), 0) FROM " + TABLE_ROSTER, null);
            // The new orderNo is set on the passed object before the insert, so it stays set even
            // when the insert fails.
            roster.setOrderNo(maxOrderNo + 1);
        }
        long id = db.insert(TABLE_ROSTER, null, toContentValues(roster));
        if (id != -1) {
            roster.setId(id);
        }
        return id;
    }

    /**
     * 返回更新的行数
     */
    public int updateRosterById(Roster roster) {
        // Rewrites every column produced by toContentValues(Roster), so the object must carry the
        // row's full current state, not only the fields that changed.
        return getWritableDatabase().update(TABLE_ROSTER, toContentValues(roster), COL_ID + " = ?",
                new String[]{String.valueOf(roster.getId())});
    }

    /**
     * 返回删除的行数
     */
    public int deleteRosterById(long id) {
        return getWritableDatabase().delete(TABLE_ROSTER, COL_ID + " = ?", new String[]{String.valueOf(id)});
    }

    public int getRosterCount() {
        // queryNumEntries returns a long; the cast assumes the row count fits in an int.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_ROSTER);
    }

    /**
     * 没有该名单时返回 null
     */
    public Roster selectRosterById(long id) {
        Cursor cursor = getReadableDatabase().query(TABLE_ROSTER, null, COL_ID + " = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return readRoster(cursor);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * 全部名单；sortByOrderNo 为 true 时按排序号（拖动后保存的顺序），否则按新增顺序
     */
    public List<Roster> getAllRosters(boolean sortByOrderNo) {
        // Rows with equal order_no fall back to id, so they keep their insertion order.
        String orderBy = sortByOrderNo ? COL_ORDER_NO + " ASC, " + COL_ID + " ASC" : COL_ID + " ASC";
        List<Roster> rosters = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_ROSTER, null, null, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                rosters.add(readRoster(cursor));
            }
        } finally {
            cursor.close();
        }
        return rosters;
    }

    /**
     * 在一个事务里保存拖动后的排序号和更新时间
     */
    public void batchUpdateOrderNo(List<Roster> rosters) {
        // All updates share one transaction: if any update throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every change. One commit for the whole list also
        // replaces a commit per row. Only order_no and update_time are written.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Roster roster : rosters) {
                ContentValues values = new ContentValues();
                values.put(COL_ORDER_NO, roster.getOrderNo());
                values.put(COL_UPDATE_TIME, roster.getUpdateTime());
                // A roster whose id matches no row changes nothing, because update then affects 0
                // rows.
                db.update(TABLE_ROSTER, values, COL_ID + " = ?", new String[]{String.valueOf(roster.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private ContentValues toContentValues(Roster roster) {
        ContentValues values = new ContentValues();
        values.put(COL_TITLE, roster.getTitle());
        // A null list is stored as SQL NULL, and readRoster turns it back into an empty list, so
        // null does not survive a round trip.
        if (roster.getOptionList() != null) {
            values.put(COL_OPTION_LIST, gson.toJson(roster.getOptionList()));
        } else {
            values.putNull(COL_OPTION_LIST);
        }
        values.put(COL_ORDER_NO, roster.getOrderNo());
        values.put(COL_CREATE_TIME, roster.getCreateTime());
        values.put(COL_UPDATE_TIME, roster.getUpdateTime());
        return values;
    }

    private Roster readRoster(Cursor cursor) {
        Roster roster = new Roster();
        roster.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COL_ID)));
        roster.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COL_TITLE)));
        String json = cursor.getString(cursor.getColumnIndexOrThrow(COL_OPTION_LIST));
        List<String> options = null;
        if (json != null) {
            // The anonymous TypeToken subclass keeps the generic type ArrayList<String>, so Gson
            // builds a list of strings.
            options = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        // Gson returns null for input such as a JSON null literal, so this fallback covers that
        // case as well as a NULL column; callers always get a non-null list.
        roster.setOptionList(options != null ? options : new ArrayList<String>());
        roster.setOrderNo(cursor.getLong(cursor.getColumnIndexOrThrow(COL_ORDER_NO)));
        roster.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow(COL_CREATE_TIME)));
        roster.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow(COL_UPDATE_TIME)));
        return roster;
    }
}
