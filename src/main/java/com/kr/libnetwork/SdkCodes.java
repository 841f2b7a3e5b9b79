/*
 * Result code constants. Interface fields are implicitly public static final, so the extra static
 * changes nothing; PAY_SUCCESS alone is a String.
 */
package com.kr.libnetwork;

public interface SdkCodes {

    //用户账号不存在
    int INVALID_ACCOUNT = 10001;
    int SUCCESS = 0;
    //登录验证token过期或者token不存在
    int INVALID_TOKEN = -3;
    //20000  订单生成失败,token对应的账户不存在
    int TOKEN_CANNOT_FIND_ACCOUNT = 20000;
    //登录未通过验证--未认证登录
    int LOGIN_AUTHENTICATION = 41000;
    //当日游戏充值金额不足以购买此商品
    static int PAY_RESTRICTION = 182;
    //支付成功
    static String PAY_SUCCESS = "1";
    //需要实名制
    static int REGISTER_REAL_NAME = 71001;
}
