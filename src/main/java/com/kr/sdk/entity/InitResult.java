/*
 * Describes startup configuration: a code, message and timestamp around DataBean, which carries
 * feature switches, service URLs, login options, and heartbeat and age settings. The nested beans
 * are plain public fields, so each of them is null unless assigned, except that getClientSwitch
 * fills in a default ClientSwitch.
 */
package com.kr.sdk.entity;

public class InitResult {

    /**
     * ENABLE and DISABLE are 1 and 0; DISABLE equals the starting value of every int enabled field
     * in ThirdLoginBean's nested beans.
     */
    public static final int ENABLE = 1;
    public static final int DISABLE = 0;

    public long timestamp;
    public DataBean data;
    public Integer code;
    public String msg;


    public static class DataBean {

        public ClientSwitch clientSwitch;
        public String pwdLife;
        public ThirdLoginBean thirdLogin;
        public int heartEnable;
        public String childArgUrl;
        public int heartFreq;
        public ClientUrl clientUrl;
        public int kefuInterval;
        public int regionMinAge;
        public String uagr;
        public String pagr;
        public boolean audioSwitch;

        //        googleCrossDistrict 是否开启真实年龄校验
        //                ageCheckBox 是否开启用户协议勾选框
        public boolean googleCrossDistrict;
        public boolean ageCheckBox;

        public ClientSwitch getClientSwitch() {
            // On the first call with no ClientSwitch set, this creates one and stores it, so this
            // method never returns null and later calls return the same object; reading the
            // clientSwitch field directly can still give null.
            if (clientSwitch == null) clientSwitch = new ClientSwitch();
            return clientSwitch;
        }


        public static class ClientSwitch {

            public boolean sobot;
            public boolean kefu;
            public boolean marketFirebase;
            public boolean marketFacebook;
            public boolean marketAppsFlyer;
            public boolean td;
            public boolean didGt;
            /**
             * krData and webAccelerated default to true and every other switch here defaults to
             * false, so a default ClientSwitch from getClientSwitch has only these two turned on.
             */
            public boolean krData = true;
            public boolean webAccelerated = true;

            //客户端焦点策略配置
            //是否开启客户端焦点
            public boolean clientFocus = false;
            //是否启用新焦点策略
            public boolean useNewClientFocus = false;
            //是否关闭登录时候的联运渠道的 新焦点
            public boolean disableNewClientFocusForUnionChannelLogin = false;
            //是否关闭支付时候的联运渠道的 新焦点
            public boolean disableNewClientFocusForUnionChannelPay = false;

            // pgs登录开关，默认关闭
            public boolean pgs = false;

            public boolean agesignals = false; // 通用年龄信号开关，默认关闭
        }

        public static class ClientUrl {

            public String kefu;
            public String bizsiren;
            public String kefuServ;
            public String accCenterUrl;
            public String emailSystemUrl;

        }

        public static class ThirdLoginBean {

            public LineLoginBean lineLogin;
            public QrLoginBean qrLogin;
            public GoogleLoginBean googleLogin;
            public PreambleCodeLogin preambleCodeLogin;
            public EmailLoginBean emailLogin;
            public FbLoginBean fbLogin;
            public TwitterLoginBean twitterLogin;
            public NaverLoginBean naverLogin;
            public EmailRegBean emailReg;
            public TouristBean tourist;
            public PGSLogin pgsLogin;

            /**
             * Each login bean holds only an int enabled that starts at 0, whether that is written
             * out as here or left implicit as in EmailRegBean; a bean that is never assigned stays
             * null inside ThirdLoginBean.
             */
            public static class PGSLogin {
                public int enabled = 0;
            }

            public static class PreambleCodeLogin {
                public int enabled = 0;
            }

            public static class NaverLoginBean {
                public int enabled = 0;
            }

            public static class TwitterLoginBean {
                public int enabled = 0;
            }

            public static class LineLoginBean {
                public int enabled = 0;
            }

            public static class GoogleLoginBean {
                public int enabled = 0;
            }

            public static class FbLoginBean {
                public int enabled = 0;
            }

            public static class EmailRegBean {
                public int enabled;
            }

            public static class EmailLoginBean {
                public int enabled;
            }

            public static class QrLoginBean {
                public int enabled;
            }

            public static class TouristBean {
                public int enabled;
            }
        }
    }
}
