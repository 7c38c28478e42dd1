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

	static Class secretKeyClass;

	public Digest() {
	}

	public synchronized static byte[] genHash(byte[] bPlain) {
		byte[] digest = null;
		PniccJNI ciscc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		digest = ciscc.GenHASH(hashType, bPlain);
		return digest;
	}

	public synchronized static byte[] genHash(byte hashType, byte[] bPlain) {
		byte[] digest = null;
		PniccJNI ciscc = new PniccJNI();
		digest = ciscc.GenHASH(hashType, bPlain);
		return digest;
	}

	public synchronized static byte[] genHMAC(byte[] bPlain) {
		byte[] digest = null;
		PniccJNI ciscc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		KeyStorage keyStorage = KeyStorage.getInstance();
		SecretKey key = null;
		Class c = secretKeyClass;
		if (c == null) {
			try {
				c = Class.forName("com.peltetor.crypto.cs.SecretKey");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			secretKeyClass = c;
		}
		key = (SecretKey) keyStorage.getKey(c.getName());
		digest = ciscc.GenHMAC(hashType, bPlain, key.getSecretKey());
		return digest;
	}

	public synchronized static byte[] genHMAC(byte[] bPlain, byte[] key) {
		byte[] digest = null;
		PniccJNI ciscc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		digest = ciscc.GenHMAC(hashType, bPlain, key);
		return digest;
	}

	public synchronized static byte[] genHMAC(byte hashType, byte[] bPlain,
			byte[] key) {
		byte[] digest = null;
		PniccJNI ciscc = new PniccJNI();
		digest = ciscc.GenHMAC(hashType, bPlain, key);
		return digest;
	}

	public synchronized static byte[] genHMAC(String plainText) {
		byte[] digest = null;
		PniccJNI ciscc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		byte[] bPlainText = null;
		try {
			bPlainText = plainText.getBytes(Crypto.getInstance()
					.getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		KeyStorage keyStorage = KeyStorage.getInstance();
		SecretKey key = null;

		Class c = secretKeyClass;
		if (c == null) {
			try {
				c = Class.forName("com.peltetor.crypto.cs.SecretKey");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			secretKeyClass = c;
		}
		key = (SecretKey) keyStorage.getKey(c.getName());
		digest = ciscc.GenHMAC(hashType, bPlainText, key.getSecretKey());
		return digest;
	}

	public synchronized static byte[] genHMAC(String plainText, byte[] key) {
		byte[] digest = null;
		PniccJNI ciscc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		byte[] bPlainText = null;
		try {
			bPlainText = plainText.getBytes(Crypto.getInstance()
					.getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		digest = ciscc.GenHMAC(hashType, bPlainText, key);
		return digest;
	}

	public synchronized static byte[] genHMAC(byte hashType, String plainText,
			byte[] key) {
		byte[] digest = null;
		PniccJNI ciscc = new PniccJNI();
		byte[] bPlainText = null;
		try {
			bPlainText = plainText.getBytes(Crypto.getInstance()
					.getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		digest = ciscc.GenHMAC(hashType, bPlainText, key);
		return digest;
	}

	public synchronized static boolean verifyHash(byte[] bPlain, byte[] digest) {
		byte[] oriDigest = null;
		PniccJNI ciscc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		oriDigest = ciscc.GenHASH(hashType, bPlain);
		if (MessageDigest.isEqual(digest, oriDigest))
			return true;
		else
			return false;
	}

	public synchronized static boolean verifyHMAC(byte[] bPlain, byte[] digest) {
		boolean bVerify = false;
		PniccJNI ciscc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		KeyStorage keyStorage = KeyStorage.getInstance();
		SecretKey key = null;
		
		Class c = secretKeyClass;
		if (c == null) {
			try {
				c = Class.forName("com.peltetor.crypto.cs.SecretKey");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			secretKeyClass = c;
		}
		key = (SecretKey) keyStorage.getKey(c.getName());
		bVerify = ciscc.VerifyHMAC(hashType, bPlain, key.getSecretKey(), digest);
		return bVerify;
	}

	public synchronized static boolean verifyHMAC(byte[] bPlain, byte[] key,
			byte[] digest) {
		boolean bVerify = false;
		PniccJNI ciscc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		bVerify = ciscc.VerifyHMAC(hashType, bPlain, key, digest);
		return bVerify;
	}

	public synchronized static boolean verifyHMAC(byte hashType, byte[] bPlain,
			byte[] key, byte[] digest) {
		boolean bVerify = false;
		PniccJNI ciscc = new PniccJNI();
		bVerify = ciscc.VerifyHMAC(hashType, bPlain, key, digest);
		return bVerify;
	}

	public synchronized static boolean verifyHash(String plainText,
			byte[] digest) {
		byte[] oriDigest = null;
		PniccJNI ciscc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		byte[] bPlainText = null;
		try {
			bPlainText = plainText.getBytes(Crypto.getInstance()
					.getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		oriDigest = ciscc.GenHASH(hashType, bPlainText);
		if (MessageDigest.isEqual(digest, oriDigest))
			return true;
		else
			return false;
	}

	public synchronized static boolean verifyHMAC(String plainText,
			byte[] key, byte[] digest) {
		boolean bVerify = false;
		PniccJNI ciscc = new PniccJNI();
		byte hashType = Crypto.getInstance().getDigest();
		byte[] bPlainText = null;
		try {
			bPlainText = plainText.getBytes(Crypto.getInstance()
					.getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		bVerify = ciscc.VerifyHMAC(hashType, bPlainText, key, digest);
		return bVerify;
	}

	public synchronized static boolean verifyHMAC(byte hashType,
			String plainText, byte[] key, byte[] digest) {
		boolean bVerify = false;
		PniccJNI ciscc = new PniccJNI();
		byte[] bPlainText = null;
		try {
			bPlainText = plainText.getBytes(Crypto.getInstance()
					.getEncodingType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		bVerify = ciscc.VerifyHMAC(hashType, bPlainText, key, digest);
		return bVerify;
	}
}
