/*
 * Runs an embedded NanoHTTPD server that answers any request whose path equals FONT_URI by
 * streaming the font FontManager points to; every other path gets 404. The constructor loads a
 * keystore from the asset https.bks and switches the server to TLS through makeSecure. The accept
 * loop runs inside KrServerRunnable, which logs whatever ends it and kills the process when the
 * message mentions SSLException.
 */
package com.kr.libcommon.httpserver;

import android.content.Context;
import android.text.TextUtils;

import com.kr.libcommon.constants.FontPathType;
import com.kr.libcommon.global.AppGlobals;
import com.kr.libcommon.manager.FontManager;
import com.kr.libcommon.tools.CpLogger;
import com.kr.libcommon.tools.LogUtil;

import fi.iki.elonen.NanoHTTPD;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;

public class HttpServer extends NanoHTTPD {

    private static final String TAG = "HttpServer";
    public static final String FONT_URI = "/font/gameFont.ttf";
    /**
     * Serves as both the keystore password and the key password given to the KeyManagerFactory.
     */
    private static final String PSW_BKS = "KEYSTORE_PASSWORD";

    public HttpServer(String host, int port) {
        super(host, port);
        makeHttpsAvailable();
    }

    private void makeHttpsAvailable() {
        Context context = AppGlobals.getApplication();
        try (InputStream inputStream = context.getAssets().open("https.bks")) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(inputStream, PSW_BKS.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore, PSW_BKS.toCharArray());
            makeSecure(makeSSLSocketFactory(keyStore, factory),null);
        } catch (Throwable t) {
            CpLogger.e(TAG,t.getMessage());
        }
    }

    @Override
    protected ServerRunnable createServerRunnable(int timeout) {
        return new KrServerRunnable(timeout);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (TextUtils.equals(FONT_URI, uri)) {
            return render200(uri);
        }

        return render404(uri);
    }

    private Response render404(String uri) {
        CpLogger.i(TAG, "KrServer-render 404:" + uri);
        return newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "404 File Not Found");
    }

    private Response render200(String uri) {
        try {
            InputStream inputStream;
            String fontPath = FontManager.getFontPath();
            // An unset font path is answered as 404, not as a server error.
            if (TextUtils.isEmpty(fontPath)) {
                return render404(uri);
            }

            // 1：assets 内字体，0：文件路径字体
            if (FontManager.getFontPathType() == FontPathType.ASSETS_PATH) {
                inputStream = AppGlobals.getApplication().getAssets().open(fontPath);
            } else if (FontManager.getFontPathType() == FontPathType.FILE_PATH) {
                inputStream = new FileInputStream(fontPath);
            } else {
                return render500(uri, "Font type error.");
            }

            // A chunked response streams the font without knowing its length; the wildcard CORS
            // header lets pages from any origin load it.
            Response response = newChunkedResponse(Response.Status.OK, "application/x-font-otf", inputStream);
            response.addHeader("Access-Control-Allow-Origin", "*");
            CpLogger.i(TAG, "KrServer-render 200:" + uri);
            return response;
        } catch (IOException e) {
            LogUtil.e(e);
            return render500(uri, e.getMessage());
        }
    }

    private Response render500(String uri, String msg) {
        CpLogger.i(TAG, "KrServer-render 500:" + uri + "  " + msg);
        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, msg);
    }


    public class KrServerRunnable extends ServerRunnable {


        public KrServerRunnable(int timeout) {
            super(timeout);
        }

        @Override
        public void run() {
            try {
                super.run();
            } catch (Throwable t) {
                String msg = t.getMessage();
                CpLogger.e(TAG, msg);
                // Only a message containing SSLException kills the process; otherwise run returns
                // after logging, and the accept loop is not restarted.
                if (!TextUtils.isEmpty(msg) && msg.contains("SSLException")) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        }
    }
}
