/*
 * Computes and checks hashes and HMACs over byte arrays or strings by handing them to the native
 * PniccJNI library, with a new PniccJNI object for each call. Overloads without a hashType take
 * the algorithm code from the Crypto singleton's getDigest. String overloads first encode the text
 * with the Crypto encoding type. HMAC overloads without a key read the SecretKey stored in
 * KeyStorage under the SecretKey class name, so that key must be added before they are called.
 * Every method is static synchronized, so all calls share one class lock and run one at a time.
 */
package com.peltetor.crypto.cs;

import java.security.MessageDigest;

import com.peltetor.crypto.jni.PniccJNI;

/**
 * <p>
 * Title: Digest Class
 * </p>
 *
 * <p>
 * Description: Digest API Class
 * </p>
 */

public class Digest {

	public Digest() {
	}

	/**
	 * Uses the configured digest type and returns whatever GenHASH gives back, with no check here
	 * for null or length.
	 */
	public synchronized static byte[] genHash(byte[] bPlain) {
		byte[] digest = null;
		PniccJNI pnicc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		digest = pnicc.GenHASH(hashType, bPlain);
		return digest;
	}

	public synchronized static byte[] genHash(byte hashType, byte[] bPlain) {
		byte[] digest = null;
		PniccJNI pnicc = new PniccJNI();
		digest = pnicc.GenHASH(hashType, bPlain);
		return digest;
	}

	/**
	 * Throws NullPointerException if KeyStorage holds no entry under SecretKey.class.getName(),
	 * because getKey then returns null.
	 */
	public synchronized static byte[] genHMAC(byte[] bPlain) {
		byte[] digest = null;
		PniccJNI pnicc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		KeyStorage keyStorage = KeyStorage.getInstance();
		SecretKey key = (SecretKey) keyStorage.getKey(SecretKey.class.getName());
		// The whole 68-byte secret key buffer is passed as the HMAC key, not the separate 20-byte
		// MAC key part.
		digest = pnicc.GenHMAC(hashType, bPlain, key.getSecretKey());
		return digest;
	}

	/**
	 * Only the digest type comes from configuration; the caller's key bytes are used as given.
	 */
	public synchronized static byte[] genHMAC(byte[] bPlain, byte[] key) {
		byte[] digest = null;
		PniccJNI pnicc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		digest = pnicc.GenHMAC(hashType, bPlain, key);
		return digest;
	}

	public synchronized static byte[] genHMAC(byte hashType, byte[] bPlain,
			byte[] key) {
		byte[] digest = null;
		PniccJNI pnicc = new PniccJNI();
		digest = pnicc.GenHMAC(hashType, bPlain, key);
		return digest;
	}

	public synchronized static byte[] genHMAC(String plainText) {
		byte[] digest = null;
		PniccJNI pnicc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		byte[] bPlainText = null;
		// If the configured encoding is unknown, the exception is printed and bPlainText stays
		// null, and that null is still passed on to GenHMAC.
		try {
			bPlainText = plainText.getBytes(Crypto.getInstance()
					.getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		KeyStorage keyStorage = KeyStorage.getInstance();
		SecretKey key = (SecretKey) keyStorage.getKey(SecretKey.class.getName());
		digest = pnicc.GenHMAC(hashType, bPlainText, key.getSecretKey());
		return digest;
	}

	public synchronized static byte[] genHMAC(String plainText, byte[] key) {
		byte[] digest = null;
		PniccJNI pnicc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		byte[] bPlainText = null;
		try {
			bPlainText = plainText.getBytes(Crypto.getInstance()
					.getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		digest = pnicc.GenHMAC(hashType, bPlainText, key);
		return digest;
	}

	public synchronized static byte[] genHMAC(byte hashType, String plainText,
			byte[] key) {
		byte[] digest = null;
		PniccJNI pnicc = new PniccJNI();
		byte[] bPlainText = null;
		try {
			bPlainText = plainText.getBytes(Crypto.getInstance()
					.getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		digest = pnicc.GenHMAC(hashType, bPlainText, key);
		return digest;
	}

	/**
	 * Recomputes the hash with the configured type and compares it with the given digest, so a
	 * digest made with another hash type does not match.
	 */
	public synchronized static boolean verifyHash(byte[] bPlain, byte[] digest) {
		byte[] oriDigest = null;
		PniccJNI pnicc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		oriDigest = pnicc.GenHASH(hashType, bPlain);
		// MessageDigest.isEqual compares lengths and every byte, so a truncated digest gives
		// false.
		if (MessageDigest.isEqual(digest, oriDigest))
			return true;
		else
			return false;
	}

	/**
	 * Unlike verifyHash, the comparison is done natively by VerifyHMAC, using the stored secret
	 * key as in genHMAC(byte[]).
	 */
	public synchronized static boolean verifyHMAC(byte[] bPlain, byte[] digest) {
		boolean bVerify = false;
		PniccJNI pnicc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		KeyStorage keyStorage = KeyStorage.getInstance();
		SecretKey key = (SecretKey) keyStorage.getKey(SecretKey.class.getName());
		bVerify = pnicc.VerifyHMAC(hashType, bPlain, key.getSecretKey(), digest);
		return bVerify;
	}

	public synchronized static boolean verifyHMAC(byte[] bPlain, byte[] key,
			byte[] digest) {
		boolean bVerify = false;
		PniccJNI pnicc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		bVerify = pnicc.VerifyHMAC(hashType, bPlain, key, digest);
		return bVerify;
	}

	public synchronized static boolean verifyHMAC(byte hashType, byte[] bPlain,
			byte[] key, byte[] digest) {
		boolean bVerify = false;
		PniccJNI pnicc = new PniccJNI();
		bVerify = pnicc.VerifyHMAC(hashType, bPlain, key, digest);
		return bVerify;
	}

	/**
	 * Encodes the text and then runs the same check as verifyHash(byte[], byte[]); the digest must
	 * have been made from bytes in the same encoding to match.
	 */
	public synchronized static boolean verifyHash(String plainText,
			byte[] digest) {
		byte[] oriDigest = null;
		PniccJNI pnicc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		byte[] bPlainText = null;
		try {
			bPlainText = plainText.getBytes(Crypto.getInstance()
					.getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		oriDigest = pnicc.GenHASH(hashType, bPlainText);
		if (MessageDigest.isEqual(digest, oriDigest))
			return true;
		else
			return false;
	}

	public synchronized static boolean verifyHMAC(String plainText,
			byte[] key, byte[] digest) {
		boolean bVerify = false;
		PniccJNI pnicc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		byte[] bPlainText = null;
		try {
			bPlainText = plainText.getBytes(Crypto.getInstance()
					.getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		bVerify = pnicc.VerifyHMAC(hashType, bPlainText, key, digest);
		return bVerify;
	}

	/**
	 * The caller supplies both the algorithm and the key; only the text encoding still depends on
	 * the Crypto settings.
	 */
	public synchronized static boolean verifyHMAC(byte hashType,
			String plainText, byte[] key, byte[] digest) {
		boolean bVerify = false;
		PniccJNI pnicc = new PniccJNI();
		byte[] bPlainText = null;
		try {
			bPlainText = plainText.getBytes(Crypto.getInstance()
					.getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		bVerify = pnicc.VerifyHMAC(hashType, bPlainText, key, digest);
		return bVerify;
	}
}
