/*
 * Creates RSA key pairs through the RSA class and copies its private and public key strings into a
 * new RSAKeyPair, logging the size of each key.
 */
package com.peltetor.crypto.cs;

import com.peltetor.crypto.RSA;
import com.peltetor.framework.log.Logger;

/**
 * <p>
 * Title: RSAKeyPairGenerator Class
 * </p>
 *
 * <p>
 * Description: RSAKeyPairGenerator Class
 * </p>
 */

public class RSAKeyPairGenerator {

	public RSAKeyPairGenerator() {
	}

	/**
	 * Generates an RSA key pair using the configured modulus size.
	 *
	 * @return RSAKeyPair
	 */
	public synchronized RSAKeyPair generateKey() {
		// The modulus size comes from the Crypto singleton; generateKey(int) takes it from the
		// caller instead.
		int modSize = Crypto.getInstance().getRsaSize();
		RSA rsa = new RSA();
		rsa.GenKey(modSize);
		
		String privateKey	= rsa.get_Prikey();
		String publicKey	= rsa.get_Pubkey();

		RSAKeyPair keyPair = new RSAKeyPair();
		
		// An empty or null key is only logged; the pair is still returned with that field left
		// null, so callers must check both getters.
		if(privateKey != null && privateKey.length() > 0) {
			keyPair.setPrivateKey(privateKey);
			// Halving the string length counts two characters per byte, e.g. a 256-character key
			// logs 128 byte.
			Logger.info.println(this, "RSA PrivateKey : "
					+ privateKey.length() / 2 + " byte ");
		} else {
			Logger.info.println(this, "RSA PrivateKey Error ..!!");
		}

		if(publicKey != null && publicKey.length() > 0) {
			keyPair.setPublicKey(publicKey);
			Logger.info.println(this, "RSA PublicKey : "
					+ publicKey.length() / 2 + " byte ");
		} else {
			Logger.info.println(this, "RSA PublicKey Error ..!!");
		}

		return keyPair;
	}

	/**
	 * Generates an RSA key pair with the given modulus size.
	 *
	 * @param modSize
	 * @return RSAKeyPair
	 */
	public synchronized RSAKeyPair generateKey(int modSize) {

		// No range check is done on modSize; it goes straight to GenKey.
		RSA rsa = new RSA();
		rsa.GenKey(modSize);

		String privateKey = rsa.get_Prikey();
		String publicKey = rsa.get_Pubkey();

		RSAKeyPair keyPair = new RSAKeyPair();

		if (privateKey != null && privateKey.length() > 0) {
			keyPair.setPrivateKey(privateKey);
			Logger.info.println(this, "RSA PrivateKey : "
					+ privateKey.length() / 2 + " byte ");
		} else {
			Logger.info.println(this, "RSA PrivateKey Error ..!!");
		}

		if (publicKey != null && publicKey.length() > 0) {
			keyPair.setPublicKey(publicKey);
			Logger.info.println(this, "RSA PublicKey : "
					+ publicKey.length() / 2 + " byte ");
		} else {
			Logger.info.println(this, "RSA PublicKey Error ..!!");
		}

		return keyPair;
	}
}
