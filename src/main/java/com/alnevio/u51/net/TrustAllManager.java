/*
 * Checks certificates by passing every call to the platform's default X509 trust manager, found at
 * construction. The constructor throws if the platform offers none. In that case
 * TrustAllSocketFactory's constructor fails and HttpClientUtil falls back to the library's default
 * factory.
 */
package com.alnevio.u51.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager
{
    TrustAllManager(TrustAllSocketFactory trustallsocketfactory)
            throws NoSuchAlgorithmException, KeyStoreException
    {
        super();
        this.ownerSocket = trustallsocketfactory;

        // certificates are checked by the platform's default trust manager
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the platform's default set of trusted
        // certificates.
        factory.init((KeyStore) null);
        // The first X509 manager in the array is taken and the rest are ignored.
        for (TrustManager manager : factory.getTrustManagers())
        {
            if (manager instanceof X509TrustManager)
            {
                defaultManager = (X509TrustManager) manager;
                break;
            }
        }
        if (defaultManager == null)
        {
            throw new KeyStoreException("no default X509TrustManager");
        }
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        return defaultManager.getAcceptedIssuers();
    }

    public void checkClientTrusted(X509Certificate aX509Certificate[], String s) throws CertificateException
    {
        defaultManager.checkClientTrusted(aX509Certificate, s);
    }

    public void checkServerTrusted(X509Certificate aX509Certificate[], String s) throws CertificateException
    {
        defaultManager.checkServerTrusted(aX509Certificate, s);
    }

    TrustAllSocketFactory ownerSocket;

    /**
     * Non-null once the constructor returns; all three trust methods delegate to it.
     */
    private X509TrustManager defaultManager;
}
