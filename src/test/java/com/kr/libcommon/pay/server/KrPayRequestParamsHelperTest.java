/*
 * Rebuilds by hand the envelope that KrPayRequestParamsHelper.generateParams produces. The
 * business map, plus productId and channelId taken from config, is turned into JSON and
 * Base64-encoded, and then fixed pairs of characters are swapped to form "data". The sign is an
 * MD5 over data, pcode and timestamp joined as a query string with a suffix, and it is compared as
 * lowercase hex. The test undoes the swaps, decodes the fields and recomputes the sign.
 */
package com.kr.libcommon.pay.server;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class KrPayRequestParamsHelperTest {

    @Test
    public void envelopeCarriesTheEncodedBusinessFieldsAndTheirSign() throws Exception {
        Map<String, Object> business = new HashMap<>();
        business.put("access_token", "tok-1");
        business.put("goodsId", "gem_60");
        business.put("cpOrder", "cp-42");

        HashMap<String, Object> envelope = KrPayRequestParamsHelper.generateParams(business);

        String data = (String) envelope.get("data");
        String pcode = (String) envelope.get("pcode");
        String ts = (String) envelope.get("timestamp");
        assertEquals("1001", pcode);

        // Undo the four character swaps, then Base64-decode.
        char[] chars = data.toCharArray();
        // Swapping a pair a second time restores it, and no two pairs share an index, so their
        // order does not matter. Index 51 needs data to be at least 52 characters long; the
        // encoded JSON here is far longer.
        int[] swaps = {1, 33, 10, 42, 18, 50, 19, 51};
        for (int i = 0; i < swaps.length; i += 2) {
            char t = chars[swaps[i]];
            chars[swaps[i]] = chars[swaps[i + 1]];
            chars[swaps[i + 1]] = t;
        }
        JSONObject decoded = new JSONObject(new String(Base64.getDecoder().decode(new String(chars)),
                StandardCharsets.UTF_8));
        assertEquals("tok-1", decoded.getString("access_token"));
        assertEquals("gem_60", decoded.getString("goodsId"));
        assertEquals("cp-42", decoded.getString("cpOrder"));
        assertEquals("A1001", decoded.getString("productId"));
        assertEquals("160", decoded.getString("channelId"));

        String signed = "data=" + data + "&pcode=" + pcode + "&timestamp=" + ts + "&pk-1001";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
        // %032x keeps leading zeros that BigInteger would drop, so a digest starting with a 0
        // nibble still prints as 32 digits. The sign is lowercased so the helper's hex case does
        // not matter.
        assertEquals(String.format("%032x", new BigInteger(1, md5)),
                ((String) envelope.get("sign")).toLowerCase());
    }
}
