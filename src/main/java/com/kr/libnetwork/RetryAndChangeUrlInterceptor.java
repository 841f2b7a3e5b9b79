/*
 * OkHttp interceptor that retries a request whose call threw, rewriting the URL to the next
 * address in the list on each attempt. A reply with any HTTP status counts as success and is
 * returned as is. Only exceptions, which doRequest turns into null, trigger a retry, giving at
 * most one plus retryCount attempts.
 */
package com.kr.libnetwork;

import com.kr.libcommon.tools.LogUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RetryAndChangeUrlInterceptor implements Interceptor {

    private int retryCount;//设置重试次数
    private List<String> address;//其他线路集合
    private String firstAddr;//初始线路

    public RetryAndChangeUrlInterceptor(String addr, List<String> address) {
        this.firstAddr = addr;
        this.address = address;
        // Default of three retries after the first attempt.
        this.retryCount = 3;
    }

    public RetryAndChangeUrlInterceptor(String addr, List<String> address, int count) {
        this.firstAddr = addr;
        this.address = address;
        this.retryCount = count;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        Response response = doRequest(chain, request);
        String old_url = request.url().toString();
        for (int index = 0; response == null && index < retryCount; index++) {
            //请求失败时按顺序切换到下一条线路
            String newUrl = switchServer(old_url, index % address.size(), (index + 1) % address.size());
            okhttp3.Request newRequest = request.newBuilder().url(newUrl).build();
            LogUtil.d(String.format("Http Request is failed , Request index - %s , Old url - %s , New url = %s", index, old_url, newUrl));
            old_url = newUrl;
            response = doRequest(chain, newRequest);
        }
        if (response == null) {
            // All attempts failed; the caught exceptions are not kept, so this IOException carries
            // no message.
            throw new IOException();
        }
        return response;
    }

    private Response doRequest(Chain chain, okhttp3.Request request) {
        Response response = null;

        try {
            // Any exception from the chain is swallowed and becomes null, the signal intercept
            // uses to retry.
            response = chain.proceed(request);
        } catch (Exception e) {

        }

        return response;
    }

    /**
     * 切换线路
     *
     * @param oldUrl
     * @return
     */
    private String switchServer(String oldUrl) {
        String newUrl = oldUrl;
        if (oldUrl.contains(firstAddr)) {
            //如果包含当前线路地址
            for (String url : address) {
                if (!firstAddr.equals(url)) {
                    //把原地址切换成另一个线路地址
                    newUrl = oldUrl.replace(firstAddr, url);
                    break;
                }
            }
        } else {
            //如果不包含当前线路 说明是当前线路切换过来的，那么把线路直接切换回指定线路
            for (String url : address) {
                if (newUrl.contains(url)) {
                    newUrl = newUrl.replace(url, firstAddr);
                    break;
                }
            }
        }
        return newUrl;
    }

    private String switchServer(String oldUrl, int oldIndex, int newIndex) {
        if(newIndex < address.size() || oldIndex < address.size()) {
            String newUrl = oldUrl.replace(address.get(oldIndex), address.get(newIndex));
            return newUrl;
        }
        return oldUrl;
    }
}
