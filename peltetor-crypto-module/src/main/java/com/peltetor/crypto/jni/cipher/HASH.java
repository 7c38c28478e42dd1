/*
 * Maps a one-byte algorithm code from PniccJNI onto a Bouncy Castle Digest and hashes whole byte
 * arrays with it. init must run first: it stores the chosen Digest in a field that GenHASH reads,
 * and GenHASH throws if that field is still null. Each GenHASH call feeds the whole input and
 * finishes the digest in one step, so no data carries over between calls.
 */
package com.peltetor.crypto.jni.cipher;

import com.peltetor.bouncycastle.crypto.digests.HAS160Digest;
import com.peltetor.bouncycastle.crypto.digests.LSH256Digest;
import com.peltetor.crypto.jni.PniccJNI;

import java.security.InvalidParameterException;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA3Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;

public class HASH {

	// ///////////////////////////////////////////////////////////////////////////
	// hash constants
	// ///////////////////////////////////////////////////////////////////////////

	public static final byte DIGEST_HAS160_LENGTH = 20;
	public static final byte DIGEST_SHA1_LENGTH = 20;
	/**
	 * Output sizes in bytes: SHA-256 yields 256 bits, which is 32 bytes.
	 */
	public static final byte DIGEST_SHA256_LENGTH = 32;
	public static final byte DIGEST_SHA384_LENGTH = 48;
	public static final byte DIGEST_SHA512_LENGTH = 64;

	/**
	 * Null until init succeeds. Each init replaces it with a fresh instance, while an unsupported
	 * code throws before assignment and leaves the previous digest in place.
	 */
	private Digest digest = null;

	// ////////////////////////////////////////////
	// Method
	// ////////////////////////////////////////////

	public void init(byte hashType) throws InvalidParameterException {

		switch (hashType) {
		case PniccJNI.HASHTYPE_HAS160:
			this.digest = new HAS160Digest();
			break;
		case PniccJNI.HASHTYPE_SHA1:
			this.digest = new SHA1Digest();
			break;
		case PniccJNI.HASHTYPE_SHA224:
			this.digest = new SHA224Digest();
			break;
		case PniccJNI.HASHTYPE_SHA256:
			this.digest = new SHA256Digest();
			break;
		case PniccJNI.HASHTYPE_SHA384:
			this.digest = new SHA384Digest();
			break;
		case PniccJNI.HASHTYPE_SHA512:
			this.digest = new SHA512Digest();
			break;
		case PniccJNI.HASHTYPE_SHA3_224:
			// SHA3Digest takes its output size in bits, so 224 here gives a 28-byte result.
			this.digest = new SHA3Digest(224);
			break;
		case PniccJNI.HASHTYPE_SHA3_256:
			this.digest = new SHA3Digest(256);
			break;
		case PniccJNI.HASHTYPE_SHA3_384:
			this.digest = new SHA3Digest(384);
			break;
		case PniccJNI.HASHTYPE_SHA3_512:
			this.digest = new SHA3Digest(512);
			break;
		case PniccJNI.HASHTYPE_LSH256_224:
			this.digest = new LSH256Digest(28);
			break;
		case PniccJNI.HASHTYPE_LSH256_256:
			this.digest = new LSH256Digest(32);
			break;
		default:
			throw new InvalidParameterException(
					"HASH Algorithm type is not supported : " + hashType);
		}
	}

	/**
	 * Returns the same instance GenHASH uses, or null before init. Data fed through it is hashed
	 * together with the next GenHASH input.
	 */
	public Digest getDigest() {
		return this.digest;
	}

	public byte[] GenHASH(final byte[] plain) throws DataLengthException,
			IllegalStateException {

		if (this.digest == null) {
			throw new IllegalStateException("Digest is not initialised");
		}

		if (plain == null || plain.length <= 0) {
			throw new DataLengthException("PlainText is Invalid");
		}

		// Sized by the active algorithm, e.g. 64 bytes for SHA-512. doFinal writes the hash from
		// offset 0 and resets the digest for the next call.
		byte[] resBuf = new byte[this.digest.getDigestSize()];

		this.digest.update(plain, 0, plain.length);
		this.digest.doFinal(resBuf, 0);

		return resBuf;
	}
}
