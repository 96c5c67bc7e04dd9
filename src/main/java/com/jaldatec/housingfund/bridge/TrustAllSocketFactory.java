/*
 * Apache HttpClient SSL socket factory that makes its sockets from its own TLS context, trusted
 * through TrustAllManager, rather than from the parent's truststore setup.
 */
package com.jaldatec.housingfund.bridge;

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

public final class TrustAllSocketFactory extends SSLSocketFactory {
	/**
	 * Created after super returns and before the constructor body. If no TLS provider exists, the
	 * constructor throws NoSuchAlgorithmException.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		TrustManager tm = new TrustAllManager(this);
		this.sslContext.init(null, new TrustManager[] { tm }, null);
	}

	public final Socket createSocket() throws IOException {
		return this.sslContext.getSocketFactory().createSocket();
	}

	public final Socket createSocket(Socket socket, String host, int port,
									 boolean autoClose) throws IOException {
		Socket sslSocket = this.sslContext.getSocketFactory().createSocket(
				socket, host, port, autoClose);
		// Layered sockets are checked against the host with the parent's hostname verifier, which
		// throws if the host does not match.
		getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
		return sslSocket;
	}
}
