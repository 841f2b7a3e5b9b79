// Stand-in for the game's backend server: the /sdkpay routes (signed pay envelope, catalogue,
// pre-orders, orders and the Google receipt callback).
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import static standin.backend.Backend.fail;
import static standin.backend.Backend.obj;
import static standin.backend.Backend.ok;

/**
 * The pay half of {@link Backend}, called under the backend's lock. Every request is the envelope
 * pcode, data, timestamp, sign; the business fields are inside data.
 */
class Pay {

    /** The one pay type offered for every product: Google Play, ordered by the SDK. */
    private static final int GOOGLE_PAY_ID = 1;
    private static final int[] SWAPS = {1, 33, 10, 42, 18, 50, 19, 51};

    static class Order {
        String orderToken, orderNum, status = "pending";
        Backend.Account account;
        Backend.Product product;
    }

    private final Backend backend;
    private final Map<String, Order> preOrders = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Set<String> purchaseTokens = new HashSet<>();
    private int orderSeq;

    Pay(Backend backend) {
        this.backend = backend;
    }

    String statusOf(String orderNum) {
        Order o = orders.get(orderNum);
        return o == null ? null : o.status;
    }

    int deliveredCount() {
        return purchaseTokens.size();
    }

    /** Null for a path not served here (404). */
    Object route(Backend.Req r) {
        boolean callback = r.path.startsWith("/sdkpay/api/v1/callback/google/");
        if (!callback && !r.path.matches("/sdkpay/api/v1/(paytype|order|query/order|prop/query)\\.lg")) {
            return null;
        }
        JSONObject data = decode(r);
        if (data == null) {
            return fail("bad request signature or data");
        }
        if (r.path.equals("/sdkpay/api/v1/prop/query.lg")) {
            return query(data);
        }
        if (callback && backend.settings.receiptsDown) {
            throw new IllegalStateException("receipt service is down");
        }
        if (callback && !r.path.equals("/sdkpay/api/v1/callback/google/" + r.get("pcode"))) {
            return fail("game id of the path does not match pcode");
        }
        Backend.Account a = backend.byToken(data.getString(callback ? "accessToken" : "access_token"));
        if (a == null) {
            return Backend.res(401, "login expired, please sign in again", null);
        }
        switch (r.path) {
            case "/sdkpay/api/v1/paytype.lg": return payType(data, a);
            case "/sdkpay/api/v1/order.lg": return order(data, a);
            case "/sdkpay/api/v1/query/order.lg":
                Order o = orders.get(data.getString("orderNum"));
                return o == null || o.account != a ? fail("unknown order") : ok(obj("orderNum", o.orderNum, "status", o.status));
            default: return googleCallback(data, a);
        }
    }

    /**
     * Checks sign = MD5("data=..&pcode=..&timestamp=..&" + productKey) and decodes data: Base64 of
     * JSON, with four character pairs swapped when longer than 42. Null when either fails.
     */
    private JSONObject decode(Backend.Req r) {
        String data = r.get("data");
        String signed = "data=" + data + "&pcode=" + r.get("pcode") + "&timestamp=" + r.get("timestamp") + "&" + backend.settings.productKey;
        if (!Backend.md5(signed).equalsIgnoreCase(r.get("sign"))) {
            Backend.log("pay sign mismatch on " + r.path);
            return null;
        }
        char[] chars = data.toCharArray();
        for (int i = 1; chars.length > 42 && i < SWAPS.length; i += 2) {
            char c = chars[SWAPS[i - 1]];
            chars[SWAPS[i - 1]] = chars[SWAPS[i]];
            chars[SWAPS[i]] = c;
        }
        try {
            return JSON.parseObject(new String(Base64.getDecoder().decode(new String(chars)), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            Backend.log("pay data not readable on " + r.path + ": " + e);
            return null;
        }
    }

    /** The catalogue entries of goodsIds (comma-joined), unknown ids left out. */
    private JSONObject query(JSONObject data) {
        JSONArray list = new JSONArray();
        for (String id : String.valueOf(data.getString("goodsIds")).split(",")) {
            Backend.Product p = backend.settings.products.get(id.trim());
            if (p != null) {
                list.add(obj("goodsId", p.goodsId, "name", p.name, "desc", p.desc, "price", p.price,
                        "currency", p.currency, "channelGoodsId", p.channelGoodsId));
            }
        }
        return ok(list);
    }

    private JSONObject payType(JSONObject data, Backend.Account a) {
        Backend.Product p = backend.settings.products.get(data.getString("goodsId"));
        if (p == null) {
            return fail("unknown goodsId " + data.getString("goodsId"));
        }
        if (backend.settings.payRestricted) {
            double spent = 0;
            for (Order o : orders.values()) {
                spent += o.account == a && "paid".equals(o.status) ? o.product.price : 0;
            }
            JSONArray rows = new JSONArray();
            rows.add(obj("column1", "Age", "column2", a.birthday == null ? "not verified" : a.birthday));
            rows.add(obj("column1", "Spent so far", "column2", String.format("%.2f %s", spent, p.currency)));
            return Backend.res(182, "purchases are restricted for this account", obj("rows", rows));
        }
        Order o = new Order();
        o.orderToken = Backend.newToken("ot");
        o.account = a;
        o.product = p;
        preOrders.put(o.orderToken, o);
        JSONArray payTypes = new JSONArray();
        payTypes.add(obj("id", GOOGLE_PAY_ID, "payChannel", "google", "orderType", "sdk"));
        return ok(obj("payTypeList", payTypes, "propInfo", obj("name", p.name, "price", p.price, "currencyCode", p.currency),
                "oderToken", o.orderToken));
    }

    /** Turns the pre-order of orderToken (this account's, not used yet) into an order. */
    private JSONObject order(JSONObject data, Backend.Account a) {
        Order o = preOrders.get(data.getString("orderToken"));
        if (o == null || o.account != a) {
            return fail("unknown or used orderToken");
        }
        if (!String.valueOf(GOOGLE_PAY_ID).equals(data.getString("payId")) || !"google".equals(data.getString("payChannel"))) {
            return fail("pay type " + data.getString("payId") + "/" + data.getString("payChannel") + " was not offered");
        }
        preOrders.remove(o.orderToken);
        o.orderNum = "KR" + System.currentTimeMillis() + String.format("%04d", ++orderSeq);
        o.status = "created";
        orders.put(o.orderNum, o);
        return ok(obj("orderNum", o.orderNum, "currency", o.product.currency, "orderAmount", o.product.price,
                "goodsName", o.product.name, "channelGoodsId", o.product.channelGoodsId));
    }

    /**
     * Delivers a Play purchase once per purchaseToken. The signature must be the Base64 SHA-256 of
     * originalJson (what the billing stand-in signs). The order is the one named by
     * obfuscatedProfileId (= orderNum), or else the account's oldest created order of that product.
     */
    private JSONObject googleCallback(JSONObject data, Backend.Account a) {
        String originalJson = String.valueOf(data.getString("originalJson"));
        JSONObject purchase;
        try {
            purchase = JSON.parseObject(originalJson);
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            if (purchase == null || !Base64.getEncoder().encodeToString(hash).equals(data.getString("signature"))) {
                return fail("receipt is not readable or its signature does not match");
            }
        } catch (Exception e) {
            return fail("receipt is not readable");
        }
        String purchaseToken = purchase.getString("purchaseToken");
        if (purchaseTokens.contains(purchaseToken)) {
            return Backend.res(0, "already delivered", new JSONObject());
        }
        if (purchase.getIntValue("purchaseState") != 1) {
            return fail("purchase is not completed");
        }
        String orderNum = purchase.getString("obfuscatedProfileId");
        for (Order o : orders.values()) {
            if ((orderNum == null || o.orderNum.equals(orderNum)) && "created".equals(o.status) && o.account == a
                    && o.product.channelGoodsId.equals(purchase.getString("productId"))) {
                o.status = "paid";
                purchaseTokens.add(purchaseToken);
                return ok(obj("orderNum", o.orderNum));
            }
        }
        return fail("no open order for this receipt");
    }
}
