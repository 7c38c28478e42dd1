/*
 * Exposes block-cipher encryption, CMAC, hashing, HMAC, PBKDF2/KBKDF key derivation, random
 * generation, RSA OAEP/PSS and ECC operations as instance methods that delegate to BCipher, HASH,
 * HMAC, PBKDF2, RSACore and ECCore. Every call builds fresh helper objects, so the only state
 * shared across calls is static: the two random generators and module_state. InitializeAPI must
 * run before the GenRand_* methods, because the generators stay null until then. Most methods
 * catch any exception, print its stack trace and return null, an empty string or false as the
 * failure signal. The key-check, ECDSA and ECDH methods let exceptions propagate instead.
 */
package com.peltetor.crypto.jni;

import com.peltetor.bouncycastle.crypto.digests.HAS160Digest;
import com.peltetor.crypto.jni.cipher.BCipher;
import com.peltetor.crypto.jni.cipher.ECCore;
import com.peltetor.crypto.jni.cipher.HASH;
import com.peltetor.crypto.jni.cipher.HMAC;
import com.peltetor.crypto.jni.cipher.PBKDF2;
import com.peltetor.crypto.jni.cipher.RSACore;

import java.security.SecureRandom;

import org.bouncycastle.crypto.prng.DigestRandomGenerator;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Hex;

public class PniccJNI
{
	/**
	 * JCA SHA1PRNG instance, created by InitializeAPI. It serves GenRand_DSAPRNGSHA1, seeds the
	 * HAS-160 generator and is the fallback in GenRand_HASHDRBG.
	 */
	private static SecureRandom sha1prng = null;
	/**
	 * Generator from the module's own SecureRandom class. GenRand_HASHDRBG uses it in preference
	 * to sha1prng whenever it is non-null.
	 */
	private static com.peltetor.crypto.SecureRandom sha256prng = null;
	
	/**
	 * Status values are returned widened to int, so callers compare results against 1 and 0.
	 */
	public static final byte SUCCESS = 0x01;
	public static final byte FAIL = 0x00;

	/**
	 * Public, mutable and shared by all instances. The cast keeps only the low byte 0x9c, so the
	 * initial value is -100, the same as MODULE_STATE_NOT_LOADED.
	 */
	public static byte module_state = (byte)0xffffff9c;

	/**
	 * These two casts give -100 and -99 respectively; MODULE_STATE_ERROR below is 98.
	 */
	public static final byte MODULE_STATE_NOT_LOADED = (byte)0xffffff9c;
	public static final byte MODULE_STATE_LOAD_FAIL = (byte)0xffffff9d;

	public static final byte MODULE_STATE_ERROR = (byte)0x62;
	public static final byte MODULE_STATE_LOADED = 0x00;

	public static final byte MODULE_STATE_POWER_UP_SELFTEST = 0x01;
	public static final byte MODULE_STATE_CONDITIONAL_SELFTEST = 0x02;
	public static final byte MODULE_STATE_NOT_VERIFIED_SERVICE = 0x03;
	public static final byte MODULE_STATE_VERIFIED_SERVICE = 0x04;

	/**
	 * Algorithm identifiers passed as encAlg to BCipher, GenCMAC and the raw/CCM methods.
	 */
	public static final byte BCIPHERTYPE_ARIA128 = 0x01;
	public static final byte BCIPHERTYPE_ARIA192 = 0x02;
	public static final byte BCIPHERTYPE_ARIA256 = 0x03;
	public static final byte BCIPHERTYPE_SEED = 0x04;
	public static final byte BCIPHERTYPE_LEA128 = 0x05;
	public static final byte BCIPHERTYPE_LEA192 = 0x06;
	public static final byte BCIPHERTYPE_LEA256 = 0x07;
	public static final byte BCIPHERTYPE_HIGHT = 0x08;

	/**
	 * Mode identifiers used by the mode argument of the *_raw methods.
	 */
	public static final byte BCIPHER_MODE_ECB = 0x01;
	public static final byte BCIPHER_MODE_CBC = 0x02;
	public static final byte BCIPHER_MODE_CTR = 0x03;
	public static final byte BCIPHER_MODE_CCM = 0x04;
	
	/**
	 * Padding identifiers. The non-MAC BCipher methods pass BCIPHER_PADDING_NONE in the same init
	 * slot where the _mac methods pass a hash id.
	 */
	public static final byte BCIPHER_PADDING_NONE  = 0x00;
	public static final byte BCIPHER_PADDING_PKCS7 = 0x01;
	public static final byte BCIPHER_PADDING_X923  = 0x02;

	/**
	 * Hash identifiers accepted as hashType by the hash, HMAC, KDF, RSA and ECDSA methods.
	 */
	public static final byte HASHTYPE_HAS160 = 0x01;
	public static final byte HASHTYPE_SHA1 = 0x02;
	public static final byte HASHTYPE_SHA224 = 0x03;
	public static final byte HASHTYPE_SHA256 = 0x04;
	public static final byte HASHTYPE_SHA384 = 0x05;
	public static final byte HASHTYPE_SHA512 = 0x06;
	public static final byte HASHTYPE_SHA3_224 = 7;
	public static final byte HASHTYPE_SHA3_256 = 8;
	public static final byte HASHTYPE_SHA3_384 = 9;
	public static final byte HASHTYPE_SHA3_512 = 10;
	public static final byte HASHTYPE_LSH256_224 = 11;
	public static final byte HASHTYPE_LSH256_256 = 12;
	public static final byte HASHTYPE_LSH512_224 = 13;
	public static final byte HASHTYPE_LSH512_256 = 14;
	public static final byte HASHTYPE_LSH512_384 = 15;
	public static final byte HASHTYPE_LSH512_512 = 16;

	/**
	 * Curve identifiers accepted as ecType by the ECC methods.
	 */
	public static final byte ECCTYPE_P224 = 0x01;
	public static final byte ECCTYPE_P256 = 0x02;

		/**
		 * Creates both generators and then marks the module VERIFIED_SERVICE. If either
		 * getInstance throws, the method returns FAIL and module_state keeps its prior value. If
		 * only the second call fails, sha1prng has already been assigned.
		 */
		public int InitializeAPI()
		{
			try {
				sha1prng = SecureRandom.getInstance("SHA1PRNG");
				sha256prng = com.peltetor.crypto.SecureRandom.getInstance("SHA256PRNG");
				// The state is set only after both generators exist, so a failed initialisation
				// never reports VERIFIED_SERVICE.
				module_state = MODULE_STATE_VERIFIED_SERVICE;
			} catch (Exception e) {
				e.printStackTrace();
				return FAIL;
			}
			
			return SUCCESS;
		}
		
		/**
		 * Only resets module_state. The generator references remain, so GenRand_* still works
		 * after finalisation.
		 */
		public int FinalizeAPI()
		{
			module_state = MODULE_STATE_LOADED;
			return SUCCESS;
		}
		
		/**
		 * The byte is sign-extended on return: NOT_LOADED yields -100, not 156.
		 */
		public int GetModuleState()
		{
			return module_state;
		}
		
		/**
		 * Reports SUCCESS unconditionally and leaves module_state unchanged; the two methods below
		 * behave the same.
		 */
		public int SELFTEST_DoPowerUpSelfTest()
		{
			return SUCCESS;
		}
		
		public int SELFTEST_DoModuleIntegrityTest()
		{
			return SUCCESS;
		}
		
		public int SELFTEST_VerifyAlogorithm()
		{
			return SUCCESS;
		}
		
		/**
		 * Returns the derived key from PBKDF2, or null if the helper throws.
		 */
		public byte[] GenPBKDF2MasterKey(String strPasswd, int nType)
		{
			byte[] result = null;
			try {
				result = PBKDF2.genPBKDF2MasterKey(strPasswd, nType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}

		/**
		 * Same contract as GenPBKDF2MasterKey, but it delegates to the older derivation routine.
		 */
		public byte[] GenPBKDF2MasterKeyOld(String strPasswd, int nType)
		{
			byte[] result = null;
			try {
				result = PBKDF2.genPBKDF2MasterKeyOld(strPasswd, nType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Takes raw source bytes and an explicit hash id instead of a password string; returns
		 * null on failure.
		 */
		public byte[] GenPBKDF2MasterKeyEx(byte[] source, int nType, int hashType)
		{
			byte[] result = null;
			try {
				result = PBKDF2.genPBKDF2MasterKeyEx(source, nType, hashType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Passes salt, iteration count and output length nLen straight to PBKDF2.PBKDF2_HMAC;
		 * returns null on any exception.
		 */
		public byte[] PBKDF2_HMAC(byte hashType, String strPasswd, byte[] salt, long iterations, int nLen)
		{
			byte[] result = null;
			try {
				result = PBKDF2.PBKDF2_HMAC(hashType, strPasswd, salt, iterations, nLen);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Passes key, label, context, r and nLen unchanged to the KBKDF helper; returns null on
		 * failure.
		 */
		public byte[] KBKDF_HMAC(byte hashType, byte[] key, byte[] label, byte[] context, int r, int nLen)
		{
			byte[] result = null;
			try {
				result = PBKDF2.KBKDF_HMAC(hashType, key, label, context, r, nLen);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Uses a fresh BCipher with no padding and no MAC key. The returned string is upper-cased,
		 * and an empty string signals failure. BCipher_Decrypt takes this string form back.
		 */
		public String BCipher_Encrypt(byte encAlg, byte[] plain, byte[] key, byte[] iv)
		{
			BCipher cipher = new BCipher();
			String result = "";
			try {
				cipher.init(true, encAlg, BCIPHER_PADDING_NONE, key, iv, null);
				result = cipher.Encrypt(plain).toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}

		/**
		 * Same as BCipher_Encrypt but routes through BCipher.Encrypt2; pair it with
		 * BCipher_Decrypt2.
		 */
		public String BCipher_Encrypt2(byte encAlg, byte[] plain, byte[] key, byte[] iv)
		{
			BCipher cipher = new BCipher();
			String result = "";
			try {
				cipher.init(true, encAlg, BCIPHER_PADDING_NONE, key, iv, null);
				result = cipher.Encrypt2(plain).toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		public String BCipher_Encrypt_mac(byte encAlg, byte hashAlg, byte[] plain, byte[] key, byte[] iv, byte[] mackey)
		{
			BCipher cipher = new BCipher();
			String result = "";
			try {
				// Here the third init argument carries the hash id and mackey is supplied, unlike
				// the non-MAC variants.
				cipher.init(true, encAlg, hashAlg, key, iv, mackey);
				result = cipher.Encrypt_mac(plain).toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Calls the static CCM routine directly, without a BCipher instance. The output bytes are
		 * hex-encoded and upper-cased, so {0x0a, 0xff} becomes "0AFF".
		 */
		public String BCipher_Encrypt_ccm(byte encAlg, byte option, byte[] plain, byte[] key, byte[] nonce, byte[] auth, int taglen)
		{
			String result = "";
			try {
				result = Hex.toHexString(BCipher.Crypt_ccm(true, encAlg, plain, key, nonce, auth, taglen)).toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}

		/**
		 * MAC variant built on Encrypt2_mac; pair it with BCipher_Decrypt2_mac.
		 */
		public String BCipher_Encrypt2_mac(byte encAlg, byte hashAlg, byte[] plain, byte[] key, byte[] iv, byte[] mackey)
		{
			BCipher cipher = new BCipher();
			String result = "";
			try {
				cipher.init(true, encAlg, hashAlg, key, iv, mackey);
				result = cipher.Encrypt2_mac(plain).toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Expects the string produced by BCipher_Encrypt under the same key and iv; returns null
		 * on failure.
		 */
		public byte[] BCipher_Decrypt(byte encAlg, String encrypt, byte[] key, byte[] iv)
		{
			BCipher bcipher = new BCipher();
			byte[] result = null;
			try {
				bcipher.init(false, encAlg, BCIPHER_PADDING_NONE, key, iv, null);
				result = bcipher.Decrypt(encrypt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}

		/**
		 * Counterpart of BCipher_Encrypt2.
		 */
		public byte[] BCipher_Decrypt2(byte encAlg, String encrypt, byte[] key, byte[] iv)
		{
			BCipher bcipher = new BCipher();
			byte[] result = null;
			try {
				bcipher.init(false, encAlg, BCIPHER_PADDING_NONE, key, iv, null);
				result = bcipher.Decrypt2(encrypt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Counterpart of BCipher_Encrypt_mac: it must receive the same hash id and mac key used to
		 * encrypt. Returns null on failure.
		 */
		public byte[] BCipher_Decrypt_mac(byte encAlg, byte hashAlg, String encrypt, byte[] key, byte[] iv, byte[] mackey)
		{
			BCipher bcipher = new BCipher();
			byte[] result = null;
			try {
				bcipher.init(false, encAlg, hashAlg, key, iv, mackey);
				result = bcipher.Decrypt_mac(encrypt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		public byte[] BCipher_Decrypt_ccm(byte encAlg, byte option, String encrypt, byte[] key, byte[] nonce, byte[] auth, int taglen)
		{
			byte[] result = null;
			try {
				// Hex.decode accepts the upper-case output of BCipher_Encrypt_ccm. A malformed hex
				// string throws inside the try and yields null.
				result = BCipher.Crypt_ccm(false, encAlg, Hex.decode(encrypt), key, nonce, auth, taglen);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}

		/**
		 * Counterpart of BCipher_Encrypt2_mac.
		 */
		public byte[] BCipher_Decrypt2_mac(byte encAlg, byte hashAlg, String encrypt, byte[] key, byte[] iv, byte[] mackey)
		{
			BCipher bcipher = new BCipher();
			byte[] result = null;
			try {
				bcipher.init(false, encAlg, hashAlg, key, iv, mackey);
				result = bcipher.Decrypt2_mac(encrypt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Works on raw byte arrays with the mode and padding chosen by the caller, with no string
		 * encoding involved.
		 */
		public byte[] BCipher_Encrypt_raw(byte encAlg, byte mode, byte padding, byte[] plain, byte[] key, byte[] iv)
		{
			byte[] result = null;
			try {
				result = BCipher.Crypt_raw(true, encAlg, mode, padding, plain, key, iv);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Decrypt counterpart of BCipher_Encrypt_raw: mode, padding, key and iv must match those
		 * used to encrypt.
		 */
		public byte[] BCipher_Decrypt_raw(byte encAlg, byte mode, byte padding, byte[] encrypt, byte[] key, byte[] iv)
		{
			byte[] result = null;
			try {
				result = BCipher.Crypt_raw(false, encAlg, mode, padding, encrypt, key, iv);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		/**
		 * Returns the CMAC tag from BCipher, or null on failure.
		 */
		public byte[] GenCMAC(byte encAlg, byte[] plain, byte[] key)
		{
			byte[] result = null;
			try {
				result = BCipher.GenCMAC(encAlg, plain, key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		public boolean VerifyCMAC(byte encAlg, byte[] plain, byte[] key, byte[] mac)
		{
			boolean ret = false;
			try {
				// Recomputes the tag and compares it with constantTimeAreEqual, so timing does not
				// reveal where the first differing byte lies. A length mismatch or an exception
				// yields false.
				ret = Arrays.constantTimeAreEqual(BCipher.GenCMAC(encAlg, plain, key), mac);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return ret;
		}
		
		/**
		 * Initialises a fresh HASH for hashType; an unknown type or any other exception returns
		 * null.
		 */
		public byte[] GenHASH(byte hashType, byte[] plain)
		{
			HASH hash = new HASH();
			byte[] result = null;
			try {
				hash.init(hashType);
				result = hash.GenHASH(plain);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			
			return result;
			
		}
		
		/**
		 * The key is bound at init, so each call computes an independent HMAC; returns null on
		 * failure.
		 */
		public byte[] GenHMAC(byte hashType, byte[] plain, byte[] key)
		{
			HMAC hmac = new HMAC();
			byte[] result = null;
			try {
				hmac.init(hashType, key);
				result = hmac.GenHMAC(plain);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			
			return result;
		}
		
		/**
		 * Verification is done inside HMAC.VerifyHMAC; any exception gives false.
		 */
		public boolean VerifyHMAC(byte hashType, byte[] plain, byte[] key, byte[] mac)
		{
			HMAC hmac = new HMAC();
			boolean ret = false;
			try {
				hmac.init(hashType, key);
				ret = hmac.VerifyHMAC(plain, mac);
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			}
			
			return ret;
		}

		/**
		 * Plain aliases of GenHMAC and VerifyHMAC with identical behaviour.
		 */
		public byte[] GenHMAC2(byte hashType, byte[] plain, byte[] key)
		{
			return GenHMAC(hashType, plain, key);
		}
		
		public boolean VerifyHMAC2(byte hashType, byte[] plain, byte[] key, byte[] mac)
		{
			return VerifyHMAC(hashType, plain, key, mac);
		}

		public byte[] GenRand_DSAPRNGSHA1(int nLen)
		{
			// The array is allocated outside the try, so a negative nLen throws
			// NegativeArraySizeException to the caller. If InitializeAPI has not run, nextBytes
			// hits a null generator and the method returns null.
			byte[] random = new byte[nLen];
			try {
				sha1prng.nextBytes(random);
			} catch (Exception e) {
				e.printStackTrace();
				random = null;
			}
			
			return random;
		}
		
		public byte[] GenRand_KCDSARNGHAS160(int nLen)
		{
			byte[] random = new byte[nLen];
			// Twenty bytes matches the 160-bit HAS-160 output size.
			byte[] seed = new byte[20];
			try {
				// A new digest-based generator is built per call, so no state carries over between
				// calls apart from sha1prng.
				DigestRandomGenerator kcdsarng = new DigestRandomGenerator(new HAS160Digest());
				sha1prng.nextBytes(seed);
				kcdsarng.addSeedMaterial(seed);
				kcdsarng.nextBytes(random);
			} catch (Exception e) {
				e.printStackTrace();
				random = null;
			}
			
			return random;
		}
		
		public byte[] GenRand_HASHDRBG(int nLen)
		{
			byte[] random = new byte[nLen];
			try {
				// Falls back to sha1prng when the SHA256PRNG instance is absent. If both are null,
				// the exception is caught and null is returned.
				if (sha256prng != null)
					sha256prng.nextBytes(random);
				else
					sha1prng.nextBytes(random);
			} catch (Exception e) {
				e.printStackTrace();
				random = null;
			}
			
			return random;
		}
		
		/**
		 * Returns the key material as the string RSAGenKey produces, or an empty string on
		 * failure.
		 */
		public String RSA_GenKey(int modSize)
		{
			RSACore rsa = new RSACore();
			String result = "";
			try {
				result = rsa.RSAGenKey(modSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		public boolean RSA_CheckKeyPair(String prikey, String pubkey)
		{
			boolean ret = false;
			RSACore rsa = new RSACore();
			// Not wrapped in try, so exceptions from CheckKeyPair reach the caller.
			ret = rsa.CheckKeyPair(prikey, pubkey);
			return ret;
		}
		
		public byte[] RSA_Encrypt(byte[] plain, String pubkey, byte hashType)
		{
			byte[] result = null;
			RSACore rsa = new RSACore();
			try {
				// The public key goes in the second init slot and the private key in the third,
				// which is left null here for encryption.
				rsa.OAEP_init(true, pubkey, null, hashType);
				result = rsa.OAEP_Encrypt(plain);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		public byte[] RSA_Decrypt(byte[] cipher, String prikey, byte hashType)
		{
			byte[] result = null;
			RSACore rsa = new RSACore();
			try {
				// Decryption supplies only the private key; hashType must equal the one used for
				// RSA_Encrypt.
				rsa.OAEP_init(false, null, prikey, hashType);
				result = rsa.OAEP_Decrypt(cipher);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		public String RSA_SSA_Sign(byte[] message, String prikey, byte hashType)
		{
			String result = "";
			RSACore rsa = new RSACore();
			try {
				// PSS signing uses the private key slot. The signature comes back as a string, and
				// an empty string signals failure.
				rsa.PSS_init(true, null, prikey, hashType);
				result = rsa.PSS_Sign(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		public boolean RSA_SSA_Verify(byte[] message, String pubkey, byte hashType, String sign)
		{
			boolean ret = false;
			RSACore rsa = new RSACore();
			try {
				rsa.PSS_init(false, pubkey, null, hashType);
				// Takes the signature string from RSA_SSA_Sign and returns false on any exception.
				ret = rsa.PSS_Verify(message, sign);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return ret;
		}
		
		public String ECC_GenKey(int ecType)
		{
			ECCore ecc = new ECCore();
			String result = "";
			try {
				// Returns the generated key pair as ECCore's string, or an empty string on
				// failure.
				result = ecc.ECCGenKey(ecType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return result;
		}
		
		public boolean ECC_CheckKeyPair(int ecType, String prikey, String pubkey)
		{
			boolean ret = false;
			ECCore ecc = new ECCore();
			// Exceptions from ECCore are not caught here.
			ret = ecc.CheckKeyPair(ecType, prikey, pubkey);
			return ret;
		}
		
		public String ECDSA_Sign(byte[] message, int ecType, String prikey, byte hashType)
		{
			ECCore ecc = new ECCore();
			// No try block: whatever ECCore returns or throws is passed through unchanged, and the
			// same holds for ECDSA_Verify and ECDH_CalculateKey.
			return ecc.ECDSA_Sign(message, ecType, prikey, hashType);
		}
		
		public boolean ECDSA_Verify(byte[] message, int ecType, String pubkey, byte hashType, String sign)
		{
			boolean ret = false;
			ECCore ecc = new ECCore();
			ret = ecc.ECDSA_Verify(message, ecType, pubkey, hashType, sign);
			return ret;
		}
		
		public byte[] ECDH_CalculateKey(int ecType, String prikeyA, String pubkeyB)
		{
			ECCore ecc = new ECCore();
			return ecc.ECDH_CalculateKey(ecType, prikeyA, pubkeyB);
		}
		
		/**
		 * Both version methods return fixed strings that do not depend on module state.
		 */
		public String GetVersion()
		{
			return "V1.1.0.4 for bcprov";
		}
		
		public String GetCMVPVersion()
		{
			return "Pass-Ni Crypto V1.1";
		}

		/**
		 * Reports SUCCESS and touches neither module_state nor the generators; CloseCryptoLibrary
		 * behaves the same.
		 */
		public int LoadCryptoLibrary(String libraryPath)
		{
			return SUCCESS;
		}

		public int CloseCryptoLibrary()
		{
			return SUCCESS;
		}
}
