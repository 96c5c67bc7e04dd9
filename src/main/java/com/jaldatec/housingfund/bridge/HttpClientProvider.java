/*
 * Lazily builds one shared com.a.a.a.a_2 under the class lock. It sets socket and connection
 * timeouts of 20000 and 10000 milliseconds on the parameters reached through a().
 */
package com.jaldatec.housingfund.bridge;

public final class HttpClientProvider {
	private static com.a.a.a.a_2 client = null;

	public static synchronized com.a.a.a.a_2 getClient() {
		if (client == null) {
			client = new com.a.a.a.a_2();
			client.a().getParams()
					.setParameter("http.socket.timeout", Integer.valueOf(20000));
			client.a().getParams()
					.setParameter("http.connection.timeout", Integer.valueOf(10000));
		}
		return client;
	}
}
