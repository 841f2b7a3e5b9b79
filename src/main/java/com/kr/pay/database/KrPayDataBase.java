package com.kr.pay.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// Extends Android's native SQLiteOpenHelper
class KrPayDataBase extends SQLiteOpenHelper {
    private static final String m_dbName = "kr_sdk_pay_db"; // DB 名称
    private static final int DB_VERSION = 1; // DB 版本

    // Creates a new KrPayDataBase
    public KrPayDataBase(Context context) {
        // A null CursorFactory makes SQLiteOpenHelper use its default cursors, and DB_VERSION
        // decides whether onCreate or onUpgrade runs when the database is first opened.
        super(context, m_dbName, null, DB_VERSION);
    }

    /**
     * Static, so KrPayDataTableHelper can name the same table without opening a database.
     */
    public static String getTableName() {
        return "gp_pay";
    }

    /**
     * SQLite gives a declared type of String NUMERIC affinity, and consumed is declared integer.
     * The "if not exists" clause lets the statement run when the table already exists.
     */
    private String getCreateSQL() {
        return "create table if not exists " +
                getTableName() +
                " (_id integer primary key autoincrement, " +
                KrPayDataBaseColumn.CP_ORDER_ID + " String, " +
                KrPayDataBaseColumn.SDK_ORDER_ID + " String, " +
                KrPayDataBaseColumn.SIGNATURE + " String, " +
                KrPayDataBaseColumn.ORIGINAL_JSON + " String, " +
                KrPayDataBaseColumn.CONSUMED + " integer, " +
                KrPayDataBaseColumn.PURCHASE_TOKEN + " String, " +
                KrPayDataBaseColumn.EXTEND_INFO + " String)";
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
            String sql = getCreateSQL();
            // The builder always returns a non-empty string, so this check always passes.
            if ( (sql != null) && (!sql.isEmpty()) ) {
                sqLiteDatabase.execSQL(sql);
            }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Only versions below 1 take the rebuild path, so going from version 1 to a higher one
            // runs nothing here.
            if (oldVersion < 1) {
                String createSql = getCreateSQL();
                if ((createSql != null) && (!createSql.isEmpty())) {
                        // 创建新表，重命名旧表，这里需要将旧表的字段名读出，避免新字段名对不上
                        upgradeTables(sqLiteDatabase,getTableName() ,createSql, getColumnNamesStr(sqLiteDatabase, getTableName()));
                }
            }
    }

    /**
     * originalColumns is used on both sides of INSERT ... SELECT, so every name in it must exist
     * in both the old and the new table. For example, "cpOrderId,sdkOrderId" copies those two
     * columns and leaves the others null in the copied rows.
     */
    private void upgradeTables(SQLiteDatabase sqLiteDatabase, String tableName, String createSql, String originalColumns) {
        try {
            // Rename, create, copy and drop commit together. An exception skips
            // setTransactionSuccessful, so endTransaction rolls back and the original table stays.
            sqLiteDatabase.beginTransaction();
            String tempName = tableName + "_temp";
            sqLiteDatabase.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempName, new Object[0]);
            sqLiteDatabase.execSQL(createSql, new Object[0]);
            sqLiteDatabase.execSQL("INSERT INTO " + tableName + " (" + originalColumns + ")  SELECT " + originalColumns + " FROM " + tempName, new Object[0]);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tempName, new Object[0]);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("[KR]", "upgrade error : " + e.getMessage());
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Joins the names with commas and no spaces, so {_id, cpOrderId} gives "_id,cpOrderId". A null
     * or empty array yields an empty string.
     */
    private String getColumnNamesStr(SQLiteDatabase sqLiteDatabase ,String tableName) {
            String[] names = getColumnNames(sqLiteDatabase ,tableName);
            StringBuilder stringBuilder = new StringBuilder();
            if ( (names != null) && (names.length > 0) ) {
                stringBuilder.append(names[0]);
                for ( int i = 1; i < names.length; i++ ) {
                    stringBuilder.append(",").append(names[i]);
                }
            }
            return stringBuilder.toString();
    }

    private String[] getColumnNames(SQLiteDatabase sqLiteDatabase ,String tableName) {
        Cursor cursor = null;
        String[] nums = null;
        try {
            cursor = sqLiteDatabase.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (cursor != null) {
                int index = cursor.getColumnIndex("name");
                if (-1 == index) {
                    return null;
                }

                nums = new String[cursor.getCount()];
                cursor.moveToFirst();
                int i = 0;
                while (!cursor.isAfterLast()) {
                    nums[i] = cursor.getString(index);
                    i++;
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Log.e("[KR]", "get error : " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.e("[KR]", "get nums error : " + e.getMessage());
                }
            }
        }
        return nums;
    }
}
