/*
 * Runs a background HandlerThread that carries out all receipt database work in order: saves,
 * deletes and periodic full reads of KrPayReceipt rows. The constructor starts the thread and
 * creates its handler before opening the database helper, so posts are accepted from the start.
 * startCheck reads the table at once and then every ten minutes, passing each result list to the
 * current CheckCallback on this thread.
 */
package com.kr.pay;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.tools.CpLogger;
import com.kr.pay.database.KrPayDataTableHelper;
import com.kr.pay.database.bean.KrPayReceipt;

import java.util.ArrayList;

public class ReceiptReporter extends HandlerThread {

    public interface CheckCallback{
        void onQuery(ArrayList<KrPayReceipt> list);
    }

    private static final String TAG = "ReceiptReporter";
    /**
     * Ten minutes between checks: 10 × 60 × 1000 = 600000 ms.
     */
    private static final long DURATION_CHECK = 10 * 60 * 1000;
    private Handler mHandler;
    private KrPayDataTableHelper mDataHelper;
    private boolean mStopCheck = false;
    private CheckCallback mCheckCallback;

    protected ReceiptReporter() {
        super("ReceiptReporter");
        init();
        initDatabase();
    }

    private void init() {
        start();
        mHandler = new Handler(getLooper());
    }

    private void initDatabase() {
        Application app = AppGlobals.getApplication();
        mDataHelper = new KrPayDataTableHelper(app);
    }

    public void saveReceiptToDatabase(KrPayReceipt receipt, boolean update) {
        mHandler.post(() -> {
            boolean success = mDataHelper.save(receipt, update);
            CpLogger.i(TAG, "saveReceiptToDatabase , isUpdate:"+update
                    +" purchaseToken:"+receipt.getPurchaseToken()+"  success:"+success);
        });
    }


    public void deleteReceiptFromDatabase(String purchaseToken) {
        mHandler.post(() -> {
            CpLogger.i(TAG, "deleteReceiptFromDatabase , purchaseToken:"+purchaseToken+"  success:"+mDataHelper.delete(purchaseToken));
        });
    }

    /**
     * Removing the pending runnable first keeps a single periodic chain even when this is called
     * repeatedly, because mCheckRunnable re-posts itself each time it runs.
     */
    protected void startCheck(){
        mHandler.removeCallbacks(mCheckRunnable);
        checkDatabase();
        delayCheck();
    }

    private Runnable mCheckRunnable = () -> {
        checkDatabase();
        delayCheck();
    };

    private void delayCheck() {
        mHandler.postDelayed(mCheckRunnable, DURATION_CHECK);
    }

    /**
     * mStopCheck is tested before posting and again when the task runs, so stopping also skips a
     * query that is already queued. The periodic schedule itself keeps running.
     */
    private void checkDatabase() {
        if(mStopCheck) return;
        mHandler.post(()->{
            if(mStopCheck) return;
            CpLogger.i(TAG, "start query");
            ArrayList<KrPayReceipt> list = mDataHelper.queryAll();
            CpLogger.i(TAG, "checkDatabase , receipts.size:" + list.size());
            CheckCallback callback = mCheckCallback;
            if(callback != null) callback.onQuery(list);
            CpLogger.i(TAG, "query finish");
        });
    }

    public void setStopCheck(boolean stop){
        this.mStopCheck = stop;
    }

    public void setCheckCallback(CheckCallback callback){
        mCheckCallback = callback;
    }

    /**
     * Cancels only the pending periodic check; the thread and any tasks already posted keep
     * running.
     */
    public void onDestroy(){
        mHandler.removeCallbacks(mCheckRunnable);
    }

}
