package com.kr.sdk.bean.cprequest;

import java.util.List;

/**
 * Product query sent by the game: {"productIdList":["id1","id2"]}. The list stays null when the
 * key is missing.
 */
public class CpQueryProductListRequest {
    private List<String> productIdList;

    public List<String> getProductIdList() {
        return productIdList;
    }
}
