/*
 * Socket factory for Apache HttpClient that creates its TLS sockets from its own SSLContext rather
 * than from the superclass. Each constructor sets up that context differently: default platform
 * trust, a single expected server certificate, or client key material from a key store. Both
 * createSocket overrides delegate to the context's socket factory, so the constructor that was
 * used decides trust and key handling for the handshake. The key store given to each constructor
 * is also handed to the superclass.
 */
package com.ixlavik.zenvidex.lib.internal;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

import android.util.Log;

/**
 * 基于 TLS 的 SSLSocketFactory，支持服务端证书比对与客户端密钥
 */
public class MySSLSocketFactory extends SSLSocketFactory {

	static final String TAG = MySSLSocketFactory.class.getSimpleName();
	/**
	 * Created during field initialization, before any constructor body runs; its
	 * NoSuchAlgorithmException is among those the constructors declare.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");
	Certificate cerF;

	public MySSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		// 使用系统默认的证书校验
		TrustManagerFactory tmf = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the platform's default CA store; the truststore
		// argument only reaches the superclass.
		tmf.init((KeyStore) null);
		sslContext.init(null, tmf.getTrustManagers(), null);
	}

	/**
	 * cerF must be an X509Certificate, since the trust check casts it; otherwise the handshake
	 * fails with ClassCastException.
	 */
	public MySSLSocketFactory(KeyStore truststore, final Certificate cerF)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);
		this.cerF = cerF;
		TrustManager tm = new X509TrustManager() {

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}

			@Override
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
				// Rejects a missing or empty chain before chain[0] is indexed.
				if (chain == null || chain.length <= 0) {
					Log.e(TAG, "X509Certificate chain is empty");
					throw new CertificateException(
							"Server certificate chain is empty");
				}
				if (!(chain == null || chain.length <= 0)) {

					// Only the leaf certificate is checked, in three steps: full equality, then
					// public key, then subject DN; any mismatch throws CertificateException and
					// the handshake aborts.
					X509Certificate x509Certificate = chain[0];
					Log.e(TAG, "X509Certificate init");
					if (!x509Certificate.equals(cerF)) {
						Log.e(TAG, "X509Certificate is different");
						throw new CertificateException(
								"Parent certificate of server was different than expected signing certificate");
					}

					PublicKey publicKey = x509Certificate.getPublicKey();
					PublicKey csPublicKey = ((X509Certificate) cerF)
							.getPublicKey();
					if (!publicKey.equals(csPublicKey)) {
						Log.e(TAG, "server and client is PublicKey different");
						throw new CertificateException(
								"Parent PublicKey certificate of server was different than expected signing certificate");
					}

					Principal subjectDN = x509Certificate.getSubjectDN();
					Principal csSubjectDN = ((X509Certificate) cerF)
							.getSubjectDN();
					if (!subjectDN.equals(csSubjectDN)) {
						Log.e(TAG, "server and client SubjectDN is different");
						throw new CertificateException(
								"Parent SubjectDN certificate of server was different than expected signing certificate");
					}

				}
			}
		};

		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	public MySSLSocketFactory(KeyStore keyStore, char[] pwds)
			throws NoSuchAlgorithmException, KeyStoreException,
			UnrecoverableKeyException, KeyManagementException {

		// keyStore goes both to the superclass and to the KeyManagerFactory below, with pwds as
		// the key password.
		super(keyStore);
		this.publicKey = pwds;
		TrustManager tm = new X509TrustManager() {
			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}

			@Override
			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException {
			}
		};

		KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
		
		kmf.init(keyStore, publicKey);
		// Null trust managers make SSLContext fall back to the default trust managers of the
		// installed providers.
		sslContext.init(kmf.getKeyManagers(), null, null);

	}

	/**
	 * Key password from the third constructor; it stays null for the other constructors.
	 */
	char publicKey[];

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket; autoClose decides whether closing the TLS
		// socket also closes the underlying one.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket from the configured context; the caller connects it.
		return sslContext.getSocketFactory().createSocket();
	}

}
