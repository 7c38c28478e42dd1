/*
 * Checks the wrapper API: the verdict printed by the PniccJNITest program, RSA encryption and
 * signatures, ECC signatures and key agreement, and the Hex helpers.
 */
package com.peltetor.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peltetor.crypto.jni.PniccJNI;
import com.peltetor.crypto.jni.PniccJNITest;
import com.peltetor.crypto.util.Hex;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CryptoApiTest {
	private static final byte[] MESSAGE = "a message of the crypto API".getBytes();

	@Test
	public void selfTestProgramEndsAllTestSuccess() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// The output of main is captured here and restored in finally, so later tests print
		// normally even when main throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			PniccJNITest.main(new String[0]);
		} finally {
			System.setOut(stdout);
		}

		String printed = out.toString("UTF-8");
		assertTrue(printed, printed.contains("All TEST Success"));
	}

	@Test
	public void rsaOaepUsesTheGivenHashAndPssSigns() {
		RSA rsa = new RSA(2048);

		byte[] encrypted = rsa.OAEP_Encrypt(MESSAGE, rsa.get_Pubkey(), PniccJNI.HASHTYPE_SHA512);
		assertArrayEquals(MESSAGE, rsa.OAEP_Decrypt(encrypted, rsa.get_Prikey(), PniccJNI.HASHTYPE_SHA512));
		// Decrypting with a hash other than the one used to encrypt must fail with null.
		assertNull(rsa.OAEP_Decrypt(encrypted, rsa.get_Prikey(), PniccJNI.HASHTYPE_SHA256));
		// The overloads that take no hash must agree with each other.
		assertArrayEquals(MESSAGE, rsa.OAEP_Decrypt(rsa.OAEP_Encrypt(MESSAGE, rsa.get_Pubkey()), rsa.get_Prikey()));

		String sign = rsa.SSA_Sign(MESSAGE, rsa.get_Prikey());
		assertTrue(rsa.SSA_Verify(MESSAGE, rsa.get_Pubkey(), sign));
		assertFalse(rsa.SSA_Verify("another message".getBytes(), rsa.get_Pubkey(), sign));
	}

	@Test
	public void eccSignsAndAgrees() {
		ECC a = new ECC(PniccJNI.ECCTYPE_P256, true), b = new ECC(PniccJNI.ECCTYPE_P256, true);

		String sign = a.ECDSA_Sign(MESSAGE, a.get_Prikey());
		assertTrue(a.ECDSA_Verify(MESSAGE, a.get_Pubkey(), sign));
		// A signature must not verify under another key pair's public key.
		assertFalse(a.ECDSA_Verify(MESSAGE, b.get_Pubkey(), sign));
		// about one signature in 128 has an r or s shorter than the curve order
		for (int i = 0; i < 2000; i++)
			assertTrue(a.ECDSA_Verify(MESSAGE, a.get_Pubkey(), a.ECDSA_Sign(MESSAGE, a.get_Prikey())));

		// Each side combines its own private key with the other's public key, so both must reach
		// the same secret.
		assertArrayEquals(a.ECDH_CalculateKey(a.get_Prikey(), b.get_Pubkey()), b.ECDH_CalculateKey(b.get_Prikey(), a.get_Pubkey()));
	}

	@Test
	public void hexEncodesUpperCaseAndBack() {
		assertEquals("00FF7F", Hex.encode(new byte[] { 0, -1, 127 }));
		// Decoding accepts lower-case digits; empty input encodes to "" but decodes to null.
		assertArrayEquals(new byte[] { 0, -1, 127 }, Hex.decode("00ff7f"));
		assertEquals("", Hex.encode(new byte[0]));
		assertNull(Hex.decode(""));
	}
}
