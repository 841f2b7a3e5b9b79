/*
 * Returns a list of ProductInfo on success, or a message string on failure.
 */
package com.kr.libcommon.listener;

import com.kr.libcommon.model.ProductInfo;

import java.util.List;

public interface IQueryProductListener {

    void onSuccess(List<ProductInfo> productList);

    void onFailed(String msg);

}
