/*
 * Static configuration for the network layer. init stores the fallback URL list and the converter,
 * builds the shared OkHttpClient and installs process-wide HTTPS defaults for HttpsURLConnection.
 * Requests read okHttpClient and sConvert when they run, so init must be called before any request
 * is executed. get, post and postJson prefix the current host; the primary or standby host is
 * chosen by a flag that switchHost toggles. The notHost variants use the given URL unchanged.
 */
package com.kr.libnetwork;

import com.kr.libcommon.tools.CommonUtils;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class ApiService {
    /**
     * Replaced as a whole by init and setTimeout; each request uses whichever instance is current
     * when its call is created.
     */
    protected static OkHttpClient okHttpClient;
    protected static Convert sConvert;
    public static List<String> mUrls; //用于故障转移的访问路径
    private static boolean mUseStandbyHost = false;//是否使用备用链接

    public static void init(List<String> urls, Convert convert) {
        mUrls = urls;
        // A null converter falls back to the fastjson-based JsonConvert.
        sConvert = convert != null ? convert : new JsonConvert();
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        //全局证书验证处理
        // 创建一个证书管理器
        TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
            //不检查客户端证书
            public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {}
            //使用系统默认信任库检查服务器端证书
            public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                // Delegates to the platform default trust manager, fetched anew on each check.
                // Certificate errors pass through unchanged. Other security errors, such as a
                // missing algorithm or no X509 manager, are wrapped in CertificateException to fit
                // the method signature.
                try {
                    getDefaultTrustManager().checkServerTrusted(chain, authType);
                } catch (java.security.cert.CertificateException e) {
                    throw e;
                } catch (GeneralSecurityException e) {
                    throw new java.security.cert.CertificateException(e);
                }
            }
            //返回受信任的X509证书数组
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {return new java.security.cert.X509Certificate[0];
            }}
        };
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // The socket factory and the hostname verifier below become defaults for
            // HttpsURLConnection only; the OkHttpClient built above is not given them.
            HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
            final HostnameVerifier defaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            // The installed verifier forwards every check to the verifier that was the default
            // before this call.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return defaultHostnameVerifier.verify(s, sslSession);
                }
            });
        } catch (NoSuchAlgorithmException e) {
            // Setup failures are only printed; init still returns normally with the client already
            // built.
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null KeyStore makes the factory use the platform's default trust store. The first
     * X509TrustManager it yields is returned, or KeyStoreException is thrown if there is none.
     */
    private static X509TrustManager getDefaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    /**
     * Builds a new client with one timeout, in seconds, for read, write and connect; unlike init
     * it leaves the converter and HTTPS defaults as they are.
     */
    public static void setTimeout(int timeout) {
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<T>(getHostUrl() + url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<T>(getHostUrl() + url);
    }

    public static <T> PostJsonRequest<T> postJson(String url) {
        return new PostJsonRequest<T>(getHostUrl() + url);
    }

    public static <T> GetRequest<T> notHostget(String url) {
        return new GetRequest<T>(url);
    }

    /**
     * Returns a PostJsonRequest, which sends a JSON body; notHostpostForm returns PostRequest
     * instead.
     */
    public static <T> PostJsonRequest<T> notHostpost(String url) {
        return new PostJsonRequest<T>(url);
    }

    public static <T> PostRequest<T> notHostpostForm(String url) {
        return new PostRequest<T>(url);
    }

    /**
     * Reads the config on every call, so after switchHost only requests built afterwards get the
     * other host; already built requests keep their full URL.
     */
    public static String getHostUrl() {
        String url = mUseStandbyHost ? CommonUtils.getConfig().getKrStandByHost() : CommonUtils.getConfig().getKr_host();
        return url;
    }

    /**
     * 切换主/备用域名
     */
    public static void switchHost() {
        mUseStandbyHost = !mUseStandbyHost;
    }


    public static boolean isStandBy() {
        return mUseStandbyHost;
    }

}
