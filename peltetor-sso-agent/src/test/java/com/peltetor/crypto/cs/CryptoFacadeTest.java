/*
 * Round-trips data through the crypto facade's symmetric cipher, RSA, digest, key generation,
 * random generator and text codecs, and checks the results against each other and against the
 * JDK's MessageDigest and Mac. One @BeforeClass step loads settings from the test properties file,
 * registers a random secret key in KeyStorage and builds one RSA pair, and every test shares them.
 * Tests that call encrypt or encrypt2 without key arguments depend on the registered key.
 */
package com.peltetor.crypto.cs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.peltetor.cf.mgt.ConfigMgt;
import com.peltetor.crypto.RSA;

import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;

public class CryptoFacadeTest {
	/**
	 * getBytes() uses the platform default charset, so these bytes differ between machines; every
	 * check compares them only with themselves.
	 */
	private static final byte[] PLAIN = "평문 plain text".getBytes();
	private static SecretKey registered;
	private static RSAKeyPair pair;

	@BeforeClass
	public static void loadSettings() {
		MockServletConfig config = new MockServletConfig();
		config.addInitParameter("config", "src/test/resources/test-config.properties");
		// The "config" init parameter points ConfigMgt at the test properties file.
		ConfigMgt.getInstance(config);

		registered = new SecretKeyGenrator().generateKey();
		// The key is filed under the SecretKey class name, and symmetricWithGivenOrRegisteredKey
		// and keysFromPasswordsRandomAndStorage read it back under that name.
		KeyStorage.getInstance().add(SecretKey.class.getName(), registered);
		pair = new RSAKeyPairGenerator().generateKey();
	}

	@Test
	public void symmetricWithGivenOrRegisteredKey() {
		Cipher cipher = new Cipher();
		SecretKey key = new SecretKeyGenrator().generateKey("password");

		String encrypted = cipher.encrypt(PLAIN, key.getKey(), key.getIv(), key.getMacKey());
		assertArrayEquals(PLAIN, cipher.decrypt(encrypted, key.getKey(), key.getIv(), key.getMacKey()));
		// The same key, IV and MAC key still give a different ciphertext on each encrypt call, so
		// encrypt outputs can't be compared directly; the encrypt2 check below expects the
		// opposite.
		assertNotEquals(encrypted, cipher.encrypt(PLAIN, key.getKey(), key.getIv(), key.getMacKey()));

		String encrypted2 = cipher.encrypt2(PLAIN, key.getKey(), key.getIv(), key.getMacKey());
		assertArrayEquals(PLAIN, cipher.decrypt2(encrypted2, key.getKey(), key.getIv(), key.getMacKey()));
		assertEquals(encrypted2, cipher.encrypt2(PLAIN, key.getKey(), key.getIv(), key.getMacKey()));

		assertEquals("평문", cipher.decrypt(cipher.encrypt("평문")));
		assertEquals("평문", cipher.decrypt2(cipher.encrypt2("평문")));
		// encrypt2 without key arguments must use the registered key, because its output decrypts
		// with that key's parts.
		assertArrayEquals(PLAIN, cipher.decrypt2(cipher.encrypt2(PLAIN), registered.getKey(), registered.getIv(), registered.getMacKey()));
	}

	@Test
	public void macDecryptsGiveNullForAnotherMacKeyOrKey() {
		Cipher cipher = new Cipher();
		SecretKey key = new SecretKeyGenrator().generateKey("password");
		SecretKey other = new SecretKeyGenrator().generateKey("another password");

		String encrypted = cipher.encrypt(PLAIN, key.getKey(), key.getIv(), key.getMacKey());
		// A wrong MAC key or a wrong cipher key makes both decrypt variants return null rather
		// than throw.
		assertNull(cipher.decrypt(encrypted, key.getKey(), key.getIv(), other.getMacKey()));
		assertNull(cipher.decrypt(encrypted, other.getKey(), key.getIv(), key.getMacKey()));

		String encrypted2 = cipher.encrypt2(PLAIN, key.getKey(), key.getIv(), key.getMacKey());
		assertNull(cipher.decrypt2(encrypted2, key.getKey(), key.getIv(), other.getMacKey()));
		assertNull(cipher.decrypt2(encrypted2, other.getKey(), key.getIv(), key.getMacKey()));

		// A null MAC key yields an empty string instead of an exception.
		assertEquals("", cipher.encrypt(PLAIN, key.getKey(), key.getIv(), null));
	}

	@Test
	public void rsaOaepAndPssWithGeneratedPair() {
		Cipher cipher = new Cipher();
		RSA rsa = new RSA();

		assertTrue(rsa.CheckKeyPair(pair.getPrivateKey(), pair.getPublicKey()));
		assertArrayEquals(PLAIN, cipher.decrypt(cipher.encrypt(PLAIN, pair.getPublicKey()), pair.getPrivateKey()));
		// RSA.OAEP_Decrypt reads Cipher.encrypt's output, so the two share one ciphertext format.
		assertArrayEquals(PLAIN, rsa.OAEP_Decrypt(cipher.encrypt(PLAIN, pair.getPublicKey()), pair.getPrivateKey()));

		String sign = rsa.SSA_Sign(PLAIN, pair.getPrivateKey());
		assertTrue(rsa.SSA_Verify(PLAIN, pair.getPublicKey(), sign));
	}

	@Test
	public void digestIsTheConfiguredSha256() throws Exception {
		// The test expects getDigest to report 4, and expects genHash to equal the JDK's SHA-256
		// of the same bytes.
		assertEquals(4, Crypto.getInstance().getDigest());
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(PLAIN), Digest.genHash(PLAIN));
		assertTrue(Digest.verifyHash(PLAIN, Digest.genHash(PLAIN)));

		byte[] key = "an HMAC key".getBytes();
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		assertArrayEquals(mac.doFinal(PLAIN), Digest.genHMAC(PLAIN, key));
		assertTrue(Digest.verifyHMAC(PLAIN, key, Digest.genHMAC(PLAIN, key)));

		byte[] hmac = Digest.genHMAC(PLAIN);
		// The one-argument genHMAC takes its key from elsewhere, and verifyHMAC must find that
		// same key to accept the MAC.
		assertTrue(Digest.verifyHMAC(PLAIN, hmac));
		assertFalse(Digest.verifyHMAC("other".getBytes(), hmac));
	}

	@Test
	public void keysFromPasswordsRandomAndStorage() {
		SecretKeyGenrator generator = new SecretKeyGenrator();

		// A key derived from a password is repeatable, differs for another password, and
		// generateKey() gives a new key on each call.
		assertArrayEquals(generator.generateKey("password").getSecretKey(), generator.generateKey("password").getSecretKey());
		assertFalse(MessageDigest.isEqual(generator.generateKey("password").getSecretKey(), generator.generateKey("other").getSecretKey()));
		assertFalse(MessageDigest.isEqual(generator.generateKey().getSecretKey(), generator.generateKey().getSecretKey()));
		// assertSame requires KeyStorage to hand back the stored instance itself, not an equal
		// copy.
		assertSame(registered, KeyStorage.getInstance().getKey(SecretKey.class.getName()));
	}

	@Test
	public void randomGeneratorTypes() {
		RandomGenerator random = new RandomGenerator();

		assertEquals(20, random.genRandom(20).length);
		assertEquals(20, random.genRandom(0, 20).length);
		assertEquals(20, random.genRandom(1, 20).length);
		assertFalse(MessageDigest.isEqual(random.genRandom(1, 20), random.genRandom(1, 20)));
		// Types 0 and 1 return the requested length, while type 2 yields null.
		assertNull(random.genRandom(2, 20));
	}

	@Test
	public void textCodecs() {
		// The expected values are the UTF-8 bytes of the two Hangul syllables, three bytes each
		// (ED 8F 89, EB AC B8), so the codecs must encode strings as UTF-8; 6 bytes give 8 Base64
		// characters with no padding.
		assertEquals("7Y+J66y4", Base64.encode("평문"));
		assertEquals("평문", Base64.decode("7Y+J66y4"));
		assertEquals("00FF", Hex.encode(new byte[] { 0, -1 }));
		assertEquals("ED8F89EBACB8", Hex.encode("평문"));
		assertArrayEquals(new byte[] { 0, -1 }, Hex.decode("00FF"));
	}
}
