/*
 * Computes and checks keyed HMAC tags over byte arrays, using Bouncy Castle's HMac wrapped around
 * a digest chosen by a PniccJNI algorithm code. init builds the HMac and keys it. GenHMAC and
 * VerifyHMAC both run the message through that shared, keyed instance and throw if init has not
 * set it. Because doFinal resets the HMac to its keyed start state, one init serves any number of
 * later calls.
 */
package com.peltetor.crypto.jni.cipher;

import com.peltetor.bouncycastle.crypto.digests.HAS160Digest;
import com.peltetor.crypto.jni.PniccJNI;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

public class HMAC {

	private HMac hmac = null;

	// ////////////////////////////////////////////
	// Method
	// ////////////////////////////////////////////

	public void init(byte hashType, byte[] key) throws InvalidParameterException, InvalidKeyException {
		// The algorithm code is checked before the key, so an unsupported code throws
		// InvalidParameterException even when the key is also empty.
		switch (hashType) {
		case PniccJNI.HASHTYPE_HAS160:
			this.hmac = new HMac(new HAS160Digest());
			break;
		case PniccJNI.HASHTYPE_SHA1:
			this.hmac = new HMac(new SHA1Digest());
			break;

		case PniccJNI.HASHTYPE_SHA224:
			this.hmac = new HMac(new SHA224Digest());
			break;

		case PniccJNI.HASHTYPE_SHA256:
			this.hmac = new HMac(new SHA256Digest());
			break;

		case PniccJNI.HASHTYPE_SHA384:
			this.hmac = new HMac(new SHA384Digest());
			break;

		case PniccJNI.HASHTYPE_SHA512:
			this.hmac = new HMac(new SHA512Digest());
			break;
		default:
			throw new InvalidParameterException(
					"HASH Algorithm type is not supported : " + hashType);
		}

		if (key == null || key.length <= 0) {
			throw new InvalidKeyException("HMAC key");
		}
		KeyParameter params = new KeyParameter(key);
		// Keys the HMac. Under the HMAC standard, a key longer than the digest's block size is
		// hashed first.
		this.hmac.init(params);
	}

	/**
	 * Equals the digest output size, e.g. 20 for SHA-1. Call only after init.
	 */
	public int getMacSize()
	{
		return this.hmac.getMacSize();
	}

	public byte[] GenHMAC(final byte[] plain) throws DataLengthException,
			IllegalStateException {

		if (this.hmac == null) {
			throw new IllegalStateException("HMAC is not initialised");
		}

		if (plain == null || plain.length <= 0) {
			throw new DataLengthException("PlainText is Invalid");
		}

		byte[] resBuf = new byte[this.hmac.getMacSize()];

		this.hmac.update(plain, 0, plain.length);
		this.hmac.doFinal(resBuf, 0);

		return resBuf;
	}

	public boolean VerifyHMAC(final byte[] plain, final byte[] mac)
			throws DataLengthException, IllegalStateException {

		if (this.hmac == null) {
			throw new IllegalStateException("HMAC is not initialised");
		}

		if (plain == null || plain.length <= 0) {
			throw new DataLengthException("PlainText is Invalid");
		}

		if (mac == null || mac.length <= 0) {
			throw new DataLengthException("hmac value is Invalid");
		}

		byte[] resBuf = new byte[this.hmac.getMacSize()];

		this.hmac.update(plain, 0, plain.length);
		this.hmac.doFinal(resBuf, 0);

		// A wrong-length tag fails here without comparing, e.g. a 32-byte tag against the 20-byte
		// SHA-1 result.
		if (mac.length != resBuf.length) {
			return false;
		}

		// MessageDigest.isEqual compares the arrays in time independent of where they first
		// differ.
		return MessageDigest.isEqual(mac, resBuf);
	}

}
