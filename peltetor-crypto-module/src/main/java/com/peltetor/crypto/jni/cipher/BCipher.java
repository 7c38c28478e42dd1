/*
 * Wraps the ARIA, SEED and LEA block ciphers in two ways. An instance is set up once by init for
 * one direction, with a key, a 16-byte IV and an optional HMAC. Its Encrypt and Decrypt methods
 * then run CBC over a hand-built frame and exchange the ciphertext as hex text. The frame holds
 * optional random bytes, the plaintext, an optional MAC, zero fill and a final byte giving the
 * fill length. The static methods need no instance: Crypt_raw, Crypt_ccm and GenCMAC build an
 * engine and key on each call through getEngine and getKey. init must succeed, in the matching
 * direction, before any instance method, and the _mac methods also need a nonzero hashAlg.
 */
package com.peltetor.crypto.jni.cipher;

import com.peltetor.crypto.jni.PniccJNI;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.ARIAEngine;
import org.bouncycastle.crypto.engines.LEAEngine;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.modes.CCMBlockCipher;
import org.bouncycastle.crypto.modes.SICBlockCipher;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.paddings.X923Padding;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;

public class BCipher
{
	public static final byte SEED_KEY_LENGTH = 16;
	public static final byte ARIA128_KEY_LENGTH = 16;
	public static final byte ARIA192_KEY_LENGTH = 24;
	public static final byte ARIA256_KEY_LENGTH = 32;
	public static final byte LEA128_KEY_LENGTH = 16;
	public static final byte LEA192_KEY_LENGTH = 24;
	public static final byte LEA256_KEY_LENGTH = 32;
	public static final byte BCIPHER_IV_LENGTH = 16;
	public static final byte BCIPHER_MACKEY_LENGTH = 20;
	/**
	 * Number of random bytes that Encrypt2 and Encrypt2_mac place before the plaintext and that
	 * Decrypt2 and Decrypt2_mac skip; both sides must use the same value.
	 */
	private static final byte BCIPHER_RNG_LENGTH = 10;

	/**
	 * Set from the engine by init and used both as the padding modulus and as the upper bound on
	 * an accepted fill length.
	 */
	private int blockLen = 0;
	/**
	 * Stays 0 unless init built an HMAC; the _mac frames reserve exactly this many bytes for the
	 * tag.
	 */
	private int macLen = 0;
	private HMAC hmac = null;
	private BlockCipher engine = null;
	/**
	 * Built by init over the CBC engine with no padding of its own, because the methods pad by
	 * hand to a whole number of blocks.
	 */
	private BufferedBlockCipher cipher = null;

	public void init(boolean forEncryption, byte encAlg, byte hashAlg, byte [] key, byte [] iv, byte [] mackey)
							throws InvalidParameterException, InvalidKeyException
	{
		// Only 16, 24 or 32 bytes are accepted here, whatever encAlg is. The switch below then
		// takes as many bytes from the front of key as the chosen algorithm needs, so a 32-byte
		// key with ARIA128 uses only its first 16.
		if (key == null || !(key.length==SEED_KEY_LENGTH || key.length==ARIA128_KEY_LENGTH ||
					key.length==ARIA192_KEY_LENGTH || key.length==ARIA256_KEY_LENGTH))
			throw new InvalidKeyException("BCipher Key is invalid");

		if (iv == null || iv.length != BCIPHER_IV_LENGTH)
			throw new InvalidKeyException("BCipher IV is invalid");

		// A null mackey passes this check; only a non-null one has to be exactly 20 bytes.
		if (mackey != null && mackey.length != BCIPHER_MACKEY_LENGTH)
			throw new InvalidKeyException("BCipher hmacKey is invalid");

		byte [] keynew = null;

		// 1-3: ARIA 128/192/256, 4: SEED 128, 5-7: LEA 128/192/256 (all CBC)
		switch(encAlg)
		{
		case PniccJNI.BCIPHERTYPE_ARIA128:
			keynew = new byte[16];
			System.arraycopy(key, 0, keynew, 0, 16);
			engine = new CBCBlockCipher(new ARIAEngine());
			break;
		case PniccJNI.BCIPHERTYPE_ARIA192:
			keynew = new byte[24];
			System.arraycopy(key, 0, keynew, 0, 24);
			engine = new CBCBlockCipher(new ARIAEngine());
			break;
		case PniccJNI.BCIPHERTYPE_ARIA256:
			keynew = new byte[32];
			System.arraycopy(key, 0, keynew, 0, 32);
			engine = new CBCBlockCipher(new ARIAEngine());
			break;

		case PniccJNI.BCIPHERTYPE_SEED:
			keynew = new byte [16];
			System.arraycopy(key, 0, keynew, 0, 16);
			engine = new CBCBlockCipher(new SEEDEngine());
			break;

		case PniccJNI.BCIPHERTYPE_LEA128:
			keynew = new byte[16];
			System.arraycopy(key, 0, keynew, 0, 16);
			engine = new CBCBlockCipher(new LEAEngine());
			break;
		case PniccJNI.BCIPHERTYPE_LEA192:
			keynew = new byte[24];
			System.arraycopy(key, 0, keynew, 0, 24);
			engine = new CBCBlockCipher(new LEAEngine());
			break;
		case PniccJNI.BCIPHERTYPE_LEA256:
			keynew = new byte[32];
			System.arraycopy(key, 0, keynew, 0, 32);
			engine = new CBCBlockCipher(new LEAEngine());
			break;
		default:
			throw new InvalidParameterException("Block Algorithm type is not supported : " + encAlg);
		}

		ParametersWithIV param = new ParametersWithIV(new KeyParameter(keynew), iv);

		try
		{
			// If engine init fails, the error is printed and init returns without building cipher.
			// Every later instance call then throws IllegalStateException, even though engine is
			// set.
			engine.init(forEncryption, param);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}

		// BufferedBlockCipher resets the CBC chain to the init IV after each doFinal, so every
		// Encrypt or Decrypt call on this instance starts from the same IV.
		cipher = new BufferedBlockCipher(engine);

		blockLen = engine.getBlockSize();

		// hashAlg 0 means no HMAC: hmac stays null and macLen stays 0, and the _mac methods then
		// throw IllegalStateException.
		if (hashAlg != 0)
		{
			hmac = new HMAC();
			try
			{
				hmac.init(hashAlg, mackey);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// A failure from HMAC init is printed and passed on to the caller.
				throw e;
			}

			macLen = hmac.getMacSize();
		}
	}


	/**
	 * Pads plain to whole blocks with zero bytes followed by one byte holding the fill length,
	 * encrypts the result and returns it as lowercase hex.
	 */
	public String Encrypt(byte[] plain)
			throws DataLengthException, IllegalStateException, InvalidCipherTextException
	{
		if (engine == null || cipher == null)
			throw new IllegalStateException("BCipher is not initialised");

		if (plain == null || plain.length <= 0)
			throw new DataLengthException("PlainText is Invalid");

		// The fill length runs from 1 to blockLen and is never 0. With blockLen 16, a 20-byte
		// plain gets 12 (bytes 20 to 30 zero, byte 31 = 12, 32 bytes in all), and a 32-byte plain
		// gets a full extra block of 16.
		int nPaddingLen = ((blockLen - (plain.length % blockLen)));
		int nSrcLen = (plain.length + nPaddingLen);

		byte[] plaindata = new byte[nSrcLen];

		System.arraycopy(plain,   0, plaindata, 0, plain.length);

		for (int i=0; i<((nPaddingLen-1)); i++)
		{
			plaindata[plain.length+i] = 0;
		}
		plaindata[(nSrcLen-1)] = (byte) nPaddingLen;

		// out is sized to the padded input, which is exact for CBC because plaindata is already
		// whole blocks; doFinal writes the last buffered block after len1.
		byte[] out = new byte[nSrcLen];

		int len1 = cipher.processBytes(plaindata, 0, plaindata.length, out, 0);
		cipher.doFinal(out, len1);

		byte[] result = Hex.encode(out, 0, out.length);

		if (result == null || result.length <= 0)
			return null;

		return new String(result);
	}

	/**
	 * Builds the same frame as Encrypt, but puts the HMAC of plain after the plaintext and before
	 * the fill, so the MAC is encrypted along with the data.
	 */
	public String Encrypt_mac(byte [] plain)
			throws DataLengthException, IllegalStateException, InvalidCipherTextException
	{
		if (hmac == null || engine == null || cipher == null)
			throw new IllegalStateException("BCipher is not initialised");

		if (plain == null || plain.length <= 0)
			throw new DataLengthException("PlainText is Invalid");

		byte [] mac = hmac.GenHMAC(plain);

		if (mac == null  || mac.length <= 0)
			return null;

		// The fill counts plain and MAC together: a 20-byte plain with a 32-byte MAC is 52 bytes,
		// 52 % 16 = 4, so the fill is 12 and the frame 64.
		int nPaddingLen = ((blockLen - ((plain.length + macLen) % blockLen)));
		int nSrcLen = (plain.length + macLen + nPaddingLen);

		byte[] plaindata = new byte[nSrcLen];

		System.arraycopy(plain,   0, plaindata, 0, plain.length);
		System.arraycopy(mac,   0, plaindata, plain.length, macLen);

		for (int i=0; i<((nPaddingLen-1)); i++)
		{
			plaindata[(plain.length + macLen + i)] = 0;
		}

		plaindata[(nSrcLen-1)] = (byte) nPaddingLen;

		byte[] out = new byte[nSrcLen];

		int len1 = cipher.processBytes(plaindata, 0, plaindata.length, out, 0);
		cipher.doFinal(out, len1);

		byte[] result = Hex.encode(out, 0, out.length);

		if (result == null || result.length <= 0)
			return null;

		return new String(result);
	}


	/**
	 * Reverses Encrypt: hex-decodes the text, decrypts it with the same unpadded cipher, and drops
	 * the fill whose length is read from decrypted at decLen - 1.
	 */
	public byte[] Decrypt(String encrypt)
			throws DataLengthException,IllegalStateException,InvalidCipherTextException
	{
		if (engine == null || cipher == null)
			throw new IllegalStateException("BCipher is not initialised");

		if (encrypt == null || encrypt.length() <= 0)
			throw new DataLengthException("Encrypt Text is Invalid");


		// Hex.decode accepts upper- or lower-case digits, so the upper-cased output of other code
		// decodes the same way.
		byte[] hex_decoded = Hex.decode(encrypt);

		if (hex_decoded == null || hex_decoded.length <= 0)
			return null;

		// Twice the input length leaves room for everything processBytes and doFinal write,
		// however they split the output.
		byte[] decrypted = new byte[hex_decoded.length*2];

		int decLen = 0;

		decLen = cipher.processBytes(hex_decoded, 0, hex_decoded.length, decrypted, 0);
		cipher.doFinal(decrypted, decLen);

		// The length byte is read as a signed Java byte, so a value above 127 comes out negative;
		// it is rejected along with 0 and anything above blockLen.
		int paddlen = decrypted[(decLen-1)];

		if (paddlen <= 0 || paddlen > blockLen)
			return null;

		// plainlen counts the bytes before the fill, which are copied out from the front of
		// decrypted.
		int plainlen = (decLen-paddlen);

		byte[] plain = new byte[plainlen];

		System.arraycopy(decrypted,   0, plain, 0, plainlen);

		return plain;
	}

	/**
	 * Reverses Encrypt_mac. After the fill is removed, the last macLen bytes before it are the
	 * stored MAC and the rest is the plaintext, returned only if a fresh HMAC over it matches.
	 */
	public byte[] Decrypt_mac(String encrypt)
			throws DataLengthException,IllegalStateException,InvalidCipherTextException
	{
		if (hmac == null || engine == null || cipher == null)
			throw new IllegalStateException("BCipher is not initialised");

		if (encrypt == null || encrypt.length() <= 0)
			throw new DataLengthException("Encrypt Text is Invalid");

		byte[] hex_decoded = Hex.decode(encrypt);

		if (hex_decoded == null || hex_decoded.length <= 0)
			return null;

		byte[] decrypted = new byte[hex_decoded.length*2];

		int decLen = 0;

		decLen = cipher.processBytes(hex_decoded, 0, hex_decoded.length, decrypted, 0);
		cipher.doFinal(decrypted, decLen);

		int paddlen = decrypted[(decLen-1)];

		if (paddlen <= 0 || paddlen > blockLen)
			return null;

		// A negative plainlen means the frame is too short to hold the MAC, so null is returned
		// instead of failing in the copy.
		int plainlen = (decLen-paddlen-macLen);

		if (plainlen < 0)
			return null;

		byte[] plain =     new byte[plainlen];
		byte[] mac = new byte[macLen];

		System.arraycopy(decrypted,   0, plain, 0, plainlen);
		System.arraycopy(decrypted, plainlen, mac, 0, macLen);

		// A MAC mismatch yields null rather than an exception, so callers must treat null as a
		// rejected message.
		if (!hmac.VerifyHMAC(plain, mac))
			return null;

		return plain;
	}

	/**
	 * Like Encrypt, but prefixes BCIPHER_RNG_LENGTH fresh random bytes, so the same plaintext
	 * under the same key and IV gives a different ciphertext on each call.
	 */
	public String Encrypt2(byte[] plain)
			throws DataLengthException, IllegalStateException, InvalidCipherTextException
	{
		if (engine == null || cipher == null)
			throw new IllegalStateException("BCipher is not initialised");

		if (plain == null || plain.length <= 0)
			throw new DataLengthException("PlainText is Invalid");

		byte [] random = new byte[BCIPHER_RNG_LENGTH];

		SecureRandom prng = null;

		try
		{
			// If the provider lacks this PRNG algorithm, the error is printed and the method
			// returns null instead of throwing.
			prng = SecureRandom.getInstance("SHA1PRNG");
			prng.nextBytes(random);
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return null;
		}

		// The random prefix counts toward the fill: a 5-byte plain gives 10 + 5 = 15 bytes, so the
		// fill is 1 and the frame is a single 16-byte block ending in 1.
		int nPaddingLen = ((blockLen - ((BCIPHER_RNG_LENGTH + plain.length) % blockLen)));
		int nSrcLen = (BCIPHER_RNG_LENGTH + plain.length + nPaddingLen);

		byte[] plaindata = new byte[nSrcLen];

		System.arraycopy(random,   0, plaindata, 0, BCIPHER_RNG_LENGTH);
		System.arraycopy(plain,   0, plaindata, BCIPHER_RNG_LENGTH, plain.length);

		for (int i=0; i<((nPaddingLen-1)); i++)
		{
			plaindata[(BCIPHER_RNG_LENGTH + plain.length + i)] = 0;
		}

		plaindata[(nSrcLen-1)] = (byte) nPaddingLen;

		byte[] out = new byte[nSrcLen];

		int len1 = cipher.processBytes(plaindata, 0, plaindata.length, out, 0);
		cipher.doFinal(out, len1);

		byte[] result = Hex.encode(out, 0, out.length);

		if (result == null || result.length <= 0)
			return null;

		return new String(result);
	}

	/**
	 * The frame is random prefix, plaintext, HMAC, fill and length byte. The MAC covers only the
	 * plaintext and is computed before the random bytes are drawn.
	 */
	public String Encrypt2_mac(byte [] plain)
			throws DataLengthException, IllegalStateException, InvalidCipherTextException
	{
		if (hmac == null || engine == null || cipher == null)
			throw new IllegalStateException("BCipher is not initialised");

		if (plain == null || plain.length <= 0)
			throw new DataLengthException("PlainText is Invalid");

		byte [] mac = hmac.GenHMAC(plain);

		if (mac == null || mac.length <= 0)
			return null;

		byte [] random = new byte[BCIPHER_RNG_LENGTH];

		SecureRandom prng = null;

		try
		{
			prng = SecureRandom.getInstance("SHA1PRNG");
			prng.nextBytes(random);
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return null;
		}

		// With the prefix, 10 + a 20-byte plain + a 32-byte MAC = 62; 62 % 16 = 14, so the fill is
		// 2 and the frame 64.
		int nPaddingLen = ((blockLen - ((BCIPHER_RNG_LENGTH + plain.length + macLen) % blockLen)));
		int nSrcLen = (BCIPHER_RNG_LENGTH + plain.length + macLen + nPaddingLen);

		byte[] plaindata = new byte[nSrcLen];

		System.arraycopy(random,   0, plaindata, 0, BCIPHER_RNG_LENGTH);
		System.arraycopy(plain,   0, plaindata, BCIPHER_RNG_LENGTH, plain.length);
		System.arraycopy(mac,   0, plaindata, (BCIPHER_RNG_LENGTH + plain.length), macLen);

		for (int i=0; i<((nPaddingLen-1)); i++)
		{
			plaindata[(BCIPHER_RNG_LENGTH + plain.length + macLen + i)] = 0;
		}

		plaindata[(nSrcLen-1)] = (byte) nPaddingLen;

		byte[] out = new byte[nSrcLen];

		int len1 = cipher.processBytes(plaindata, 0, plaindata.length, out, 0);
		cipher.doFinal(out, len1);

		byte[] result = Hex.encode(out, 0, out.length);

		if (result == null || result.length <= 0)
			return null;

		return new String(result);
	}


	/**
	 * Reverses Encrypt2: removes the fill as Decrypt does and skips the first BCIPHER_RNG_LENGTH
	 * decrypted bytes, whatever their value.
	 */
	public byte[] Decrypt2(String encrypt)
			throws DataLengthException,IllegalStateException,InvalidCipherTextException
	{
		if (engine == null || cipher == null)
			throw new IllegalStateException("BCipher is not initialised");

		if (encrypt == null || encrypt.length() <= 0)
			throw new DataLengthException("Encrypt Text is Invalid");

		byte[] hex_decoded = Hex.decode(encrypt);

		if (hex_decoded == null || hex_decoded.length <= 0)
			return null;

		byte[] decrypted = new byte[hex_decoded.length*2];

		int decLen = 0;

		decLen = cipher.processBytes(hex_decoded, 0, hex_decoded.length, decrypted, 0);
		cipher.doFinal(decrypted, decLen);

		int paddlen = decrypted[(decLen-1)];

		if (paddlen <= 0 || paddlen > blockLen)
			return null;

		// Negative when the frame is shorter than the random prefix plus the fill; null is then
		// returned.
		int plainlen = (decLen-BCIPHER_RNG_LENGTH-paddlen);

		if (plainlen < 0)
			return null;

		byte[] plain = new byte[plainlen];

		System.arraycopy(decrypted, BCIPHER_RNG_LENGTH, plain, 0, plainlen);

		return plain;
	}

	/**
	 * Reverses Encrypt2_mac. It skips the random prefix and splits the bytes before the fill into
	 * plaintext and a macLen-byte MAC, returning the plaintext only if the HMAC check passes.
	 */
	public byte[] Decrypt2_mac(String encrypt)
			throws DataLengthException,IllegalStateException,InvalidCipherTextException
	{
		if (hmac == null || engine == null || cipher == null)
			throw new IllegalStateException("BCipher is not initialised");

		if (encrypt == null || encrypt.length() <= 0)
			throw new DataLengthException("Encrypt Text is Invalid");

		byte[] hex_decoded = Hex.decode(encrypt);

		if (hex_decoded == null || hex_decoded.length <= 0)
			return null;

		byte[] decrypted = new byte[hex_decoded.length*2];

		int decLen = 0;

		decLen = cipher.processBytes(hex_decoded, 0, hex_decoded.length, decrypted, 0);
		cipher.doFinal(decrypted, decLen);

		int paddlen = decrypted[(decLen-1)];

		if (paddlen <= 0 || paddlen > blockLen)
			return null;

		int plainlen = (decLen-BCIPHER_RNG_LENGTH-paddlen-macLen);

		if (plainlen < 0)
			return null;

		byte[] plain =     new byte[plainlen];
		byte[] mac = new byte[macLen];

		System.arraycopy(decrypted, BCIPHER_RNG_LENGTH, plain, 0, plainlen);
		System.arraycopy(decrypted, (BCIPHER_RNG_LENGTH+plainlen), mac, 0, macLen);

		if (!hmac.VerifyHMAC(plain, mac))
			return null;

		return plain;
	}

	// the engine of a cipher type, keyed as init keys it
	public static BlockCipher getEngine(byte encAlg)
	{
		switch(encAlg)
		{
		case PniccJNI.BCIPHERTYPE_ARIA128: case PniccJNI.BCIPHERTYPE_ARIA192: case PniccJNI.BCIPHERTYPE_ARIA256:
			return new ARIAEngine();
		case PniccJNI.BCIPHERTYPE_SEED:
			return new SEEDEngine();
		case PniccJNI.BCIPHERTYPE_LEA128: case PniccJNI.BCIPHERTYPE_LEA192: case PniccJNI.BCIPHERTYPE_LEA256:
			return new LEAEngine();
		default:
			throw new InvalidParameterException("Block Algorithm type is not supported : " + encAlg);
		}
	}

	/**
	 * Reads a 24- or 32-byte key from the front of key for the 192- and 256-bit types. Every other
	 * type gets 16 bytes, including unsupported ones, which getEngine rejects instead. The ARIA
	 * constants also serve LEA because the sizes are equal.
	 */
	public static KeyParameter getKey(byte encAlg, byte [] key)
	{
		switch(encAlg)
		{
		case PniccJNI.BCIPHERTYPE_ARIA192: case PniccJNI.BCIPHERTYPE_LEA192:
			return new KeyParameter(key, 0, ARIA192_KEY_LENGTH);
		case PniccJNI.BCIPHERTYPE_ARIA256: case PniccJNI.BCIPHERTYPE_LEA256:
			return new KeyParameter(key, 0, ARIA256_KEY_LENGTH);
		default:
			return new KeyParameter(key, 0, SEED_KEY_LENGTH);
		}
	}

	/**
	 * Encrypts or decrypts data in one call with a chosen mode and padding. The engine and key are
	 * built fresh each time, so nothing is shared between calls.
	 */
	public static byte[] Crypt_raw(boolean forEncryption, byte encAlg, byte mode, byte padding, byte [] data, byte [] key, byte [] iv)
			throws DataLengthException, IllegalStateException, InvalidCipherTextException
	{
		BlockCipher block = getEngine(encAlg);
		CipherParameters param = getKey(encAlg, key);

		switch(mode)
		{
		// ECB uses the bare key and ignores iv; CBC and CTR pair the key with iv.
		case PniccJNI.BCIPHER_MODE_ECB:
			break;
		case PniccJNI.BCIPHER_MODE_CBC:
			block = new CBCBlockCipher(block);
			param = new ParametersWithIV(param, iv);
			break;
		case PniccJNI.BCIPHER_MODE_CTR:
			block = new SICBlockCipher(block);
			param = new ParametersWithIV(param, iv);
			break;
		default:
			throw new InvalidParameterException("Block cipher mode is not supported : " + mode);
		}

		BufferedBlockCipher buffered = null;

		switch(padding)
		{
		// Without padding, ECB and CBC need data made of whole blocks, or doFinal throws
		// DataLengthException.
		case PniccJNI.BCIPHER_PADDING_NONE:
			buffered = new BufferedBlockCipher(block);
			break;
		case PniccJNI.BCIPHER_PADDING_PKCS7:
			buffered = new PaddedBufferedBlockCipher(block, new PKCS7Padding());
			break;
		case PniccJNI.BCIPHER_PADDING_X923:
			buffered = new PaddedBufferedBlockCipher(block, new X923Padding());
			break;
		default:
			throw new InvalidParameterException("Block cipher padding is not supported : " + padding);
		}

		buffered.init(forEncryption, param);

		// getOutputSize is an upper bound. len sums what processBytes and doFinal actually wrote,
		// and the copy trims to it: decrypting 32 bytes under PKCS7 whose last byte is 5 returns
		// 27.
		byte[] out = new byte[buffered.getOutputSize(data.length)];

		int len = buffered.processBytes(data, 0, data.length, out, 0);
		len += buffered.doFinal(out, len);

		return Arrays.copyOf(out, len);
	}

	/**
	 * Runs CCM in one shot with auth as associated data. taglen is given in bytes and passed on in
	 * bits, so 16 becomes 128.
	 */
	public static byte[] Crypt_ccm(boolean forEncryption, byte encAlg, byte [] data, byte [] key, byte [] nonce, byte [] auth, int taglen)
			throws IllegalStateException, InvalidCipherTextException
	{
		CCMBlockCipher ccm = new CCMBlockCipher(getEngine(encAlg));

		ccm.init(forEncryption, new AEADParameters(getKey(encAlg, key), taglen * 8, nonce, auth));

		// Encryption output is data plus the tag, and decryption output is data minus the tag; on
		// decryption, doFinal throws InvalidCipherTextException when the tag does not match.
		byte[] out = new byte[ccm.getOutputSize(data.length)];

		int len = ccm.processBytes(data, 0, data.length, out, 0);
		ccm.doFinal(out, len);

		return out;
	}

	/**
	 * Computes a CMAC over data with the type's engine and key; the tag is the cipher's full block
	 * size in bytes.
	 */
	public static byte[] GenCMAC(byte encAlg, byte [] data, byte [] key)
	{
		CMac cmac = new CMac(getEngine(encAlg));

		cmac.init(getKey(encAlg, key));

		byte[] mac = new byte[cmac.getMacSize()];

		cmac.update(data, 0, data.length);
		cmac.doFinal(mac, 0);

		return mac;
	}
}
