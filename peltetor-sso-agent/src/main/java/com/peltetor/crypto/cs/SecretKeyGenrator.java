package com.peltetor.crypto.cs;

import com.peltetor.crypto.jni.PniccJNI;

/**
 * <p>
 * Title: SecretKeyGenrator Class
 * </p>
 *
 * <p>
 * Description: SymmetricKeyGenerator Class
 * </p>
 */

public class SecretKeyGenrator {

	public SecretKeyGenrator() {
	}

	/**
	 * Generates a key from 68 random bytes.
	 *
	 * @return SecretKey
	 */
	public synchronized SecretKey generateKey() {
		RandomGenerator rand = new RandomGenerator();
		// 68 bytes is the same length the tests and the SSO server use for a secret key.
		SecretKey key = new SecretKey(rand.genRandom(68));
		return key;
	}

	/**
	 * Derives a key via PBKDF2 from a random hex password.
	 *
	 * @return SecretKey
	 */
	public synchronized SecretKey generateKey(int randomSize) {
		PniccJNI pnicc = new PniccJNI();
		RandomGenerator rand = new RandomGenerator();
		// Half of randomSize in bytes becomes randomSize hex characters. For example, 20 gives 10
		// bytes and 20 characters, and an odd 21 also gives 20.
		String password = Hex.encode(rand.genRandom(randomSize / 2));
		// Same as generateKey(randomSize, 0).
		SecretKey key = new SecretKey(pnicc.GenPBKDF2MasterKey(password, 0));
		return key;
	}

	/**
	 * Derives a key via PBKDF2 from a random hex password.
	 *
	 * @return SecretKey
	 */
	public synchronized SecretKey generateKey(int randomSize, int keyType) {
		PniccJNI pnicc = new PniccJNI();
		RandomGenerator rand = new RandomGenerator();
		String password = Hex.encode(rand.genRandom(randomSize / 2));
		SecretKey key = new SecretKey(pnicc.GenPBKDF2MasterKey(password, keyType));
		return key;
	}

	/**
	 * Derives a key via PBKDF2 from the given password.
	 *
	 * @return SecretKey
	 */
	public synchronized SecretKey generateKey(String password) {
		PniccJNI pnicc = new PniccJNI();
		// The same password always gives the same key, as keysFromPasswordsRandomAndStorage
		// checks.
		SecretKey key = new SecretKey(pnicc.GenPBKDF2MasterKey(password, 0));
		return key;
	}

	/**
	 * Derives a key via PBKDF2 from the given password.
	 *
	 * @return SecretKey
	 */
	public synchronized SecretKey generateKey(String password, int keyType) {
		PniccJNI pnicc = new PniccJNI();
		SecretKey key = new SecretKey(pnicc.GenPBKDF2MasterKey(password, keyType));
		return key;
	}
}
