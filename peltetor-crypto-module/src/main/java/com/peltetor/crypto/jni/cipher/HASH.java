package com.peltetor.crypto.jni.cipher;

import com.peltetor.bouncycastle.crypto.digests.HAS160Digest;
import com.peltetor.bouncycastle.crypto.digests.LSH256Digest;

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

	public static final byte DIGEST_HAS160_LENGTH = (byte) 20;
	public static final byte DIGEST_SHA1_LENGTH = (byte) 20;
	public static final byte DIGEST_SHA256_LENGTH = (byte) 32;
	public static final byte DIGEST_SHA385_LENGTH = (byte) 48;
	public static final byte DIGEST_SHA512_LENGTH = (byte) 64;

	private Digest digest = null;

	// ////////////////////////////////////////////
	// Method
	// ////////////////////////////////////////////

	public void init(byte hashType) throws InvalidParameterException {

		switch (hashType) {
		case 1:
			this.digest = new HAS160Digest();
			break;
		case 2:
			this.digest = new SHA1Digest();
			break;
		case 3:
			this.digest = new SHA224Digest();
			break;
		case 4:
			this.digest = new SHA256Digest();
			break;
		case 5:
			this.digest = new SHA384Digest();
			break;
		case 6:
			this.digest = new SHA512Digest();
			break;
		case 7:
			this.digest = new SHA3Digest(224);
			break;
		case 8:
			this.digest = new SHA3Digest(256);
			break;
		case 9:
			this.digest = new SHA3Digest(384);
			break;
		case 10:
			this.digest = new SHA3Digest(512);
			break;
		case 11:
			this.digest = new LSH256Digest(28);
			break;
		case 12:
			this.digest = new LSH256Digest(32);
			break;
		default:
			throw new InvalidParameterException(
					"HASH Algorithm type is not supported : " + hashType);
		}
	}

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

		byte[] resBuf = new byte[this.digest.getDigestSize()];

		this.digest.update(plain, 0, plain.length);
		this.digest.doFinal(resBuf, 0);

		return resBuf;
	}
}
