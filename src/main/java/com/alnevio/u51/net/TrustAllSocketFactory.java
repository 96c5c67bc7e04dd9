/*
 * Extends the Apache SSL socket factory but creates its sockets from its own TLS context, whose
 * trust decisions come from TrustAllManager. HttpClientUtil registers it for https, and the
 * hostname verifier set there runs on each layered socket before it is returned.
 */
package com.alnevio.u51.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * a factory creating sockets from its own TLS context
 *
 */
public final class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * Initialized in the constructor with one trust manager, no client keys and the default source
     * of randomness.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        TrustManager tm = new TrustAllManager(this);

        // Null key managers mean no client certificate is offered; a null SecureRandom selects the
        // default source.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket from this factory's TLS context, to be connected later by
        // the connection manager.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        // A certificate name that does not match host makes verify throw an SSLException, so the
        // socket never reaches the caller.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
