package com.cynetia.herousdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Before login: query products (store prices where a channel product is set, empty or unknown lists fail), pay asks to log in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private SdkSession sdk;

    @Before
    public void setUp() {
        sdk = new SdkSession();
    }

    @After
    public void tearDown() {
        sdk.close();
    }

    @Test
    public void queryProductsTakesStorePricesAndFailsOnEmptyOrUnknownLists() throws Exception {
        BillingClient.putProductForTest("crystal_60", "60 Crystals", 1_290_000L, "EUR");
        assertTrue(sdk.startAndAgree());

        KuroSdkAndroid.queryProductList("{\"productIdList\":[\"1001001\"]}");
        JSONObject reply = sdk.callback("QUERY_PRODUCT_LIST", 1);
        assertEquals(0, reply.getInt("state"));
        JSONObject product = reply.getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("1001001", product.getString("productId"));
        assertEquals("60 Crystals", product.getString("productName"));
        assertEquals("60 Crystals", product.getString("productDesc"));
        assertEquals("EUR", product.getString("currency"));
        assertEquals("1.29", product.getString("price"));
        assertEquals(1, sdk.backend.hits("/sdkpay/api/v1/prop/query.lg"));

        KuroSdkAndroid.queryProductList("{\"productIdList\":[\"9999\"]}");
        assertEquals(2, sdk.callback("QUERY_PRODUCT_LIST", 2).getInt("state"));
        KuroSdkAndroid.queryProductList("{\"productIdList\":[]}");
        assertEquals(2, sdk.callback("QUERY_PRODUCT_LIST", 3).getInt("state"));
    }

    @Test
    public void payBeforeLoginAsksToLogInFirst() throws Exception {
        assertTrue(sdk.startAndAgree());
        KuroSdkAndroid.pay("{\"productId\":\"1001001\",\"cpOrderId\":\"cp-1\",\"price\":\"0.99\",\"currency\":\"USD\"}");
        JSONObject reply = sdk.callback("PAY", 1);
        assertEquals(2, reply.getInt("state"));
        assertEquals("Please log in first.", reply.getString("msg"));
        assertEquals(0, sdk.backend.hits("/sdkpay/api/v1/paytype.lg"));
    }
}
