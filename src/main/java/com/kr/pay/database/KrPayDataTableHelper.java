/*
 * Wraps the writable payment database and reads and writes KrPayReceipt rows keyed by purchase
 * token. The constructor opens the database once and keeps it. Each method checks that handle
 * first and returns false, null or an empty list if no context was given or opening failed. save
 * turns a receipt into ContentValues and switches to an update whenever a row with the same token
 * exists, so repeated saves of one token don't add rows. Reads map cursor columns onto new
 * receipts through getInfoFrom, and exceptions are logged and turned into false, null or partial
 * results.
 */
package com.kr.pay.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.kr.libcommon.tools.LogUtil;
import com.kr.pay.database.bean.KrPayReceipt;

import java.util.ArrayList;

// Handles KrPayDataBase I/O
public class KrPayDataTableHelper {
    private static final String TAG = "KrPayDataTableHelper";
    // Database object
    private SQLiteDatabase mSQLiteDatabase; //数据库对象
    private String mTableName; //表名

    // 构造函数
    public KrPayDataTableHelper(Context context) {
        // With a null context both fields stay null, and later calls treat that as having no
        // database.
        if (context == null) {
            LogUtil.e(TAG, "ctx is null");
            return;
        }
        mTableName = KrPayDataBase.getTableName();
        // 创建和打开数据库
        try {
            // getWritableDatabase may create or upgrade the file through KrPayDataBase's
            // callbacks. If it throws, mSQLiteDatabase stays null.
            mSQLiteDatabase = new KrPayDataBase(context).getWritableDatabase();
        } catch (Exception exception) {
            LogUtil.e(exception);
        }
    }

    // 从 KrPayReceipt 返回一个 ContentValues 用于数据的插入和更新
    private ContentValues getValuesFromDataInfo(KrPayReceipt dataInfo) {
        if (dataInfo == null) return null;

        ContentValues values = new ContentValues();
        values.put(KrPayDataBaseColumn.CP_ORDER_ID, dataInfo.getCpOrderId());
        values.put(KrPayDataBaseColumn.SDK_ORDER_ID, dataInfo.getSdkOrderId());
        values.put(KrPayDataBaseColumn.SIGNATURE, dataInfo.getSignature());
        values.put(KrPayDataBaseColumn.ORIGINAL_JSON, dataInfo.getOriginalJson());
        values.put(KrPayDataBaseColumn.EXTEND_INFO, dataInfo.getExtendInfo());
        values.put(KrPayDataBaseColumn.PURCHASE_TOKEN, dataInfo.getPurchaseToken());
        // consumed is stored as an integer, either Consumed.NO (0) or Consumed.YES (1).
        values.put(KrPayDataBaseColumn.CONSUMED, dataInfo.getConsumed());
        return values;
    }

    // 保存
    public boolean save(KrPayReceipt dataInfo, boolean isUpdate) {
        if (mSQLiteDatabase == null)
            return false;

        if (dataInfo == null)
            return false;

        try {
            ContentValues values = getValuesFromDataInfo(dataInfo);
            if (values == null) return false;
            // An existing row with this token forces an update even when the caller passed false.
            // When the caller passes true and no row matches, update changes 0 rows and save
            // returns false without inserting.
            if (query(dataInfo.getPurchaseToken()) != null)
                isUpdate = true;

            if (isUpdate) {
                // update returns the number of changed rows, so success means at least one row had
                // this token.
                return mSQLiteDatabase.update(mTableName, values, KrPayDataBaseColumn.PURCHASE_TOKEN + " = ?", new String[]{dataInfo.getPurchaseToken()}) > 0;
            } else {
                // insert returns the new row id, or -1 on failure, so any positive id counts as
                // success.
                return mSQLiteDatabase.insert(mTableName, null, values) > 0;
            }
        } catch (Exception exception) {
            LogUtil.e(exception);
        }
        return false;
    }

    // 删除
    public boolean delete(String purchaseToken) {
        if (mSQLiteDatabase == null)
            return false;

        // Null or empty tokens are rejected before any delete runs.
        if (TextUtils.isEmpty(purchaseToken))
            return false;

        try {
            // The removed-row count is compared with >= 0, so the result is true whenever the
            // statement runs, even if no row matched.
            return mSQLiteDatabase.delete(mTableName, KrPayDataBaseColumn.PURCHASE_TOKEN + " = ?", new String[]{purchaseToken}) >= 0;
        } catch (Exception exception) {
            LogUtil.e(exception);
        }
        return false;
    }

    // 根据 purchaseToken 查询
    private KrPayReceipt query(String purchaseToken) {
        if (mSQLiteDatabase == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = mSQLiteDatabase.query(mTableName, new String[]{KrPayDataBaseColumn.CP_ORDER_ID}, KrPayDataBaseColumn.PURCHASE_TOKEN + " = ?", new String[]{purchaseToken}, null, null, null);
            if (cursor == null) return null;
            KrPayReceipt payInfo = null;
            // Returns the first row that maps to a receipt and ignores later rows with the same
            // token.
            while (cursor.moveToNext()) {
                payInfo = getInfoFrom(cursor);
                if (payInfo != null)
                    break;
            }
            cursor.close();
            return payInfo;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    // 查询所有 pays
    public ArrayList<KrPayReceipt> queryAll() {
        // The list is never null. It stays empty with no database, no rows or an early failure,
        // and rows read before an exception stay in it.
        ArrayList<KrPayReceipt> datas = new ArrayList<KrPayReceipt>();
        if (mSQLiteDatabase == null) {
            return datas;
        }
        Cursor cursor = null;
        try {
            // A null projection selects every column, so getInfoFrom fills every field.
            cursor = mSQLiteDatabase.query(mTableName, null, null, null, null, null, null);
            if (cursor == null) return datas;
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    KrPayReceipt recDataInfo = getInfoFrom(cursor);
                    if (recDataInfo != null)
                        datas.add(recDataInfo);

                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception exception) {
            LogUtil.e(exception);
        }
        return datas;
    }

    /**
     * Columns are looked up by name, so any subset of columns works. A missing cpOrderId column
     * returns null, and any other missing column leaves its field at the default: null strings,
     * consumed 0 and extendInfo as an empty string.
     */
    private KrPayReceipt getInfoFrom(Cursor cursor) {
        if (cursor == null)
            return null;

        int nameIndex = cursor.getColumnIndex(KrPayDataBaseColumn.CP_ORDER_ID);
        if (nameIndex < 0) {
            return null;
        }
        KrPayReceipt result = new KrPayReceipt();
        result.setCpOrderId(cursor.getString(nameIndex));

        nameIndex = cursor.getColumnIndex(KrPayDataBaseColumn.SDK_ORDER_ID);
        if (nameIndex >= 0) {
            result.setSdkOrderId(cursor.getString(nameIndex));
        }

        nameIndex = cursor.getColumnIndex(KrPayDataBaseColumn.SIGNATURE);
        if (nameIndex >= 0) {
            result.setSignature(cursor.getString(nameIndex));
        }

        nameIndex = cursor.getColumnIndex(KrPayDataBaseColumn.ORIGINAL_JSON);
        if (nameIndex >= 0) {
            result.setOriginalJson(cursor.getString(nameIndex));
        }

        nameIndex = cursor.getColumnIndex(KrPayDataBaseColumn.EXTEND_INFO);
        if (nameIndex >= 0) {
            result.setExtendInfo(cursor.getString(nameIndex));
        }

        nameIndex = cursor.getColumnIndex(KrPayDataBaseColumn.PURCHASE_TOKEN);
        if (nameIndex >= 0) {
            result.setPurchaseToken(cursor.getString(nameIndex));
        }

        nameIndex = cursor.getColumnIndex(KrPayDataBaseColumn.CONSUMED);
        if (nameIndex >= 0) {
            result.setConsumed(cursor.getInt(nameIndex));
        }
        return result;
    }
}
