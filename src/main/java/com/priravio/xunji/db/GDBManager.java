/*
 * Keeps one SQLiteOpenHelper for the application context and stores each item and column as a Gson
 * JSON string. A few plain columns sit beside the JSON and are used only for filtering and
 * ordering. Reads always rebuild beans from the json column, so a write that changes a filtered
 * field must also rewrite json, as clearPlayingStatus does. Items are written whole with replace,
 * while columns are updated in place so their cached mark survives. Every method reaches the
 * database through getInstance.
 */
package com.priravio.xunji.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.priravio.xunji.MainApplication;
import com.priravio.xunji.activity.MyCacheActivity;
import com.priravio.xunji.bean.ColumnBean;
import com.priravio.xunji.bean.SpecialColumnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local database: the items the user opened, played or downloaded (with their download and
 * play state), and the columns they belong to. Download status: 1 downloading, 2 finished,
 * 3 paused, 4 failed; play status: 2 playing, 3 paused, at most one item at a time.
 */
public class GDBManager extends SQLiteOpenHelper {
    private static final String ITEMS = "special_column";
    private static final String COLUMNS = "column_info";
    /**
     * One Gson serves all writes and reads, so stored JSON must stay readable as the current bean
     * classes.
     */
    private static final Gson gson = new Gson();
    private static GDBManager instance;
    /**
     * The context the instance was built with, compared by identity in getInstance.
     */
    private static Context instanceContext;

    private GDBManager(Context context) {
        // Version 1: onCreate runs only when the database file does not exist yet.
        super(context, "xunji.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + ITEMS + " (id TEXT PRIMARY KEY, product_id TEXT, download_status INTEGER,"
                + " local_play_status INTEGER, visited_at INTEGER, json TEXT)");
        db.execSQL("CREATE TABLE " + COLUMNS + " (id TEXT PRIMARY KEY, cached INTEGER DEFAULT 0,"
                + " updated_at INTEGER, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database of the running application.
     */
    public static synchronized GDBManager getInstance() {
        Context context = MainApplication.getInstance();
        // A different application context object yields a new helper, so the instance always
        // belongs to the current application.
        if (instance == null || instanceContext != context) {
            instance = new GDBManager(context);
            instanceContext = context;
        }
        return instance;
    }

    public static void init() {
        getInstance();
    }

    public static void saveSpecialColumn(SpecialColumnBean bean) {
        if (bean == null || bean.getId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("product_id", bean.getProduct_id());
        values.put("download_status", bean.getDownloadStatus());
        values.put("local_play_status", bean.getLocalPlayStatus());
        // Each save moves the item to the top of every list, since all item queries sort by
        // visited_at descending.
        values.put("visited_at", System.currentTimeMillis());
        values.put("json", gson.toJson(bean));
        // REPLACE deletes any row with this id and inserts the new one, so every column is
        // rewritten, including json.
        getInstance().getWritableDatabase().insertWithOnConflict(ITEMS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void saveBean(SpecialColumnBean bean) {
        saveSpecialColumn(bean);
    }

    public static void updateCacheBean(SpecialColumnBean bean) {
        saveSpecialColumn(bean);
    }

    /**
     * Stores the column; a column already stored keeps its cached mark.
     */
    public static void saveColumn(ColumnBean column) {
        if (column == null || column.getId() == null) {
            return;
        }
        SQLiteDatabase db = getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("json", gson.toJson(column));
        values.put("updated_at", System.currentTimeMillis());
        // update returns the number of rows changed. Zero means the id is new, so it is inserted
        // with cached at its default 0, while an existing row keeps its cached value because
        // values never sets it.
        if (db.update(COLUMNS, values, "id = ?", new String[]{column.getId()}) == 0) {
            values.put("id", column.getId());
            db.insert(COLUMNS, null, values);
        }
    }

    /**
     * Marks the stored column as holding a downloaded item.
     */
    public static void updateColumn(String productId) {
        if (productId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("cached", 1);
        values.put("updated_at", System.currentTimeMillis());
        // Only an existing row changes; an unknown id updates nothing. The mark lives in its own
        // column, not in the stored JSON.
        getInstance().getWritableDatabase().update(COLUMNS, values, "id = ?", new String[]{productId});
    }

    /**
     * Like updateColumn, but stores the column by its id when it is not stored yet.
     */
    public static void saveProductId(String productId) {
        if (productId == null) {
            return;
        }
        ColumnBean column = new ColumnBean();
        column.setId(productId);
        ContentValues values = new ContentValues();
        values.put("id", productId);
        values.put("json", gson.toJson(column));
        // IGNORE leaves an existing row and its json untouched. A new row gets a bare column
        // holding only the id, and then updateColumn sets its cached mark.
        getInstance().getWritableDatabase().insertWithOnConflict(COLUMNS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        updateColumn(productId);
    }

    /**
     * The item being played or paused, or null.
     */
    public static SpecialColumnBean getPlayingBean() {
        // Matches come newest visited first, so with several playing or paused rows the most
        // recently saved one is returned.
        List<SpecialColumnBean> list = queryItems("local_play_status IN (2, 3)", new String[0]);
        return list.isEmpty() ? null : list.get(0);
    }

    public static void clearPlayingStatus() {
        SQLiteDatabase db = getInstance().getWritableDatabase();
        // Rows are loaded first so both the status column and the stored JSON are reset. Changing
        // the column alone would leave beans read back with their old status.
        for (SpecialColumnBean bean : queryItems("local_play_status != 0", new String[0])) {
            bean.setLocalPlayStatus(0);
            ContentValues values = new ContentValues();
            values.put("local_play_status", 0);
            values.put("json", gson.toJson(bean));
            db.update(ITEMS, values, "id = ?", new String[]{bean.getId()});
        }
    }

    /**
     * The stored item of the given id, or null.
     */
    public static SpecialColumnBean querySpecialColumn(String id) {
        List<SpecialColumnBean> list = queryItems("id = ?", new String[]{id});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Downloads of a cache type (MyCacheActivity.CacheType_ING: unfinished, CacheType_HAS:
     * finished), newest first.
     */
    public static List<SpecialColumnBean> queryCacheList(int type) {
        // For example, CacheType_HAS selects download_status = 2, and any other type selects 1, 3
        // or 4.
        return queryItems(cacheSelection(type), new String[0]);
    }

    public static List<SpecialColumnBean> queryCacheListByKey(int type, String productId) {
        // The same filter limited to one product id, such as the downloads of one column.
        return queryItems(cacheSelection(type) + " AND product_id = ?", new String[]{productId});
    }

    /**
     * The items the user opened, newest first.
     */
    public static List<SpecialColumnBean> queryVisitList() {
        // No selection and no arguments: every stored item, downloaded or only visited.
        return queryItems(null, null);
    }

    /**
     * The stored columns, the latest changed first.
     */
    public static List<ColumnBean> queryHistoryList(int type) {
        List<ColumnBean> list = new ArrayList<>();
        Cursor cursor = getInstance().getReadableDatabase().query(COLUMNS, new String[]{"json"}, null, null, null, null, "updated_at DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), ColumnBean.class));
            }
        } finally {
            // Closed in finally so a JSON parse error does not leak the cursor.
            cursor.close();
        }
        return list;
    }

    private static String cacheSelection(int type) {
        // Any type other than CacheType_HAS counts as unfinished: downloading, paused or failed.
        return type == MyCacheActivity.CacheType_HAS ? "download_status = 2" : "download_status IN (1, 3, 4)";
    }

    private static List<SpecialColumnBean> queryItems(String selection, String[] args) {
        List<SpecialColumnBean> list = new ArrayList<>();
        // Only json is read back; the other columns serve the WHERE and ORDER BY clauses.
        Cursor cursor = getInstance().getReadableDatabase().query(ITEMS, new String[]{"json"}, selection, args, null, null, "visited_at DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), SpecialColumnBean.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
