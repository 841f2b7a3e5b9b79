/*
 * Checks the SDK's pay flow after one email login shared by the whole class. Tests run in name
 * order because later ones rely on the login, backend counters and store state that earlier ones
 * leave. Each pay waits a second in startPay, and pay then reads the next PAY callback after those
 * already in stdout. Backend hit counts, order status and ownedPurchases, which asks the billing
 * client for purchased but unconsumed items, show whether a receipt was sent and the purchase
 * consumed.
 */
package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/** Pay after login: unpaid by default, a paid purchase delivered once, pending, restriction 182, a receipt resent. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayTest {
    /**
     * Receipt path the backend counts; hits on it add up across tests because the backend is
     * shared.
     */
    private static final String RECEIPT = "/sdkpay/api/v1/callback/google/1001";
    /** One backend and login for the class: the SDK keeps its login in statics between the tests. */
    private static SdkSession sdk;

    @Before
    public void setUp() throws Exception {
        // Only the first test finds sdk null and does the product setup, start and login; later
        // tests reuse them.
        if (sdk == null) {
            sdk = new SdkSession();
            // The product must be in the billing client before any pay call asks for it.
            BillingClient.putProductForTest("crystal_60", "60 Crystals", 990_000L, "USD");
            assertTrue(sdk.startAndAgree());
            assertTrue(sdk.login("buyer@example.com"));
        } else {
            // Each test has a fresh Application; the game's activity starts again in it.
            Robolectric.buildActivity(MainActivity.class).setup();
        }
    }

    /**
     * Runs once after the last test, since the session is shared.
     */
    @AfterClass
    public static void tearDown() {
        sdk.close();
    }

    @Test
    public void a_payUnpaidByDefaultSendsState2AndNoReceipt() throws Exception {
        // With no purchase queued the reply has state 2 and echoes the cpOrderId; paytype and
        // order are each hit once and no receipt is posted.
        JSONObject reply = pay("cp-1");
        assertEquals(2, reply.getInt("state"));
        assertEquals("cp-1", reply.getJSONObject("data").getString("cpOrderId"));
        assertEquals(1, sdk.backend.hits("/sdkpay/api/v1/paytype.lg"));
        assertEquals(1, sdk.backend.hits("/sdkpay/api/v1/order.lg"));
        assertEquals(0, sdk.backend.hits(RECEIPT));
    }

    @Test
    public void b_paidPurchaseIsDeliveredOnceAndConsumed() throws Exception {
        // Makes the next purchase flow return a PURCHASED purchase.
        BillingClient.setNextPurchaseForTest(Purchase.PurchaseState.PURCHASED);
        JSONObject reply = pay("cp-2");
        // The reply text is the failure message, so a wrong state shows the whole reply.
        assertEquals(reply.toString(), 0, reply.getInt("state"));
        String orderNum = reply.getJSONObject("data").getString("sdkOrderId");
        // Zero unconsumed purchases means the SDK consumed it after the receipt was accepted.
        assertTrue(sdk.await(() -> ownedPurchases() == 0));
        assertEquals("paid", sdk.backend.orderStatus(orderNum));
        assertEquals(1, sdk.backend.receipts());
        // One receipt hit so far, from this test alone.
        assertEquals(1, sdk.backend.hits(RECEIPT));
    }

    @Test
    public void c_pendingPurchaseShowsTheOrderQueryDialog() throws Exception {
        // A PENDING purchase leads to the order-query dialog, whose kr_order_number text holds the
        // cpOrderId.
        BillingClient.setNextPurchaseForTest(Purchase.PurchaseState.PENDING);
        startPay("cp-3");
        Dialog dialog = sdk.dialogWith("kr_order_number");
        assertNotNull(dialog);
        assertTrue(((TextView) SdkSession.view(dialog, "kr_order_number")).getText().toString().contains("cp-3"));
        SdkSession.click(dialog, "bt_ok");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void d_restriction182ShowsTheRowsOfTheReply() throws Exception {
        // Makes the backend answer pay with the restriction; PAY callbacks are counted first so
        // seen + 1 below is the one from this pay.
        sdk.backend.settings.payRestricted = true;
        int seen = sdk.callbacks("PAY").size();
        startPay("cp-4");
        Dialog dialog = sdk.dialogWith("rv_restriction_detail");
        assertNotNull(dialog);
        RecyclerView rows = (RecyclerView) SdkSession.view(dialog, "rv_restriction_detail");
        // A RecyclerView only creates its rows when laid out, so without measure and layout
        // getChildCount would be 0.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 400);
        assertEquals(2, rows.getChildCount());
        assertEquals("Age：not verified", row(rows, 0).getText().toString());
        assertEquals("Spent so far：0.99 USD", row(rows, 1).getText().toString());
        SdkSession.click(dialog, "getBtn");
        // Closing the restriction dialog through getBtn reports state 2 to the game.
        assertEquals(2, sdk.callback("PAY", seen + 1).getInt("state"));
        // Put back so test e, on the same backend, pays without the restriction.
        sdk.backend.settings.payRestricted = false;
    }

    @Test
    public void e_receiptLeftUnconsumedIsResentOnTheNextQuery() throws Exception {
        // With receipts failing, the hit count reaches 2: one from test b plus this attempt; the
        // order stays created and the purchase stays unconsumed.
        sdk.backend.settings.receiptsDown = true;
        BillingClient.setNextPurchaseForTest(Purchase.PurchaseState.PURCHASED);
        String orderNum = pay("cp-5").getJSONObject("data").getString("sdkOrderId");
        assertTrue(sdk.await(() -> sdk.backend.hits(RECEIPT) == 2));
        assertEquals("created", sdk.backend.orderStatus(orderNum));
        assertEquals(1, ownedPurchases());

        sdk.backend.settings.receiptsDown = false;
        // A later product query makes the SDK send the leftover receipt again; receipts becomes 2,
        // test b's plus this one, and the purchase is consumed.
        KuroSdkAndroid.queryProductList("{\"productIdList\":[\"1001001\"]}");
        assertTrue(sdk.await(() -> ownedPurchases() == 0));
        assertEquals("paid", sdk.backend.orderStatus(orderNum));
        assertEquals(2, sdk.backend.receipts());
    }

    private static TextView row(RecyclerView rows, int i) {
        // Each row shows its text in the view with id agePayTv.
        return rows.getChildAt(i).findViewById(rows.getResources().getIdentifier("agePayTv", "id", rows.getContext().getPackageName()));
    }

    /** The SDK ignores a pay call within 1 s of the previous one. */
    private static void startPay(String cpOrderId) throws Exception {
        // Sleeping before the call, not after, keeps back-to-back pays at least a second apart, so
        // none is dropped.
        Thread.sleep(1000);
        KuroSdkAndroid.pay("{\"productId\":\"1001001\",\"cpOrderId\":\"" + cpOrderId + "\",\"price\":\"0.99\",\"currency\":\"USD\","
                + "\"roleInfo\":{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"Asia\"}}");
    }

    /**
     * Counts PAY callbacks first so the one returned is the one this pay produced, not one left in
     * the log by an earlier test.
     */
    private static JSONObject pay(String cpOrderId) throws Exception {
        int seen = sdk.callbacks("PAY").size();
        startPay(cpOrderId);
        return sdk.callback("PAY", seen + 1);
    }

    /** Completed purchases the store still holds unconsumed. */
    private static int ownedPurchases() {
        // A separate client on the application asks the store directly, apart from the SDK's own
        // client.
        BillingClient store = BillingClient.newBuilder(RuntimeEnvironment.getApplication()).build();
        // -1 means the query never answered, so a wait for 0 keeps waiting.
        AtomicInteger owned = new AtomicInteger(-1);
        store.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                store.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        (r, list) -> owned.set((int) list.stream().filter(p -> p.getPurchaseState() == Purchase.PurchaseState.PURCHASED).count()));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Both the setup callback and the query callback are delivered on the main looper, so it
        // is run several rounds before reading the count.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
        }
        return owned.get();
    }
}
