/*
 * Stores saved SDK accounts in one SQLite table, one row per account keyed by an id column whose
 * value, like the cuid, login name, email and token, goes through CodeUtils.encode on write and
 * CodeUtils.decode on read. A lazily created singleton opens the database through DatabaseHelper,
 * and later getInstance calls open it again if the first attempt failed. Every query method
 * returns null, false or an empty result when no database is open. Reads sort by last_login_time
 * descending and each save stamps the current time, so the most recently saved account comes
 * first.
 */
package com.kr.sdk.overseaslibrary.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.kr.libcommon.tools.CodeUtils;
import com.kr.libcommon.tools.LogUtil;
import com.kr.sdk.entity.SdkUser;
import com.kr.sdk.overseaslibrary.SDKLogin;

import java.util.ArrayList;
import java.util.List;

public class SdkUserTable {

    /**
     * Null while the database could not be opened; each method that queries checks it before use.
     */
    private SQLiteDatabase mDb;
    private static volatile SdkUserTable instance;
    private static final String LOGIN_TYPE = "login_type";
    private static final String LAST_LOGIN_TIME = "last_login_time";
    private static final String TABLE_NAME = "sdkuser";
    private static final String ID = "id";
    private static final String CUID = "cuid";
    private static final String AUTO_TOKEN = "auto_token";
    private static final String LOGIN_NAME = "login_name";
    private static final String EMAIL = "email";
    private static final String EXTENSION_JSON = "extension_json";

    private SdkUserTable(Context context) {
        initDatabase(context);
    }

    private void initDatabase(Context context) {
        try {
            // Errors are only printed, leaving mDb null so getInstance can try again.
            mDb = (new DatabaseHelper(context)).getWritableDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static SdkUserTable getInstance(Context context) {
        // Double-checked locking on the volatile instance lets only one thread construct it; the
        // first caller's context opens the database, and later contexts are used only while mDb is
        // still null.
        if (instance == null) {
            synchronized (SdkUserTable.class) {
                if (instance == null) {
                    instance = new SdkUserTable(context);
                }
            }
        }
        if (instance.mDb == null) {
            instance.initDatabase(context);
        }
        return instance;
    }

    public SdkUser getSdkUserByPUid(String pUid) {
        if (TextUtils.isEmpty(pUid)) return null;
        // Stored ids are encoded, so the lookup argument is encoded the same way to match.
        return getSkdUserBySelection(ID + "=?", new String[]{CodeUtils.encode(pUid)});
    }

    private SdkUser getSkdUserBySelection(String selection, String[] selectionArgs) {
        if (mDb == null) return null;
        try {
            // Sorting newest first means that if several rows share an id, the most recently saved
            // one is returned.
            Cursor cursor = mDb.query(TABLE_NAME, null, selection, selectionArgs, null, null, LAST_LOGIN_TIME + " desc ");
            SdkUser sdkUser = null;
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                sdkUser = getSdkUser(cursor);
            }
            cursor.close();
            return sdkUser;
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    public SdkUser[] getAllSdkUsers() {
        return getAllSdkUsersByType(-1);
    }

    /**
     * A type of -1 means no filter; any other value, e.g. 2, becomes the clause login_type=? with
     * argument "2". Returns null without a database, an empty array when nothing matches or the
     * query throws, otherwise the rows newest first.
     */
    private SdkUser[] getAllSdkUsersByType(int type) {
        SdkUser[] sdkUsers = new SdkUser[0];
        try {
            if (mDb == null) return null;
            String selection = null;
            String[] selectionArgs = null;
            if (type != -1) {
                selectionArgs = new String[]{type + ""};
                selection = LOGIN_TYPE + "=?";
            }
            Cursor cursor = mDb.query(TABLE_NAME, null, selection, selectionArgs, null, null, LAST_LOGIN_TIME + " desc ");
            List<SdkUser> list = new ArrayList<SdkUser>();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    list.add(getSdkUser(cursor));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            if (!list.isEmpty()) {
                sdkUsers = new SdkUser[list.size()];
                return list.toArray(sdkUsers);
            }
        } catch (Exception ex) {
            LogUtil.e(ex);
        }
        return sdkUsers;
    }

    public boolean update(SdkUser sdkUser) {
        long result = 0;
        if (sdkUser == null || mDb == null) return false;
        try {
            ContentValues values = parseContentValues(sdkUser);
            // Upsert: an account with an id is updated in place first, and a new row is inserted
            // when no row matched or the id is empty. insert returns -1 on failure and update
            // returns 0 when nothing matched, so only a positive result counts as success.
            if (!TextUtils.isEmpty(sdkUser.idStr)) {
                result = mDb.update(TABLE_NAME, values, ID + "=?", new String[]{CodeUtils.encode(sdkUser.idStr)});
            }
            if (result <= 0) {
                result = mDb.insert(TABLE_NAME, null, values);
            }
            return result > 0;
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }

    public boolean removeSdkUserByPUid(String pUid) {
        if (mDb == null)
            return false;
        try {
            // The id is encoded to match stored values; the result is true only when at least one
            // row was deleted.
            String[] whereArgs = {CodeUtils.encode(pUid)};
            int result = mDb.delete(TABLE_NAME, ID + "=?", whereArgs);
            return result > 0;
        } catch (Exception e) {
            LogUtil.e(e);
            return false;
        }
    }


    private SdkUser getSdkUser(Cursor cursor) {
        try {
            SdkUser sdkUser = new SdkUser();
            sdkUser.idStr = CodeUtils.decode(cursor.getString(cursor.getColumnIndex(ID)));
            // The numeric id is filled only for all-digit strings, e.g. "1024" becomes 1024; any
            // other id leaves it untouched. A digit string beyond int range makes parseInt throw,
            // and the catch below turns that into a null result.
            if(!TextUtils.isEmpty(sdkUser.idStr) && TextUtils.isDigitsOnly(sdkUser.idStr)) {
                sdkUser.id = Integer.parseInt(sdkUser.idStr);
            }
            sdkUser.cuid = CodeUtils.decode(cursor.getString(cursor.getColumnIndex(CUID)));
            sdkUser.loginName = CodeUtils.decode(cursor.getString(cursor.getColumnIndex(LOGIN_NAME)));
            sdkUser.lastLoginTime = cursor.getLong(cursor.getColumnIndex(LAST_LOGIN_TIME));
            sdkUser.email = (CodeUtils.decode(cursor.getString(cursor.getColumnIndex(EMAIL))));
            sdkUser.autoToken = (CodeUtils.decode(cursor.getString(cursor.getColumnIndex(AUTO_TOKEN))));
            // A NULL login_type column is read as -1 rather than through getInt.
            sdkUser.loginType = (cursor.getString(cursor.getColumnIndex(LOGIN_TYPE)) == null) ? -1 : cursor.getInt(cursor.getColumnIndex(LOGIN_TYPE));
            // extension_json is stored and read as is, without encoding.
            sdkUser.extensionJson = cursor.getString(cursor.getColumnIndex(EXTENSION_JSON));
            return sdkUser;
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }

    private ContentValues parseContentValues(SdkUser user) {
        if (user == null) return null;
        ContentValues values = new ContentValues();
        values.put(CUID, CodeUtils.encode(user.cuid));
        values.put(ID, CodeUtils.encode(user.idStr));
        values.put(LOGIN_NAME, CodeUtils.encode(user.loginName));
        // The save time is taken here, not from the user object, so every update moves the account
        // to the top of the newest-first lists.
        values.put(LAST_LOGIN_TIME, System.currentTimeMillis());
        values.put(LOGIN_TYPE, user.loginType);
        values.put(EMAIL, CodeUtils.encode(user.email));
        values.put(AUTO_TOKEN, CodeUtils.encode(user.autoToken));
        values.put(EXTENSION_JSON, user.extensionJson);
        return values;
    }

    /**
     * Removes the row for the account SDKLogin currently holds; does nothing when there is no user
     * or its id is empty.
     */
    public void deleteUser() {
        SdkUser curSdkUser = SDKLogin.getInstance().getSdkUser();
        if(curSdkUser != null && !TextUtils.isEmpty(curSdkUser.idStr)) {
            this.removeSdkUserByPUid(curSdkUser.idStr);
        }
    }

    static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 5;
        private static final String mDbName = "kuro_sdk_db";

        /**
         * _id is SQLite's own row key; the account id lives in the separate id column, which the
         * schema does not make unique.
         */
        private static final String SQL_SDKUSER = "create table if not exists " + TABLE_NAME + " ( "
                + BaseColumns._ID + " integer primary key autoincrement , "
                + CUID + " String, "
                + ID + " String,"
                + LOGIN_NAME + " String, "
                + EMAIL + " String, "
                + AUTO_TOKEN + " String, "
                + LAST_LOGIN_TIME + " long, "
                + LOGIN_TYPE + " integer, "
                + EXTENSION_JSON + " String );";

        public DatabaseHelper(Context context) {
            super(context, mDbName, null, DB_VERSION);
        }

        public void onCreate(SQLiteDatabase db) {
            // Runs when the database file is first created; the "if not exists" guard makes a
            // repeated call harmless.
            db.execSQL(SQL_SDKUSER);
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
