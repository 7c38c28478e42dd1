/*
 * Wraps a native block-cipher library and an RSA class behind overloads for encrypting and
 * decrypting. Overloads without key arguments read the algorithm and MAC digest codes from the
 * Crypto singleton, and the key, IV and MAC key from the SecretKey held in KeyStorage. Other
 * overloads take the key material, and sometimes the algorithm codes, from the caller. Methods
 * named encrypt and decrypt call the native Encrypt2/Decrypt2 routines, while encrypt2 and
 * decrypt2 call Encrypt/Decrypt. The byte-array and key-string overloads use RSA OAEP instead.
 * Failures are only logged at debug level, and the null or empty result is handed back unchanged.
 */
package com.peltetor.crypto.cs;

import com.peltetor.crypto.RSA;
import com.peltetor.crypto.jni.PniccJNI;
import com.peltetor.framework.log.Logger;

public class Cipher {
	
	/**
	 * Encrypts raw bytes with the configured algorithm and digest codes and the stored SecretKey,
	 * returning the native routine's string output as is.
	 */
	public String encrypt(byte[] plainData) {
		Crypto crypto = Crypto.getInstance();
		byte algorithm = crypto.getAlgorithm();
		byte MACAlgorithm = crypto.getDigest();
		KeyStorage keyStorage = KeyStorage.getInstance();
		// The lookup key is the fully qualified class name of SecretKey, so the entry must have
		// been stored under that same string.
		SecretKey key = (SecretKey) keyStorage.getKey(SecretKey.class.getName());
		PniccJNI pnicc = new PniccJNI();
		String cipherData = pnicc.BCipher_Encrypt2_mac(algorithm, MACAlgorithm, plainData, key.getKey(), key.getIv(), key.getMacKey());
		if (cipherData == null || cipherData.equals("")) {
			Logger.debug.println(this, "[" + Thread.currentThread().getName() + "] [ BCipher_Encrypt2 return null or Empty ]");
		}
		return cipherData;
	}

	/**
	 * Same flow as the byte overload, but first turns the text into bytes with the configured
	 * charset. If that charset is rejected, the exception is printed and a null array is passed on
	 * to the native call.
	 */
	public String encrypt(String plainData) {
		Crypto crypto = Crypto.getInstance();
		byte algorithm = crypto.getAlgorithm();
		byte MACAlgorithm = crypto.getDigest();
		String encodingType = crypto.getEncodingType();
		KeyStorage keyStorage = KeyStorage.getInstance();
		SecretKey key = (SecretKey) keyStorage.getKey(SecretKey.class.getName());
		byte[] plainDataBytes = null;
		try {
			plainDataBytes = plainData.getBytes(encodingType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PniccJNI pnicc = new PniccJNI();

		String cipherData = pnicc.BCipher_Encrypt2_mac(algorithm, MACAlgorithm, plainDataBytes, key.getKey(), key.getIv(), key.getMacKey());
		if (cipherData == null || cipherData.equals("")) 
		{
			Logger.debug.println(this, "[" + Thread.currentThread().getName() + "] [ BCipher_Encrypt2 return null or Empty ]");
		}

		return cipherData;
	}

	/**
	 * Decrypts with the configured settings and the stored key, then turns the plain bytes back
	 * into text with the configured charset. If the native call returns null, the String
	 * constructor throws, the exception is caught, and an empty string is returned. A failed
	 * decryption and empty plaintext therefore look the same.
	 */
	public String decrypt(String cipherData) {
		Crypto crypto = Crypto.getInstance();
		byte algorithm = crypto.getAlgorithm();
		byte MACAlgorithm = crypto.getDigest();
		String encodingType = crypto.getEncodingType();
		KeyStorage keyStorage = KeyStorage.getInstance();
		SecretKey key = (SecretKey) keyStorage.getKey(SecretKey.class.getName());

		PniccJNI pnicc = new PniccJNI();

		byte[] plainData = pnicc.BCipher_Decrypt2_mac(algorithm, MACAlgorithm, cipherData, key.getKey(), key.getIv(), key.getMacKey());

		if (plainData == null) {
			Logger.debug.println(this, "[" + Thread.currentThread().getName() + "] [ BCipher_Decrypt2 return null ]");
		}

		// Starting from an empty string means a failed conversion returns "" rather than null.
		String plainDataStr = "";
		try {
			plainDataStr = new String(plainData, encodingType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return plainDataStr;
	}

	/**
	 * Uses caller-supplied key material with the configured algorithm codes. Unlike the keyless
	 * overload, any exception here is caught and the result stays "".
	 */
	public String encrypt(byte[] plainData, byte[] key, byte[] iv, byte[] macKey) {
		PniccJNI pnicc = new PniccJNI();
		String cipherData = "";

		try {
			byte algorithm = Crypto.getInstance().getAlgorithm();
			byte MACAlgorithm = Crypto.getInstance().getDigest();
			cipherData = pnicc.BCipher_Encrypt2_mac(algorithm, MACAlgorithm, plainData, key, iv, macKey);
			if (cipherData == null || cipherData.equals("")) {
				Logger.debug.println(this, "[" + Thread.currentThread().getName() + "] [ BCipher_Encrypt2 return null or Empty ]");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cipherData;
	}

	/**
	 * Decrypts with caller key material and the configured algorithm codes, returning the native
	 * bytes without charset conversion, null included. Nothing is caught here.
	 */
	public byte[] decrypt(String cipherData, byte[] key, byte[] iv, byte[] macKey) {
		PniccJNI pnicc = new PniccJNI();

		byte algorithm = Crypto.getInstance().getAlgorithm();
		byte MACAlgorithm = Crypto.getInstance().getDigest();
		byte[] plainData = pnicc.BCipher_Decrypt2_mac(algorithm, MACAlgorithm, cipherData, key, iv, macKey);

		if (plainData == null) {
			Logger.debug.println(this, "[" + Thread.currentThread().getName() + "] [ BCipher_Decrypt2 return null ]");
		}

		return plainData;
	}

	/**
	 * Fully explicit overload that skips Crypto and KeyStorage, so it can use algorithm and digest
	 * codes other than the configured ones.
	 */
	public String encrypt(byte algorithm, byte MACAlgorithm, byte[] plainData, byte[] key, byte[] iv, byte[] macKey) {
		PniccJNI pnicc = new PniccJNI();

		String cipherData = pnicc.BCipher_Encrypt2_mac(algorithm, MACAlgorithm, plainData, key, iv, macKey);
		
		if (cipherData == null || cipherData.equals("")) {
			Logger.debug.println(this, "BCipher_Encrypt2 return null or Empty ]");
		}

		return cipherData;
	}

	/**
	 * Decrypt counterpart of the fully explicit encrypt. It returns the native bytes unchanged and
	 * logs when they are null.
	 */
	public byte[] decrypt(byte algorithm, byte MACAlgorithm, String cipherData, byte[] key, byte[] iv, byte[] macKey) {
		PniccJNI pnicc = new PniccJNI();
		byte[] plainData = pnicc.BCipher_Decrypt2_mac(algorithm, MACAlgorithm, cipherData, key, iv, macKey);

		if (plainData == null) {
			Logger.debug.println(this, "BCipher_Decrypt2 return null ]");
		}

		return plainData;
	}
	
	/**
	 * Same flow as encrypt(byte[]), but through the native BCipher_Encrypt_mac routine instead of
	 * BCipher_Encrypt2_mac.
	 */
	public String encrypt2(byte[] plainData) {
		Crypto crypto = Crypto.getInstance();
		byte algorithm = crypto.getAlgorithm();
		byte MACAlgorithm = crypto.getDigest();
		KeyStorage keyStorage = KeyStorage.getInstance();
		SecretKey key = (SecretKey) keyStorage.getKey(SecretKey.class.getName());
		PniccJNI pnicc = new PniccJNI();
		String cipherData = pnicc.BCipher_Encrypt_mac(algorithm, MACAlgorithm, plainData, key.getKey(), key.getIv(), key.getMacKey());
		if (cipherData == null || cipherData.equals("")) {
			Logger.debug.println(this, "[" + Thread.currentThread().getName() + "] [ BCipher_Encrypt return null or Empty ]");
		}
		return cipherData;
	}

	/**
	 * Text overload of encrypt2 that converts with the configured charset. A rejected charset
	 * leaves the bytes null, as in encrypt(String).
	 */
	public String encrypt2(String plainData) {
		Crypto crypto = Crypto.getInstance();
		byte algorithm = crypto.getAlgorithm();
		byte MACAlgorithm = crypto.getDigest();
		String encodingType = crypto.getEncodingType();
		KeyStorage keyStorage = KeyStorage.getInstance();
		SecretKey key = (SecretKey) keyStorage.getKey(SecretKey.class.getName());
		byte[] plainDataBytes = null;
		try {
			plainDataBytes = plainData.getBytes(encodingType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		PniccJNI pnicc = new PniccJNI();

		String cipherData = pnicc.BCipher_Encrypt_mac(algorithm, MACAlgorithm, plainDataBytes, key.getKey(), key.getIv(), key.getMacKey());
		if (cipherData == null || cipherData.equals("")) 
		{
			Logger.debug.println(this, "[" + Thread.currentThread().getName() + "] [ BCipher_Encrypt return null or Empty ]");
		}

		return cipherData;
	}

	/**
	 * Calls BCipher_Decrypt_mac, named as the pair of encrypt2's BCipher_Encrypt_mac, then
	 * converts with the configured charset. A null native result ends as an empty string through
	 * the caught exception.
	 */
	public String decrypt2(String cipherData) {
		Crypto crypto = Crypto.getInstance();
		byte algorithm = crypto.getAlgorithm();
		byte MACAlgorithm = crypto.getDigest();
		String encodingType = crypto.getEncodingType();
		KeyStorage keyStorage = KeyStorage.getInstance();
		SecretKey key = (SecretKey) keyStorage.getKey(SecretKey.class.getName());

		PniccJNI pnicc = new PniccJNI();

		byte[] plainData = pnicc.BCipher_Decrypt_mac(algorithm, MACAlgorithm, cipherData, key.getKey(), key.getIv(), key.getMacKey());

		if (plainData == null) {
			Logger.debug.println(this, "[" + Thread.currentThread().getName() + "] [ BCipher_Decrypt return null ]");
		}

		String plainDataStr = "";
		try {
			plainDataStr = new String(plainData, encodingType);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return plainDataStr;
	}

	/**
	 * Takes caller key material with the configured algorithm codes. There is no try block here,
	 * unlike encrypt(byte[], byte[], byte[], byte[]), so exceptions reach the caller.
	 */
	public String encrypt2(byte[] plainData, byte[] key, byte[] iv, byte[] macKey) {
		PniccJNI pnicc = new PniccJNI();
		
		byte algorithm = Crypto.getInstance().getAlgorithm();
		byte MACAlgorithm = Crypto.getInstance().getDigest();
		String cipherData = pnicc.BCipher_Encrypt_mac(algorithm, MACAlgorithm, plainData, key, iv, macKey);
		if (cipherData == null || cipherData.equals("")) {
			Logger.debug.println(this, "[" + Thread.currentThread().getName() + "] [ BCipher_Encrypt return null or Empty ]");
		}

		return cipherData;
	}

	/**
	 * Returns the native bytes without charset conversion, logging when they are null.
	 */
	public byte[] decrypt2(String cipherData, byte[] key, byte[] iv, byte[] macKey) {
		PniccJNI pnicc = new PniccJNI();

		byte algorithm = Crypto.getInstance().getAlgorithm();
		byte MACAlgorithm = Crypto.getInstance().getDigest();
		byte[] plainData = pnicc.BCipher_Decrypt_mac(algorithm, MACAlgorithm, cipherData, key, iv, macKey);

		if (plainData == null) {
			Logger.debug.println(this, "[" + Thread.currentThread().getName() + "] [ BCipher_Decrypt return null ]");
		}

		return plainData;
	}

	/**
	 * Explicit-code variant of encrypt2 that reads no configuration or stored key.
	 */
	public String encrypt2(byte algorithm, byte MACAlgorithm, byte[] plainData, byte[] key, byte[] iv, byte[] macKey) {
		PniccJNI pnicc = new PniccJNI();
		
		String cipherData = pnicc.BCipher_Encrypt_mac(algorithm, MACAlgorithm, plainData, key, iv, macKey);
		
		if (cipherData == null || cipherData.equals("")) {
			Logger.debug.println(this, "BCipher_Encrypt return null or Empty ]");
		}

		return cipherData;
	}

	/**
	 * Explicit-code decrypt through BCipher_Decrypt_mac, returning its bytes as they come.
	 */
	public byte[] decrypt2(byte algorithm, byte MACAlgorithm, String cipherData, byte[] key, byte[] iv, byte[] macKey) {
		PniccJNI pnicc = new PniccJNI();
		byte[] plainData = pnicc.BCipher_Decrypt_mac(algorithm, MACAlgorithm, cipherData, key, iv, macKey);

		if (plainData == null) {
			Logger.debug.println(this, "BCipher_Decrypt return null ]");
		}

		return plainData;
	}

	/**
	 * RSA OAEP encryption with a public key passed as a string, using the configured digest code.
	 * A null or zero-length result is logged and returned.
	 */
	public byte[] encrypt(byte[] plainData, String publicKey) {
		RSA rsa = new RSA();
		byte digest = Crypto.getInstance().getDigest();
		byte[] cipherData = rsa.OAEP_Encrypt(plainData, publicKey, digest);

		if (cipherData == null || cipherData.length <= 0) {
			Logger.debug.println(this, "RSA OAEP_Encrypt Error ..!! ]");
		}

		return cipherData;
	}

	/**
	 * RSA OAEP decryption with a private key string and the configured digest code. A null or
	 * zero-length result is logged and returned.
	 */
	public byte[] decrypt(byte[] cipherData, String privateKey) {
		RSA rsa = new RSA();
		byte digest = Crypto.getInstance().getDigest();
		byte[] plainData = rsa.OAEP_Decrypt(cipherData, privateKey, digest);

		if (plainData == null || plainData.length <= 0) {
			Logger.debug.println(this, "RSA OAEP_Decrypt Error ..!! ]");
		}

		return plainData;
	}
	
	/**
	 * Like the public-key overload above, but the caller picks the digest code instead of the
	 * configuration.
	 */
	public byte[] encrypt(byte[] plainData, String publicKey, byte digest) {
		RSA rsa = new RSA();
		byte[] cipherData = rsa.OAEP_Encrypt(plainData, publicKey, digest);

		if (cipherData == null || cipherData.length <= 0) {
			Logger.debug.println(this, "RSA OAEP_Encrypt Error ..!! ]");
		}

		return cipherData;
	}

	/**
	 * Like the private-key overload above, but the caller picks the digest code instead of the
	 * configuration.
	 */
	public byte[] decrypt(byte[] cipherData, String privateKey, byte digest) {
		RSA rsa = new RSA();
		byte[] plainData = rsa.OAEP_Decrypt(cipherData, privateKey, digest);

		if (plainData == null || plainData.length <= 0) {
			Logger.debug.println(this, "RSA OAEP_Decrypt Error ..!! ]");
		}

		return plainData;
	}
}
