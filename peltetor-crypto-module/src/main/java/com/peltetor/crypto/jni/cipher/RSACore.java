package com.peltetor.crypto.jni.cipher;

import com.peltetor.bouncycastle.crypto.digests.HAS160Digest;
import com.peltetor.crypto.jni.PniccJNI;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.encodings.OAEPEncoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.signers.PSSSigner;
import org.bouncycastle.util.encoders.Hex;

/**
 * RSA-OAEP and RSA-PSS over key strings of hex fields. One instance holds one cipher and one
 * signer, and each *_init replaces them. Calls on a shared instance must therefore be serialised,
 * and each operation must follow its own init.
 */
public class RSACore {
	
	private RSAKeyParameters rsaPublic = null;
	private RSAPrivateCrtKeyParameters rsaPrivate = null;
	
	private AsymmetricBlockCipher cipher = null;
	private PSSSigner signer = null;
	
	/*
	 *  BigInteger.toByteArray() 함수로 Bytearray로 변환하면 Sign bit가 될 수 있는 MSB값이 추가될 수 있음
	 *  byte array의 사이즈가 8의 배수가 아닌데 MSB 가 0 이면 MSB byte 를 제거한다
	*/
	private byte[] removeSignBit( byte[] bytearray){
		// Example: a 2048-bit modulus with its top bit set comes back as 257 bytes with a leading
		// 0x00 and is trimmed to 256. When the length is a multiple of 8 the zero byte stays; the
		// parsers read it back unchanged because they use BigInteger(1, ...).
		if( (bytearray.length % 8) != 0 ){
			if( bytearray[0] == 0x00 ){
				byte[] tmp = new byte[ bytearray.length-1 ];
				System.arraycopy(bytearray, 1, tmp, 0, tmp.length);
				bytearray = tmp;
			}
		}
		return bytearray;
	}
	
	/**
	 * The exponent is written untrimmed, so e = 65537 appears as "010001" before the '^'.
	 */
	private String RSAPubkeyToHexString(RSAKeyParameters pubKey){
		String result = "";
		BigInteger big_e = pubKey.getExponent();
		BigInteger big_N = pubKey.getModulus();
		
		byte[] e = big_e.toByteArray();
		byte[] N = removeSignBit( big_N.toByteArray() );
		
		String str_e = new String( Hex.encode(e) );
		String str_N = new String( Hex.encode(N) );
		
		//exponent^modulus
		result = str_e + "^" + str_N;
		
		return result;
	}
	
	private RSAKeyParameters RSAPubkeyFromHexString(String strPub){
		RSAKeyParameters pubKey = null;
		if( strPub == null || strPub.length() < 0){
			throw new InvalidParameterException("Invalid PublicKey String");
		}
		
		// Both '^' and ':' are accepted as separators. split drops trailing empty fields, so
		// "abc^" or an empty string fail the two-field check.
		strPub = strPub.replace('^', ':');
		String[] param = strPub.split(":");
		if( param == null || param.length != 2 ){
			throw new InvalidParameterException("Invalid PublicKey Parameter");
		}
		
		for(int i=0;i<param.length;i++){
			//size 가 홀수 인 경우, 전형적인 HEX화 변환 알고리즘 오작동
			if( (param[i].length() % 2) != 0 ){
				param[i] = "0" + param[i];
			}
		}
		
		byte[] e = Hex.decode(param[0]);
		byte[] N = Hex.decode(param[1]);
		
		// Signum 1 reads each field as unsigned, so a leading 00 byte does not change the value.
		BigInteger big_e = new BigInteger(1, e);
		BigInteger big_N = new BigInteger(1, N);
		pubKey = new RSAKeyParameters(false, big_N, big_e);
		
		return pubKey;
	}
	
	private String RSAPrikeyToHexString(RSAPrivateCrtKeyParameters priKey)
	{
		String result = "";
	
		BigInteger big_N = priKey.getModulus();
		BigInteger big_e = priKey.getPublicExponent();
		BigInteger big_d = priKey.getExponent();
		BigInteger big_p = priKey.getP();
		BigInteger big_q = priKey.getQ();
		BigInteger big_dP = priKey.getDP();
		BigInteger big_dQ = priKey.getDQ();
		BigInteger big_qInv = priKey.getQInv();
		
		byte[] N = removeSignBit( big_N.toByteArray());
		byte[] e = big_e.toByteArray();
		byte[] d = removeSignBit( big_d.toByteArray() );
		byte[] p = removeSignBit( big_p.toByteArray() );
		byte[] q = removeSignBit( big_q.toByteArray() );
		byte[] dP = removeSignBit( big_dP.toByteArray() );
		byte[] dQ = removeSignBit( big_dQ.toByteArray() );
		byte[] qInv = removeSignBit( big_qInv.toByteArray() );
		
		String str_N = new String( Hex.encode(N) );
		String str_e = new String( Hex.encode(e) );
		String str_d = new String( Hex.encode(d) );
		String str_p = new String( Hex.encode(p) );
		String str_q = new String( Hex.encode(q) );
		String str_dP = new String( Hex.encode(dP) );
		String str_dQ = new String( Hex.encode(dQ) );
		String str_qInv = new String( Hex.encode(qInv) );
		
		//N^e^d^p^q^dP^dQ^qInv
		result = str_N + "^" + str_e + "^" + str_d + "^" + str_p + "^" + str_q + "^" + str_dP + "^" + str_dQ + "^" + str_qInv;
		
		return result;
	}

	private RSAPrivateCrtKeyParameters RSAPrikeyFromHexString(String strPri)
	{
		RSAPrivateCrtKeyParameters priKey = null;
		if( strPri == null || strPri.length() < 0){
			throw new InvalidParameterException("Invalid PrivateKey String");
		}
		
		strPri = strPri.replace('^', ':');
		String[] param = strPri.split(":");
		// Exactly eight fields, in the order RSAPrikeyToHexString writes them. The values are not
		// checked against each other.
		if( param == null || param.length != 8 ){
			throw new InvalidParameterException("Invalid PrivateKey Parameter");
		}
		
		for(int i=0;i<param.length;i++){
			//size 가 홀수 인 경우, 전형적인 HEX화 변환 알고리즘 오작동
			if( (param[i].length() % 2) != 0 ){
				param[i] = "0" + param[i];
			}
		}
		
		byte[] N = Hex.decode( param[0] );
		byte[] e = Hex.decode( param[1] );
		byte[] d = Hex.decode( param[2] );
		byte[] p = Hex.decode( param[3] );
		byte[] q = Hex.decode( param[4] );
		byte[] dP = Hex.decode( param[5] );
		byte[] dQ = Hex.decode( param[6] );
		byte[] qInv = Hex.decode( param[7] );
		
		BigInteger big_N = new BigInteger(1, N);
		BigInteger big_e = new BigInteger(1, e);
		BigInteger big_d = new BigInteger(1, d);
		BigInteger big_p = new BigInteger(1, p);
		BigInteger big_q = new BigInteger(1, q);
		BigInteger big_dP = new BigInteger(1, dP);
		BigInteger big_dQ = new BigInteger(1, dQ);
		BigInteger big_qInv = new BigInteger(1, qInv);
		
		priKey = new RSAPrivateCrtKeyParameters( big_N, big_e, big_d, big_p, big_q, big_dP, big_dQ, big_qInv);
		
		return priKey;
	}
	
	
	/*
		@vendor: BC
		@dependency: nothing
		@description: generate RSA keys
		@parameter-modSize: modulus size ( available : 1024, 2048, ... )
	*/
	public String RSAGenKey(int modSize){
		String result = "";
		RSAKeyPairGenerator pGen = new RSAKeyPairGenerator();
		// Public exponent 65537 and prime certainty 112. modSize is passed to the generator
		// unchecked.
		RSAKeyGenerationParameters genParam = new RSAKeyGenerationParameters(BigInteger.valueOf(65537), new SecureRandom() , modSize, 112);
		
		pGen.init(genParam);
		AsymmetricCipherKeyPair pair = pGen.generateKeyPair();
		
		RSAKeyParameters pubKeyParam = (RSAKeyParameters)pair.getPublic();
		RSAPrivateCrtKeyParameters priKeyParam = (RSAPrivateCrtKeyParameters)pair.getPrivate();
		
		String strPub = RSAPubkeyToHexString(pubKeyParam);
		String strPri = RSAPrikeyToHexString(priKeyParam);
		
		//prikey<<SEP>>pubkey
		result = strPri + "<<SEP>>" + strPub;
		
		// The whole string is upper-cased. The hex decoder reads either case, and "<<SEP>>" is
		// unaffected.
		return result.toUpperCase();
	}
	
	/*
		@vendor: BC
		@dependency: nothing
		@description: RSA-OAEP init
		@parameter-forEncryption: true for encrypt, otherwise for decrypt
		@parameter-pubkey: encryption public key
		@parameter-prikey: decryption private key
		@parameter-hashType: oaep hash-type 
						   ( 1:has160 /  2:SHA-1 /  3:SHA-224 /  4:SHA-256 /  5:SHA-384 /  6:SHA-512 )
		@description: initialize before encryption and decryption operation	
	*/
	public void OAEP_init(boolean forEncryption, String pubkey, String prikey, byte hashType){
		Digest digest = null;
		
		switch(hashType){
			case PniccJNI.HASHTYPE_HAS160:	digest = new HAS160Digest();	break;
			case PniccJNI.HASHTYPE_SHA1:	digest = new SHA1Digest();		break;
			case PniccJNI.HASHTYPE_SHA224:	digest = new SHA224Digest();	break;
			case PniccJNI.HASHTYPE_SHA256:	digest = new SHA256Digest();	break;
			case PniccJNI.HASHTYPE_SHA384:	digest = new SHA384Digest();	break;
			case PniccJNI.HASHTYPE_SHA512:	digest = new SHA512Digest();	break;
			default:
				throw new InvalidParameterException("HASH Algorithm type is not supported : "+hashType);
		}
		
		// OAEPEncoding given one digest uses it for both the label hash and MGF1. Only the key for
		// the chosen direction is parsed, so the other argument may be null.
		cipher = new OAEPEncoding(new RSAEngine(),digest);
		if(forEncryption)
		{
			rsaPublic = RSAPubkeyFromHexString( pubkey );
			cipher.init(true, rsaPublic);
			
		}
		else
		{
			rsaPrivate = RSAPrikeyFromHexString( prikey );
			cipher.init(false, rsaPrivate);
		}
	}
	
	/*
		@vendor: BC
		@dependency: call OAEP_init() before operation
		@description: RSA-OAEP encryption
		@parameter-plain: input plain text
	*/
	public byte[] OAEP_Encrypt(byte[] plain) throws InvalidCipherTextException{
		// The direction comes from the last OAEP_init, and cipher is null before any init. Input
		// is limited to the modulus bytes - 2 x hash length - 2; for 2048-bit RSA with SHA-256
		// that is 256 - 64 - 2 = 190 bytes.
		return cipher.processBlock(plain, 0, plain.length);
	}
	
	/*
		@vendor: BC
		@dependency: call OAEP_init() before operation
		@description: RSA-OAEP decryption
		@parameter-encrypt: input encrypted text
	*/
	public byte[] OAEP_Decrypt(byte[] encrypt) throws InvalidCipherTextException{
		return cipher.processBlock(encrypt, 0, encrypt.length);
	}
	
	/*
		@vendor: BC
		@dependency: nothing
		@description: RSA-PSS init
		@parameter-forEncryption: true for signing, otherwise for verification
		@parameter-pubkey: public key for verification
		@parameter-prikey: private key for signing
		@parameter-hashType: pss hash-type 
						   ( 1:has160 /  2:SHA-1 /  3:SHA-224 /  4:SHA-256 /  5:SHA-384 /  6:SHA-512 )
		@description: initialize before signing and verification operation
	*/
	public void PSS_init(boolean forEncryption, String pubkey, String prikey, byte hashType){
		Digest digest = null;
		int sLen = 0;
		
		switch(hashType){
			// The salt length is part of the PSS check, so a verifier must be set up with the same
			// hashType as the signer.
			case PniccJNI.HASHTYPE_HAS160:	digest = new HAS160Digest();	sLen = 20;		break;
			case PniccJNI.HASHTYPE_SHA1:	digest = new SHA1Digest();		sLen = 20;		break;
			case PniccJNI.HASHTYPE_SHA224:	digest = new SHA224Digest();	sLen = 24;		break;
			case PniccJNI.HASHTYPE_SHA256:	digest = new SHA256Digest();	sLen = 32;		break;
			case PniccJNI.HASHTYPE_SHA384:	digest = new SHA384Digest();	sLen = 48;		break;
			case PniccJNI.HASHTYPE_SHA512:	digest = new SHA512Digest();	sLen = 64;		break;
			default:
				throw new InvalidParameterException("HASH Algorithm type is not supported : "+hashType);
		}
		
		signer = new PSSSigner(new RSAEngine(),digest,sLen);
		// true signs with the private key; false verifies with the public key.
		if(forEncryption)
		{
			rsaPrivate = RSAPrikeyFromHexString( prikey );
			signer.init(true, rsaPrivate);
		}
		else
		{
			rsaPublic = RSAPubkeyFromHexString( pubkey );
			signer.init(false, rsaPublic);
		}
	}
	
	
	/*
		@vendor: BC
		@dependency: call PSS_init() before operation
		@description: RSA-PSS signing
		@parameter-message: input message to be signed
	*/
	public String PSS_Sign(byte[] message) throws DataLengthException, CryptoException{
		String result = "";
		signer.update(message, 0, message.length);
		// The signature is as long as the modulus: 256 bytes, or 512 hex characters, for a
		// 2048-bit key. The PSS salt is random, so signing the same message twice gives different
		// signatures.
		byte[] sig = signer.generateSignature();
		
		result = new String(Hex.encode(sig));
		
		return result.toUpperCase();
	}
	
	/*
		@vendor: BC
		@dependency: call PSS_init() before operation
		@description: RSA-PSS verification
		@parameter-message: message
		@parameter-sign: signature for verification
	*/
	public boolean PSS_Verify(byte[] message, String sign){
		boolean ret = false;
		
		// Odd-length hex is left-padded with '0', as in the key parsers. A null sign throws.
		if((sign.length()%2) != 0)
		{
			sign = "0" + sign;
		}
		
		byte[] sig = Hex.decode(sign);
		signer.update(message, 0, message.length);
		ret = signer.verifySignature(sig);
		return ret;
	}
	
	/*
		@vendor: BC
		@dependency: nothing
		@description: CheckKeyPair check the pub-pri keyPair is valid or not
		@parameter-prikey: private key for check 
		@parameter-pubkey: public key for check
		@return: if KeyPair is valid, return true. otherwise return false
	*/
	public boolean CheckKeyPair(String prikey, String pubkey) {
		// Leaves this instance's signer in verify mode with pubkey and overwrites both stored
		// keys. Any failure, including a malformed key string, prints the stack trace and yields
		// false.
		boolean ret = false;
		
		String msg = "test message";
		String sign = null;
		
		try
		{
			PSS_init(true, null, prikey, PniccJNI.HASHTYPE_SHA256);
			sign = PSS_Sign(msg.getBytes());
			
			PSS_init(false, pubkey, null, PniccJNI.HASHTYPE_SHA256);
			ret = PSS_Verify(msg.getBytes(), sign);
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

}
