package com.peltetor.crypto.cs;

/**
 * <p>
 * Title: SecretKey Class
 * </p>
 *
 * <p>
 * Description: SecretKey Class
 * </p>
 */

public class SecretKey {
	private byte[] key;
	private byte[] iv;
	private byte[] macKey;
	private byte[] secretKey;

	/**
	 * SecretKey Constructor(byte[] bArrayKey)
	 * 
	 * @param bArrayKey
	 *            68 bytes: 32-byte key, 16-byte IV, 20-byte MAC key
	 */
	public SecretKey(byte[] bArrayKey) {

		key = new byte[32];
		iv = new byte[16];
		macKey = new byte[20];
		secretKey = new byte[68];

		// bArrayKey needs at least 68 bytes or arraycopy throws IndexOutOfBoundsException; bytes
		// past 68 are ignored.
		System.arraycopy(bArrayKey, 0, key, 0, 32);
		System.arraycopy(bArrayKey, 32, iv, 0, 16);
		System.arraycopy(bArrayKey, 48, macKey, 0, 20);
		// secretKey holds all 68 bytes, overlapping key, IV and MAC key.
		System.arraycopy(bArrayKey, 0, secretKey, 0, 68);

	}

	/**
	 * getKey()
	 * 
	 * @return byte[]
	 */
	public byte[] getKey() {

		// Returns the internal array, so caller changes alter this key.
		return key;
	}

	/**
	 * getIv()
	 * 
	 * @return byte[]
	 */
	public byte[] getIv() {

		return iv;
	}

	/**
	 * getMacKey()
	 * 
	 * @return byte[]
	 */
	public byte[] getMacKey() {

		return macKey;
	}

	/**
	 * getSecretKey()
	 * 
	 * @return byte[]
	 */
	public byte[] getSecretKey() {

		return secretKey;
	}

}
