/*
 * Mutable holder for an RSA private key and public key as strings; its accessors are synchronized
 * on the instance, and each field stays null until it is set.
 */
package com.peltetor.crypto.cs;

/**
 * <p>
 * Title: RSAKeyPair Class
 * </p>
 *
 * <p>
 * Description: RSAKeyPair Class
 * </p>
 */

public class RSAKeyPair {
	private String privateKey;
	private String publicKey;

	public RSAKeyPair() {
	}

	public synchronized String getPrivateKey() {
		return privateKey;
	}

	public synchronized void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public synchronized String getPublicKey() {
		return publicKey;
	}

	public synchronized void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
}
