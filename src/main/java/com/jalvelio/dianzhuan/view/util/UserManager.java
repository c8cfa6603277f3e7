/*
 * A singleton SQLiteOpenHelper on the application context that keeps the current user both in
 * memory and in table user. saveUser sets the memory copy and writes JSON to the single row.
 * getUser answers the memory copy and reads the row only when none is held. Both methods open the
 * database on demand through the helper.
 */
package com.jalvelio.dianzhuan.view.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.jalvelio.dianzhuan.model.user.UserEntity;

/**
 * Keeps the signed-in user in a small SQLite store: one row, the user as JSON.
 */
public class UserManager extends SQLiteOpenHelper {
    /**
     * Every save and every read uses this one _id, so the table never holds more than one user.
     */
    private static final long USER_ROW = 1;
    private static UserManager instance;
    private final Context context;
    private final Gson gson = new Gson();
    private UserEntity user;

    private UserManager(Context context) {
        super(context, "user.db", null, 1);
        this.context = context;
    }

    public static synchronized UserManager getInstance(Context context) {
        // The instance is keyed by the application context, so activities that pass themselves
        // still share one helper.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new UserManager(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the user as the current one; answers the stored row's id, -1 on failure. */
    public long saveUser(UserEntity user) {
        this.user = user;
        ContentValues values = new ContentValues();
        values.put("_id", USER_ROW);
        values.put("data", gson.toJson(user));
        // CONFLICT_REPLACE overwrites the row with _id 1 instead of failing on the duplicate key.
        // The memory copy is set before the write, so it changes even when the write returns -1.
        return getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The current user (the object that saveUser was last given), or null. */
    public UserEntity getUser() {
        if (user != null) {
            return user;
        }
        Cursor cursor = getReadableDatabase().rawQuery("SELECT data FROM user WHERE _id = ?",
                new String[]{String.valueOf(USER_ROW)});
        try {
            if (cursor.moveToFirst()) {
                // The parsed user is cached, so later calls skip the database. When no row exists,
                // user stays null and null is returned.
                user = gson.fromJson(cursor.getString(0), UserEntity.class);
            }
            return user;
        } finally {
            cursor.close();
        }
    }
}
