/*
 * Builds TLS pieces on top of the platform's default certificate store and hostname verifier.
 * getSslSocketFactory puts the first X509TrustManager from getTrustManager into a TLS context. On
 * any error, both methods print the stack trace and return null.
 */
package com.ralvilia.core.net;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 系统默认证书校验的SSL配置
 */
final class SslUtils {

    static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default CA certificates.
            factory.init((KeyStore) null);
            // Returns the first X509 manager. Null comes back if none exists or the lookup throws.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static SSLSocketFactory getSslSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented. A null SecureRandom makes
            // the context use its default source.
            context.init(null, new TrustManager[]{getTrustManager()}, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static HostnameVerifier getHostnameVerifier() {
        // Returns whichever process-wide default is set at call time, since
        // HttpsURLConnection.setDefaultHostnameVerifier can replace it.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
