/*
 * Key strings for server request parameters; each value is camel-case, for example USER_ID_TYPE
 * sends "userIdType".
 */
package com.kr.libcommon.constants;

public interface ServerReqParam {

    // 用户id
    String USER_ID = "userId";

    // uid
    String UID = "uid";

    // jyDid
    String JY_DID = "jyDid";

    // pkg
    String PKG = "pkg";

    // user_id_type
    String USER_ID_TYPE = "userIdType";

    // geeToken
    String GEE_TOKEN = "geeToken";
}
