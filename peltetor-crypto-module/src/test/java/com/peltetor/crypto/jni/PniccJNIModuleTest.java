/*
 * Exercises the native module through PniccJNI, whose one shared instance is initialised once
 * before the tests run. Hash outputs are checked against fixed values and against the HAS160Digest
 * class. PBKDF2 and a counter-mode HMAC KBKDF are checked against outputs built with the JCE. CCM,
 * the raw block modes and CMAC are checked by round trips and by making sure that changed input is
 * refused.
 */
package com.peltetor.crypto.jni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peltetor.bouncycastle.crypto.digests.HAS160Digest;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.Hex;
import org.junit.BeforeClass;
import org.junit.Test;

public class PniccJNIModuleTest {
	private static final PniccJNI pnicc = new PniccJNI();
	/**
	 * Thirty-two bytes; the 256-bit ciphers use it whole, and other tests cut the nonce,
	 * associated data and IV from its first bytes.
	 */
	private static final byte[] KEY = Hex.decode("000102030405060708090A0B0C0D0E0F101112131415161718191A1B1C1D1E1F");
	/**
	 * Thirty-seven bytes, so the padded CBC and ECB outputs need three 16-byte blocks, 48 bytes,
	 * of which 11 are padding.
	 */
	private static final byte[] PLAIN = "PniccJNI plain text of 37 bytes .....".getBytes();

	@BeforeClass
	public static void initialize() {
		pnicc.InitializeAPI();
	}

	private static String hash(byte type, byte[] message) {
		return Hex.toHexString(pnicc.GenHASH(type, message)).toUpperCase();
	}

	@Test
	public void lsh256GivesTheStandardsAnswers() {
		assertEquals("5FBF365DAEA5446A7053C52B57404D77A07A5F48A1F7C1963A0898BA1B714741", hash(PniccJNI.HASHTYPE_LSH256_256, "abc".getBytes()));
		assertEquals("F7C53BA4034E708E74FBA42E55997CA5126BB7623688F85342F73732", hash(PniccJNI.HASHTYPE_LSH256_224, "abc".getBytes()));

		// The bytes 0 to 255 followed by 44 'x' bytes, so the input spans three 128-byte blocks.
		byte[] threeBlocks = new byte[300];
		for (int i = 0; i < 300; i++)
			threeBlocks[i] = (byte) (i < 256 ? i : 'x');
		assertEquals("F159CF15F3EDAF4CF0278CC13A39B98811A6C2B8E063B0C5C960FD5BEBB4C88A", hash(PniccJNI.HASHTYPE_LSH256_256, threeBlocks));

		// The test expects null for the LSH512_256 type.
		assertNull(pnicc.GenHASH(PniccJNI.HASHTYPE_LSH512_256, threeBlocks));
	}

	@Test
	public void has160ResetTakesASavedState() {
		HAS160Digest digest = new HAS160Digest(), restored = new HAS160Digest();
		digest.update(PLAIN, 0, 10);
		// restored starts from the state after the first 10 bytes and takes the other 27, so its
		// result must match the one-shot native hash.
		restored.reset(digest.copy());
		restored.update(PLAIN, 10, PLAIN.length - 10);

		byte[] out = new byte[20];
		restored.doFinal(out, 0);
		assertEquals(hash(PniccJNI.HASHTYPE_HAS160, PLAIN), Hex.toHexString(out).toUpperCase());
	}

	@Test
	public void pbkdf2HmacIsStandardPbkdf2() throws Exception {
		byte[] salt = Hex.decode("AC3029C8EFA145CDC2EF95F29BB1D4A3");
		// 80 * 8 asks the JCE for 640 bits, the same 80 bytes that the native call returns.
		byte[] expected = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
				.generateSecret(new PBEKeySpec("asdf12345".toCharArray(), salt, 1024, 80 * 8)).getEncoded();

		assertArrayEquals(expected, pnicc.PBKDF2_HMAC(PniccJNI.HASHTYPE_SHA256, "asdf12345", salt, 1024, 80));
		assertEquals("E623E3BD6715E30A54AFFD3280E7F6409D99908235D35BB254E096F8CBBDDD65D9EE5FE06D95DEC6FEC904C6E2197F4F372CF3B6E921F57D5A50B47B9E1DE53B05B26F6D",
				Hex.toHexString(pnicc.GenPBKDF2MasterKeyEx("asdf1234".getBytes(), 0, PniccJNI.HASHTYPE_SHA224)).toUpperCase());
	}

	@Test
	public void kbkdfHmacCountsBeforeLabelZeroContextAndLength() throws Exception {
		byte[] label = "KBKDF-HMAC".getBytes(), context = "context".getBytes();
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(KEY, "HmacSHA256"));

		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		// Each round MACs a 4-byte big-endian counter, the label, one zero byte, the context and
		// the output length in bits, 640; doFinal resets the Mac for the next round. Three 32-byte
		// rounds give 96 bytes, cut to 80 below.
		for (int i = 1; i <= 3; i++) {
			mac.update(ByteBuffer.allocate(4).putInt(i).array());
			mac.update(label);
			mac.update((byte) 0);
			mac.update(context);
			expected.write(mac.doFinal(ByteBuffer.allocate(4).putInt(80 * 8).array()));
		}

		assertArrayEquals(Arrays.copyOf(expected.toByteArray(), 80), pnicc.KBKDF_HMAC(PniccJNI.HASHTYPE_SHA256, KEY, label, context, 32, 80));
	}

	@Test
	public void ccmAuthenticatesCiphertextAndData() {
		byte[] nonce = Arrays.copyOf(KEY, 13), auth = Arrays.copyOf(KEY, 16);
		String encrypted = pnicc.BCipher_Encrypt_ccm(PniccJNI.BCIPHERTYPE_LEA256, (byte) 0, PLAIN, KEY, nonce, auth, 14);

		// The hex text holds the 37 ciphertext bytes plus a 14-byte tag, two characters per byte:
		// (37 + 14) * 2 = 102.
		assertEquals((PLAIN.length + 14) * 2, encrypted.length());
		assertArrayEquals(PLAIN, pnicc.BCipher_Decrypt_ccm(PniccJNI.BCIPHERTYPE_LEA256, (byte) 0, encrypted, KEY, nonce, auth, 14));

		// Changing the first hex digit alters the first byte; both this and the changed associated
		// data below must make decryption return null.
		String tampered = (encrypted.charAt(0) == '0' ? "1" : "0") + encrypted.substring(1);
		assertNull(pnicc.BCipher_Decrypt_ccm(PniccJNI.BCIPHERTYPE_LEA256, (byte) 0, tampered, KEY, nonce, auth, 14));
		assertNull(pnicc.BCipher_Decrypt_ccm(PniccJNI.BCIPHERTYPE_LEA256, (byte) 0, encrypted, KEY, nonce, nonce, 14));
	}

	@Test
	public void rawModesPadOrKeepLength() {
		byte[] iv = Arrays.copyOf(KEY, 16);
		byte[] pkcs7 = pnicc.BCipher_Encrypt_raw(PniccJNI.BCIPHERTYPE_ARIA128, PniccJNI.BCIPHER_MODE_CBC, PniccJNI.BCIPHER_PADDING_PKCS7, PLAIN, KEY, iv);
		byte[] ctr = pnicc.BCipher_Encrypt_raw(PniccJNI.BCIPHERTYPE_SEED, PniccJNI.BCIPHER_MODE_CTR, PniccJNI.BCIPHER_PADDING_NONE, PLAIN, KEY, iv);
		byte[] ecb = pnicc.BCipher_Encrypt_raw(PniccJNI.BCIPHERTYPE_ARIA256, PniccJNI.BCIPHER_MODE_ECB, PniccJNI.BCIPHER_PADDING_X923, PLAIN, KEY, iv);

		assertEquals(48, pkcs7.length);
		assertEquals(PLAIN.length, ctr.length);
		assertArrayEquals(PLAIN, pnicc.BCipher_Decrypt_raw(PniccJNI.BCIPHERTYPE_SEED, PniccJNI.BCIPHER_MODE_CTR, PniccJNI.BCIPHER_PADDING_NONE, ctr, KEY, iv));

		// Decrypting without padding leaves the X9.23 padding in place: ten zero bytes and then
		// the count 11.
		byte[] x923 = pnicc.BCipher_Decrypt_raw(PniccJNI.BCIPHERTYPE_ARIA256, PniccJNI.BCIPHER_MODE_ECB, PniccJNI.BCIPHER_PADDING_NONE, ecb, KEY, iv);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 11 }, Arrays.copyOfRange(x923, PLAIN.length, 48));

		// Unpadded CBC on 37 bytes, which is not a multiple of 16, and CCM through the raw call
		// are both expected to yield null.
		assertNull(pnicc.BCipher_Encrypt_raw(PniccJNI.BCIPHERTYPE_ARIA128, PniccJNI.BCIPHER_MODE_CBC, PniccJNI.BCIPHER_PADDING_NONE, PLAIN, KEY, iv));
		assertNull(pnicc.BCipher_Encrypt_raw(PniccJNI.BCIPHERTYPE_ARIA128, PniccJNI.BCIPHER_MODE_CCM, PniccJNI.BCIPHER_PADDING_PKCS7, PLAIN, KEY, iv));
	}

	@Test
	public void cmacVerifiesOnlyItsData() {
		byte[] mac = pnicc.GenCMAC(PniccJNI.BCIPHERTYPE_ARIA192, PLAIN, KEY);

		assertEquals(16, mac.length);
		assertTrue(pnicc.VerifyCMAC(PniccJNI.BCIPHERTYPE_ARIA192, PLAIN, KEY, mac));
		assertFalse(pnicc.VerifyCMAC(PniccJNI.BCIPHERTYPE_ARIA192, "other data".getBytes(), KEY, mac));
		// The same key under another cipher type must not verify.
		assertFalse(pnicc.VerifyCMAC(PniccJNI.BCIPHERTYPE_ARIA128, PLAIN, KEY, mac));
	}
}
