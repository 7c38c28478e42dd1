/*
 * Wraps a SHA-256 Hash_DRBG built by SP800SecureRandomBuilder and exposes only its byte output.
 * Instances come only from getInstance, which accepts the single name "SHA256PRNG" and throws for
 * any other.
 */
package com.peltetor.crypto;

import java.security.NoSuchAlgorithmException;

import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

/**
 * The module's SHA-256 Hash_DRBG (SP 800-90A), on BouncyCastle's SP800SecureRandom.
 */
public class SecureRandom
{
	private java.security.SecureRandom drbg = null;

	private SecureRandom(java.security.SecureRandom drbg)
	{
		this.drbg = drbg;
	}

	public static SecureRandom getInstance(String algorithm) throws NoSuchAlgorithmException
	{
		if (!"SHA256PRNG".equals(algorithm))
			throw new NoSuchAlgorithmException(algorithm + " is not supported");

		// Built with no nonce and without prediction resistance.
		return new SecureRandom(new SP800SecureRandomBuilder().buildHash(new SHA256Digest(), null, false));
	}

	public void nextBytes(byte[] bytes)
	{
		drbg.nextBytes(bytes);
	}
}
