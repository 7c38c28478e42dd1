/*
 * Derives fixed-length master keys from a password with PBKDF2 over HMAC, and also offers generic
 * PBKDF2 and counter-mode KBKDF helpers built on Bouncy Castle generators. The three
 * genPBKDF2MasterKey methods check the password and a key type from 0 to 15, and build a 16-byte
 * salt from that type's SaltTable row. Each then calls one of two private PBKDF2 loops with a
 * length that is a whole number of digest blocks, and returns the first 68 bytes. Those loops run
 * a fixed 1024 iterations and return null for a length that is not a multiple of the digest size
 * or for an unknown hash type; the callers pass that null on. PBKDF2_HMAC and KBKDF_HMAC instead
 * get their digest through HASH and leave the block arithmetic to the library.
 */
package com.peltetor.crypto.jni.cipher;

import com.peltetor.bouncycastle.crypto.digests.HAS160Digest;
import com.peltetor.crypto.jni.PniccJNI;

import java.security.InvalidParameterException;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.generators.KDFCounterBytesGenerator;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KDFCounterParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.Pack;

public class PBKDF2 {

    private static final int HAS160_DIGEST_LENGTH = 20;
    private static final int SHA1_DIGEST_LENGTH = 20;
    private static final int SHA224_DIGEST_LENGTH = 28;
    private static final int SHA256_DIGEST_LENGTH = 32;
    private static final int SHA384_DIGEST_LENGTH = 48;
    private static final int SHA512_DIGEST_LENGTH = 64;
    /**
     * Length of the key that every genPBKDF2MasterKey method returns; each one derives a longer
     * multiple of the digest size and keeps only this prefix.
     */
    private static final int PBKDF2_MASTERKEY_LENGTH = 68;
    
    /**
     * Sixteen rows, one per key type 0 to 15, each holding 32 values in 0x00..0x0F. The master key
     * methods read only the first 16 values of a row and shift each left by four into the high
     * nibble of a salt byte.
     */
    private static int[][] SaltTable =
    		{{0x08, 0x07, 0x01, 0x03, 0x0B, 0x06, 0x0A, 0x05,                   // 00~07
          	  0x0C, 0x0F, 0x02, 0x09, 0x0D, 0x04, 0x0E, 0x00,                   // 08~0F
          	  0x0F, 0x02, 0x0A, 0x03, 0x0D, 0x07, 0x05, 0x01,                   // 10~17
          	  0x00, 0x0B, 0x06, 0x04, 0x08, 0x0C, 0x0E, 0x09},                  // 18~1F

         	 {0x02, 0x07, 0x08, 0x06, 0x0A, 0x03, 0x0B, 0x0F,                   // 00~07
         	  0x09, 0x0D, 0x04, 0x01, 0x05, 0x0E, 0x00, 0x0C,                   // 08~0F
         	  0x0E, 0x0B, 0x00, 0x05, 0x0A, 0x0C, 0x03, 0x01,                   // 10~17
         	  0x02, 0x08, 0x04, 0x06, 0x0F, 0x09, 0x0D, 0x07},                  // 18~1F

         	 {0x0F, 0x05, 0x04, 0x08, 0x0D, 0x07, 0x0A, 0x09,                   // 00~07
         	  0x03, 0x01, 0x06, 0x02, 0x00, 0x0B, 0x0C, 0x0E,                   // 08~0F
         	  0x0C, 0x09, 0x0B, 0x08, 0x02, 0x01, 0x0A, 0x05,                   // 10~17
         	  0x03, 0x07, 0x06, 0x0D, 0x0E, 0x04, 0x0F, 0x00},                  // 18~1F

         	 {0x07, 0x02, 0x0A, 0x03, 0x00, 0x0D, 0x09, 0x06,                   // 00~07
            	  0x04, 0x0C, 0x0F, 0x08, 0x01, 0x0E, 0x05, 0x0B,                   // 08~0F
            	  0x04, 0x0C, 0x01, 0x03, 0x08, 0x0E, 0x07, 0x00,                   // 10~17
            	  0x0B, 0x06, 0x02, 0x0F, 0x09, 0x05, 0x0D, 0x0A},                  // 18~1F

    			{0x0F, 0x0E, 0x01, 0x04, 0x06, 0x0D, 0x03, 0x05,                   // 00~07
    			 0x0B, 0x00, 0x0C, 0x07, 0x0A, 0x09, 0x02, 0x08,                   // 08~0F
    			 0x09, 0x02, 0x0E, 0x06, 0x03, 0x07, 0x04, 0x0B,                   // 10~17
    			 0x0F, 0x0D, 0x0C, 0x08, 0x0A, 0x05, 0x01, 0x00},                  // 18~1F

    			{0x0E, 0x08, 0x09, 0x01, 0x00, 0x0D, 0x03, 0x04,                   // 00~07
    			 0x07, 0x0C, 0x02, 0x0F, 0x0B, 0x05, 0x06, 0x0A,                   // 08~0F
    			 0x04, 0x03, 0x0A, 0x06, 0x07, 0x0D, 0x0E, 0x08,                   // 10~17
    			 0x01, 0x02, 0x0F, 0x0C, 0x09, 0x05, 0x00, 0x0B},                  // 18~1F

    			{0x08, 0x0B, 0x0F, 0x0A, 0x05, 0x01, 0x0D, 0x02,                   // 00~07
    			 0x0C, 0x0E, 0x00, 0x07, 0x04, 0x09, 0x03, 0x06,                   // 08~0F
    			 0x0A, 0x05, 0x07, 0x0E, 0x0C, 0x04, 0x0F, 0x0B,                   // 10~17
    			 0x00, 0x0D, 0x03, 0x01, 0x08, 0x06, 0x09, 0x02},                  // 18~1F

    			{0x03, 0x0F, 0x05, 0x06, 0x0A, 0x01, 0x02, 0x0E,                   // 00~07
    			 0x07, 0x04, 0x0C, 0x08, 0x0B, 0x00, 0x0D, 0x09,                   // 08~0F
    			 0x0D, 0x05, 0x06, 0x00, 0x09, 0x02, 0x03, 0x08,                   // 10~17
    			 0x0B, 0x0F, 0x04, 0x0C, 0x0A, 0x0E, 0x07, 0x01},                  // 18~1F

    			{0x0D, 0x09, 0x0F, 0x0B, 0x0C, 0x0E, 0x07, 0x08,                   // 00~07
    			 0x00, 0x02, 0x04, 0x03, 0x0A, 0x01, 0x05, 0x06,                   // 08~0F
    			 0x08, 0x0D, 0x09, 0x0B, 0x0A, 0x0E, 0x0F, 0x06,                   // 10~17
    			 0x07, 0x01, 0x0C, 0x03, 0x04, 0x00, 0x05, 0x02},                  // 18~1F

    			{0x04, 0x09, 0x0A, 0x03, 0x06, 0x05, 0x0F, 0x07,                   // 00~07
    			 0x0D, 0x0C, 0x0B, 0x0E, 0x02, 0x08, 0x00, 0x01,                   // 08~0F
    			 0x0E, 0x0F, 0x0C, 0x03, 0x00, 0x05, 0x04, 0x07,                   // 10~17
    			 0x0D, 0x01, 0x02, 0x0A, 0x09, 0x08, 0x0B, 0x06},                  // 18~1F

    			{0x07, 0x02, 0x0E, 0x01, 0x03, 0x0B, 0x0C, 0x0F,                   // 00~07
    			 0x06, 0x08, 0x05, 0x04, 0x0A, 0x0D, 0x09, 0x00,                   // 08~0F
    			 0x0F, 0x03, 0x01, 0x04, 0x0B, 0x0A, 0x08, 0x00,                   // 10~17
    			 0x09, 0x0E, 0x0C, 0x05, 0x06, 0x0D, 0x02, 0x07},                  // 18~1F

    			{0x03, 0x04, 0x0E, 0x06, 0x02, 0x0C, 0x05, 0x01,                   // 00~07
    			 0x00, 0x0B, 0x07, 0x0F, 0x09, 0x0A, 0x08, 0x0D,                   // 08~0F
    			 0x08, 0x07, 0x04, 0x00, 0x01, 0x06, 0x03, 0x0A,                   // 10~17
    			 0x0E, 0x0C, 0x0D, 0x09, 0x05, 0x0F, 0x02, 0x0B},                  // 18~1F

    			{0x0E, 0x0F, 0x00, 0x0C, 0x0D, 0x08, 0x01, 0x0B,                   // 00~07
    			 0x04, 0x0A, 0x05, 0x06, 0x07, 0x02, 0x09, 0x03,                   // 08~0F
    			 0x02, 0x06, 0x0D, 0x0F, 0x08, 0x0A, 0x0B, 0x0C,                   // 10~17
    			 0x05, 0x0E, 0x09, 0x07, 0x03, 0x04, 0x00, 0x01},                  // 18~1F

    			{0x0B, 0x07, 0x06, 0x03, 0x00, 0x0E, 0x04, 0x02,                   // 00~07
    			 0x0D, 0x01, 0x09, 0x0A, 0x05, 0x0C, 0x0F, 0x08,                   // 08~0F
    			 0x04, 0x09, 0x07, 0x03, 0x06, 0x0C, 0x02, 0x01,                   // 10~17
    			 0x0F, 0x0A, 0x0B, 0x00, 0x0D, 0x08, 0x05, 0x0E},                  // 18~1F

    			{0x08, 0x0D, 0x02, 0x0A, 0x0E, 0x0C, 0x0F, 0x04,                   // 00~07
    			 0x05, 0x06, 0x03, 0x09, 0x0B, 0x01, 0x07, 0x00,                   // 08~0F
    			 0x0F, 0x0D, 0x02, 0x0A, 0x07, 0x08, 0x09, 0x0E,                   // 10~17
    			 0x00, 0x0B, 0x03, 0x0C, 0x05, 0x01, 0x04, 0x06},                  // 18~1F

    			{0x02, 0x09, 0x0C, 0x0F, 0x01, 0x0E, 0x0A, 0x0B,                   // 00~07
    			 0x0D, 0x04, 0x07, 0x05, 0x08, 0x06, 0x00, 0x03,                   // 08~0F
    			 0x0E, 0x04, 0x00, 0x0F, 0x09, 0x0B, 0x0D, 0x0A,                   // 10~17
    			 0x0C, 0x01, 0x06, 0x07, 0x02, 0x08, 0x05, 0x03}};                  // 18~1F

    /**
     * PBKDF2 with HMAC-SHA1 and a fixed 1024 iterations. Output block idx is U1 xor U2 xor ... xor
     * U1024, where U1 = HMAC(password, salt || idx) and each later U is the HMAC of the one before
     * it.
     */
    private static byte[] PKCS5_PBKDF2_HMAC_SHA1(byte[] password, byte[] salt, int keylen)
    {

        // U holds the current HMAC output and T the running XOR for one block; both arrays are
        // reused for every block.
        byte [] U = new byte[SHA1_DIGEST_LENGTH];
        byte [] T = new byte[SHA1_DIGEST_LENGTH];
        byte [] key = new byte[keylen];
        byte[] pModified = null;
        byte [] j = new byte[4];
        
        // Blocks are copied whole into key at the end, so the length must divide evenly: keylen 80
        // passes as four blocks, while keylen 70 returns null.
        if(keylen%SHA1_DIGEST_LENGTH != 0) {
    		return null;
        }
        
        int i, k;
        int idx = 1;
        int remain = keylen;
        
        // The HMac is keyed once with the password; Bouncy Castle resets it after each doFinal, so
        // the same instance computes every U without being initialised again.
        HMac mac = new HMac(new SHA1Digest());
        KeyParameter kp = new KeyParameter(password);
        mac.init(kp);
        
        // Scratch copy of U that is fed back into the HMAC, because doFinal writes its output into
        // U itself.
        pModified = new byte[SHA1_DIGEST_LENGTH];
    	while(remain > 0){
			// Since keylen is a multiple of the digest size, k is always 20 here; it bounds how
			// many bytes of each U are folded into T.
			if(remain > SHA1_DIGEST_LENGTH){
				k = SHA1_DIGEST_LENGTH;
			} else {
				
				k = remain;
			}
			
			// The block index is written big-endian, so block 2 appends 00 00 00 02 to the salt.
			j[0] = (byte)(idx >> 24 & 0xFF);
			j[1] = (byte)(idx >> 16 & 0xFF);
			j[2] = (byte)(idx >> 8 & 0xFF);
			j[3] = (byte)(idx >> 0 & 0xFF);
	    	mac.update(salt, 0, salt.length);
			mac.update(j, 0, j.length);
			mac.doFinal(U, 0);
			if(U == null) {
	    		return null;
	    	} 
			else if(U.length != SHA1_DIGEST_LENGTH ) {
				return null;
			}
			// T starts as U1; the loop below XORs in U2 through U1024.
			System.arraycopy(U, 0, T, 0, SHA1_DIGEST_LENGTH);
			
			for (i = 1; i < 1024; i++) {
				 System.arraycopy(U, 0, pModified, 0, U.length);
				 mac.update(pModified, 0, pModified.length);
				 mac.doFinal(U, 0);

		    	 if(U == null) {
		    		 return null;
		    	 } 
		    	 else if(U.length != SHA1_DIGEST_LENGTH ) {
		    		 return null;
		    	 }

		    	 for (int x = 0; x < k; x++) {
		    		 T[x] ^= U[x];
		    	 }
			}
			// Block idx lands at offset (idx-1)*20; for example, block 3 fills bytes 40..59.
			System.arraycopy(T, 0, key,  (idx-1) * SHA1_DIGEST_LENGTH , SHA1_DIGEST_LENGTH);
			remain = remain - k;
			idx = idx+1;
    	}
		    
		    
   	return key;
    }
    
    /**
     * Same algorithm as PKCS5_PBKDF2_HMAC_SHA1, but the HMAC digest is chosen by nHash from the
     * PniccJNI hash type constants.
     */
    private static byte[] PKCS5_PBKDF2_HMAC(byte[] password, byte[] salt, int keylen, int nHash) 
    {
    	int HASH_DIGEST_LENGTH = 0;
    	
        // Sized for the largest digest, 64 bytes, so every supported hash fits; only the first
        // HASH_DIGEST_LENGTH bytes are used.
        byte [] U = new byte[SHA512_DIGEST_LENGTH];
    	byte [] T = new byte[SHA512_DIGEST_LENGTH];
        byte [] key = new byte[keylen];
    	byte[] pModified = null;
    	byte [] j = new byte[4];

    	HMac mac = null;
        
        switch(nHash) {
    	case PniccJNI.HASHTYPE_HAS160:
    		HASH_DIGEST_LENGTH = HAS160_DIGEST_LENGTH;
    		mac = new HMac(new HAS160Digest());
    	break;

        case PniccJNI.HASHTYPE_SHA1:
        	HASH_DIGEST_LENGTH = SHA1_DIGEST_LENGTH;
        	mac = new HMac(new SHA1Digest());
        break;
        case PniccJNI.HASHTYPE_SHA224:
        	HASH_DIGEST_LENGTH = SHA224_DIGEST_LENGTH;
    		mac = new HMac(new SHA224Digest());
    	break;
        case PniccJNI.HASHTYPE_SHA256:
        	HASH_DIGEST_LENGTH = SHA256_DIGEST_LENGTH;
    		mac = new HMac(new SHA256Digest());
    	break;
        case PniccJNI.HASHTYPE_SHA384:
        	HASH_DIGEST_LENGTH = SHA384_DIGEST_LENGTH;
    		mac = new HMac(new SHA384Digest());
    	break;
        case PniccJNI.HASHTYPE_SHA512:
        	HASH_DIGEST_LENGTH = SHA512_DIGEST_LENGTH;
        	mac = new HMac(new SHA512Digest());
    	break;
    	
        default:
        	return null;
        }
        
        // This check comes after the switch because the divisor is known only once the hash is
        // chosen; for example, SHA-256 accepts 96 (three blocks) but not 68.
        if(keylen%HASH_DIGEST_LENGTH != 0) {
    		return null;
        }
        
        int i, k;
        int idx = 1;
        int remain = keylen;
        int retLen = 0;
        
        KeyParameter kp = new KeyParameter(password);
        mac.init(kp);
        
        pModified = new byte[HASH_DIGEST_LENGTH];
    	while(remain > 0){
			if(remain > HASH_DIGEST_LENGTH){
				k = HASH_DIGEST_LENGTH;
			} else {
				k = remain;
			}
			
			j[0] = (byte)(idx >> 24 & 0xFF);
			j[1] = (byte)(idx >> 16 & 0xFF);
			j[2] = (byte)(idx >> 8 & 0xFF);
			j[3] = (byte)(idx >> 0 & 0xFF);

	    	mac.update(salt, 0, salt.length);
			mac.update(j, 0, j.length);
			// doFinal returns the number of bytes it wrote, which must equal the chosen digest
			// length for the block to be used.
			retLen = mac.doFinal(U, 0);

			if(retLen != HASH_DIGEST_LENGTH) {
	    		return null;
	    	}
			
			System.arraycopy(U, 0, T, 0, HASH_DIGEST_LENGTH);
			
			// Another 1023 HMAC rounds give a fixed count of 1024 iterations for every block.
			for (i = 1; i < 1024; i++) {
				 System.arraycopy(U, 0, pModified, 0, HASH_DIGEST_LENGTH);
				 mac.update(pModified, 0, HASH_DIGEST_LENGTH);
				 mac.doFinal(U, 0);

		    	 if(U == null) {
		    		 return null;
		    	 }

		    	 for (int x = 0; x < k; x++) {
		    		 T[x] ^= U[x];
		    	 }
			}


			
			// Each block is written at (idx-1)*HASH_DIGEST_LENGTH; with SHA-512 and keyLen 128,
			// the second block fills bytes 64..127.
			System.arraycopy(T, 0, key,  (idx-1) * HASH_DIGEST_LENGTH , HASH_DIGEST_LENGTH);
			remain = remain - k;
			idx = idx+1;
    	}
    	
    	return key;
    }
    

    /**
     * Derives 80 bytes (four SHA-1 blocks) with the SHA-1 loop and returns the first 68. The
     * password is encoded with String.getBytes, so its bytes follow the platform default charset.
     * An empty password or a type outside 0..15 throws, while a failed derivation returns null.
     */
    public static byte [] genPBKDF2MasterKeyOld (String strPassword, int nType) throws InvalidParameterException {
    	
    	byte [] salt = new byte[16];
    	byte [] pTmpMasterKey = null;
    	byte [] pMasterKey = new byte[PBKDF2_MASTERKEY_LENGTH];
    	
		if(strPassword == null || strPassword.length() <= 0) { // Password zero
			throw new InvalidParameterException("PBKDF2 password is Invalid");
		}
    	
    	if(nType > 15 || 
    	   nType < 0) {
        	throw new InvalidParameterException("PBKDF2 KeyType is not supported : "+nType);
    	}
    	
    	for (int i = 0; i < salt.length; i++)
    	{
    		// For example, a row value of 0x08 gives a salt byte of 0x80; the byte cast keeps the
    		// low eight bits of the shifted value.
    		salt[i] = (byte) (SaltTable[nType][i] <<4);
    	}
    	
    	int keyLen = 80;
    	pTmpMasterKey = PKCS5_PBKDF2_HMAC_SHA1(strPassword.getBytes(), salt, keyLen);
    	
    	// Passes on the helper's null result, so callers get null rather than an exception.
    	if(pTmpMasterKey == null || pTmpMasterKey.length != keyLen) {
    		return null;
    	}
    	
        // Only the leading 68 bytes are kept; the other 12 of the 80 derived bytes are dropped.
        System.arraycopy(pTmpMasterKey, 0, pMasterKey, 0, PBKDF2_MASTERKEY_LENGTH);
    	
    	return pMasterKey;
    }
    
    /**
     * Same steps as genPBKDF2MasterKeyOld, but through the generic loop with HMAC-SHA-256. It
     * derives 96 bytes, three 32-byte blocks, and returns the first 68.
     */
    public static byte [] genPBKDF2MasterKey (String strPassword, int nType) throws InvalidParameterException {
    	
    	byte [] salt = new byte[16];
    	byte [] pTmpMasterKey = null;
    	byte [] pMasterKey = new byte[PBKDF2_MASTERKEY_LENGTH];
    	
		if(strPassword == null || strPassword.length() <= 0) { // Password zero
			throw new InvalidParameterException("PBKDF2 password is Invalid");
		}
    	
    	if(nType > 15 || 
    	   nType < 0) {
        	throw new InvalidParameterException("PBKDF2 KeyType is not supported : "+nType);
    	}
    	
    	for (int i = 0; i < salt.length; i++)
    	{
    		salt[i] = (byte) (SaltTable[nType][i] <<4);
    	}
    	
    	int keyLen = 96;
    	pTmpMasterKey = PKCS5_PBKDF2_HMAC(strPassword.getBytes(), salt, keyLen, PniccJNI.HASHTYPE_SHA256);
    	
    	if(pTmpMasterKey == null || pTmpMasterKey.length != keyLen) {
    		return null;
    	}
    	
        System.arraycopy(pTmpMasterKey, 0, pMasterKey, 0, PBKDF2_MASTERKEY_LENGTH);
    	
    	return pMasterKey;
    }
    
    /**
     * Takes the password as raw bytes and the hash type as a parameter, so no charset conversion
     * takes place. An unknown nHash returns null rather than throwing, while an empty password or
     * a type outside 0..15 throws.
     */
    public static byte [] genPBKDF2MasterKeyEx (byte [] passwd, int nType, int nHash) throws InvalidParameterException {
    	
    	byte [] salt = new byte[16];
    	byte [] pTmpMasterKey = null;
    	byte [] pMasterKey = new byte[PBKDF2_MASTERKEY_LENGTH];
    	
		if(passwd == null || passwd.length <= 0) { // Password zero
			throw new InvalidParameterException("PBKDF2 password is Invalid");
		}
    	
    	if(nType > 15 || 
    	   nType < 0) {
        	throw new InvalidParameterException("PBKDF2 KeyType is not supported : "+nType);
    	}
    	
    	int HASH_DIGEST_LENGTH = 0;
    	// Only the digest length is needed here, to size keyLen; the helper builds the actual HMAC
    	// from the same nHash.
    	switch(nHash) {
    	case PniccJNI.HASHTYPE_HAS160:
    		HASH_DIGEST_LENGTH = HAS160_DIGEST_LENGTH;
    	break;

        case PniccJNI.HASHTYPE_SHA1:
        	HASH_DIGEST_LENGTH = SHA1_DIGEST_LENGTH;
        break;
        case PniccJNI.HASHTYPE_SHA224:
        	HASH_DIGEST_LENGTH = SHA224_DIGEST_LENGTH;
    	break;
        case PniccJNI.HASHTYPE_SHA256:
        	HASH_DIGEST_LENGTH = SHA256_DIGEST_LENGTH;

    	break;
        case PniccJNI.HASHTYPE_SHA384:
        	HASH_DIGEST_LENGTH = SHA384_DIGEST_LENGTH;

    	break;
        case PniccJNI.HASHTYPE_SHA512:
        	HASH_DIGEST_LENGTH = SHA512_DIGEST_LENGTH;
    	break;
    	
        default:
        	return null;
        }
    	
    	for (int i = 0; i < salt.length; i++)
    	{
    		salt[i] = (byte) (SaltTable[nType][i] <<4);
    	}
    	
    	// derive a whole number of digest blocks longer than the master key
    	int keyLen = PBKDF2_MASTERKEY_LENGTH + (HASH_DIGEST_LENGTH - (PBKDF2_MASTERKEY_LENGTH % HASH_DIGEST_LENGTH));
    	// For SHA-256, 68 % 32 = 4, so keyLen = 68 + 28 = 96; for SHA-1 it is 68 + 12 = 80, and
    	// for SHA-512 it is 68 + 60 = 128. Each result is a multiple of the digest length, so the
    	// helper's length check passes.
    	pTmpMasterKey = PKCS5_PBKDF2_HMAC(passwd, salt, keyLen, nHash);
    	
    	if(pTmpMasterKey == null || pTmpMasterKey.length != keyLen) {
    		return null;
    	}
    	
        System.arraycopy(pTmpMasterKey, 0, pMasterKey, 0, PBKDF2_MASTERKEY_LENGTH);
    	
    	return pMasterKey;
    }
    
    // PBKDF2 (PKCS #5) with the HMAC of the hash type
    public static byte [] PBKDF2_HMAC (byte nHash, String strPassword, byte [] salt, long iterations, int keyLen) {
    	// HASH is initialised with the type code and supplies the digest that the generator wraps
    	// in an HMAC.
    	HASH hash = new HASH();
    	hash.init(nHash);
    	
    	PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(hash.getDigest());
    	// The iteration count is narrowed to int because the Bouncy Castle generator takes an int.
    	// The password again goes through String.getBytes, so it uses the default charset.
    	generator.init(strPassword.getBytes(), salt, (int) iterations);
    	
    	// The generator takes its length in bits, so a keyLen of 32 bytes requests 256 bits.
    	return ((KeyParameter) generator.generateDerivedParameters(keyLen * 8)).getKey();
    }
    
    // SP 800-108 KDF in counter mode with the HMAC of the hash type: an r-bit counter, then label || 0x00 || context || L in bits
    public static byte [] KBKDF_HMAC (byte nHash, byte [] baseKey, byte [] label, byte [] context, int r, int keyLen) {
    	HASH hash = new HASH();
    	hash.init(nHash);
    	
    	// L is the output length in bits as a big-endian 32-bit int; for keyLen 32 it is 256,
    	// appended as 00 00 01 00.
    	byte [] fixedInput = Arrays.concatenate(label, new byte[] { 0x00 }, context, Pack.intToBigEndian(keyLen * 8));
    	byte [] key = new byte[keyLen];
    	
    	KDFCounterBytesGenerator generator = new KDFCounterBytesGenerator(new HMac(hash.getDigest()));
    	// With the three-argument constructor the fixed input goes after the counter, and r sets
    	// the counter width in bits.
    	generator.init(new KDFCounterParameters(baseKey, fixedInput, r));
    	// Fills key from offset 0 with exactly keyLen bytes, using as many counter blocks as that
    	// length needs.
    	generator.generateBytes(key, 0, keyLen);
    	
    	return key;
    }
    
}
