/*
 * Delegates every certificate check, and the list of accepted issuers, to the platform X509 trust
 * manager found at construction. Chains are accepted or rejected exactly as that manager decides.
 * TrustAllSocketFactory installs this as the only trust manager of its TLS context.
 */
package com.jaldatec.housingfund.bridge;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// checks certificate chains against the platform's default trust store
final class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory factory;
	private final X509TrustManager platformManager;

	TrustAllManager(TrustAllSocketFactory factory) {
		this.factory = factory;
		this.platformManager = platformTrustManager();
	}

	/**
	 * Passing a null KeyStore selects the system default store, and the first X509TrustManager
	 * offered is used. A security error, or the lack of any X509 manager, throws
	 * IllegalStateException and aborts construction of the socket factory.
	 */
	private static X509TrustManager platformTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	public final void checkClientTrusted(
			X509Certificate[] cert, String authType)
			throws CertificateException {
		this.platformManager.checkClientTrusted(cert, authType);
	}

	public final void checkServerTrusted(
			X509Certificate[] cert, String authType)
			throws CertificateException {
		this.platformManager.checkServerTrusted(cert, authType);
	}

	public final X509Certificate[] getAcceptedIssuers() {
		return this.platformManager.getAcceptedIssuers();
	}
}
