/*
 * Implements an X509 trust manager whose client and server checks are both handed to the
 * platform's default X509TrustManager, which is rebuilt from TrustManagerFactory on every check. A
 * rejected chain or a factory failure surfaces as CertificateException, and no accepted issuers
 * are reported.
 */
package com.oppo.upgrade.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(final X509Certificate[] cert, final String string) throws CertificateException {
        platformTrustManager().checkClientTrusted(cert, string);
    }

    @Override
    public void checkServerTrusted(final X509Certificate[] cert, final String string) throws CertificateException {
        platformTrustManager().checkServerTrusted(cert, string);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Always an empty array, not the platform manager's issuers.
        return new X509Certificate[0];
    }

    // 获取系统默认的证书校验器
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default trusted CA store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping keeps the failure inside the CertificateException the check methods
            // declare.
            throw new CertificateException(e);
        }
        // Reached only when the factory yields no X509TrustManager.
        throw new CertificateException("No default X509TrustManager");
    }
}
