/*
 * Holds one process-wide OkHttpClient, built lazily with a 15 s connect timeout and a 30 s read
 * timeout. setCertificates replaces that client with a copy whose https trust comes only from the
 * given certificates. It must therefore run before callers fetch the client, because a client
 * fetched earlier keeps the old trust.
 */
package com.zhy.http.okhttp;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * The one okhttp client that the requests and Picasso share.
 */
public class OkHttpUtils {

    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).build();
    }

    /**
     * Synchronized, so threads racing on first use still get a single instance.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpUtils();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Trusts the given certificates for https; plain http is unchanged.
     */
    public static void setCertificates(InputStream... certificates) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Each certificate is stored with its position as its alias (0, 1, 2 …), and its
                // stream is closed once it has been read.
                keyStore.setCertificateEntry(Integer.toString(index++), factory.generateCertificate(certificate));
                certificate.close();
            }
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init(keyStore);
            X509TrustManager trustManager = (X509TrustManager) trustFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new javax.net.ssl.TrustManager[]{trustManager}, null);
            OkHttpUtils utils = getInstance();
            // newBuilder keeps the timeouts and shares the old client's connection pool and
            // dispatcher.
            utils.mOkHttpClient = utils.mOkHttpClient.newBuilder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustManager).build();
        } catch (Exception e) {
            // Any failure, such as an unreadable certificate, is only printed, and the client is
            // left unchanged.
            e.printStackTrace();
        }
    }
}
