/*
 * Checks KrPayDataTableHelper's receipt table on Robolectric's app context. A saved receipt reads
 * back with every field intact, a second save with the same purchase token replaces the row, and
 * delete by token removes it. The receipt helper builds identical receipts apart from the consumed
 * flag, so the rewrite can be seen through that one field.
 */
package com.kr.pay.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kr.pay.database.bean.KrPayReceipt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KrPayDataTableHelperTest {

    private static KrPayReceipt receipt(int consumed) {
        KrPayReceipt r = new KrPayReceipt();
        r.setCpOrderId("cp-1");
        r.setSdkOrderId("sdk-1");
        r.setSignature("sig");
        r.setOriginalJson("{\"orderId\":\"GPA.1\"}");
        r.setPurchaseToken("token-1");
        r.setConsumed(consumed);
        r.setReported(KrPayReceipt.Reported.YES);
        return r;
    }

    @Test
    public void aReceiptIsStoredRewrittenByTokenAndDeleted() {
        KrPayDataTableHelper db = new KrPayDataTableHelper(RuntimeEnvironment.getApplication());

        assertTrue(db.save(receipt(KrPayReceipt.Consumed.NO), false));
        List<KrPayReceipt> rows = db.queryAll();
        assertEquals(1, rows.size());
        KrPayReceipt row = rows.get(0);
        assertEquals("cp-1", row.getCpOrderId());
        assertEquals("sdk-1", row.getSdkOrderId());
        assertEquals("sig", row.getSignature());
        assertEquals("{\"orderId\":\"GPA.1\"}", row.getOriginalJson());
        assertEquals("token-1", row.getPurchaseToken());
        assertEquals(KrPayReceipt.Consumed.NO, row.getConsumed());
        assertEquals(KrPayReceipt.Reported.YES, row.getReported());

        // Saving the same purchase token again rewrites its row instead of adding one.
        assertTrue(db.save(receipt(KrPayReceipt.Consumed.YES), false));
        rows = db.queryAll();
        // Still one row, now with the new consumed value, so the purchase token decides which row
        // is rewritten.
        assertEquals(1, rows.size());
        assertEquals(KrPayReceipt.Consumed.YES, rows.get(0).getConsumed());

        // delete takes the purchase token, not an order id, and reports success as true.
        assertTrue(db.delete("token-1"));
        assertEquals(0, db.queryAll().size());
    }
}
