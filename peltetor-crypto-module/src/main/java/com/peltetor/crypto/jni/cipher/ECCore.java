/*
 * Generates, checks and uses P-224 and P-256 EC keys that travel as hex strings: private keys as
 * the scalar, public keys as the uncompressed point without its 0x04 prefix. The static block
 * builds the curve parameters and a PniccJNI instance once, and all instances share them. Each
 * public method turns its hex keys back into key parameters through the FromHexString helpers,
 * which pick the curve from ecType. Signing and verifying hash the message with SHA-256 through
 * PniccJNI and carry signatures as r followed by s. Exceptions inside each public method's try
 * block are printed and become a false, empty or null result, while ECCGenKey throws for an
 * unsupported ecType.
 */
package com.peltetor.crypto.jni.cipher;

import com.peltetor.bouncycastle.crypto.agreement.ECDHPNIAgreement;
import com.peltetor.crypto.jni.PniccJNI;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.jce.spec.ECParameterSpec;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;
import org.bouncycastle.util.encoders.Hex;

public class ECCore
{
	private static ECDomainParameters CURVE_P224 = null;
	private static ECDomainParameters CURVE_P256 = null;
	private static PniccJNI pnicc = null;

	/**
	 * Curve domains are built here once from the named-curve table and reused by every key
	 * conversion.
	 */
	static
	{
		pnicc = new PniccJNI();

		ECParameterSpec params224 = ECNamedCurveTable.getParameterSpec("secp224r1");
		ECParameterSpec params256 = ECNamedCurveTable.getParameterSpec("secp256r1");

		CURVE_P224 = new ECDomainParameters(params224.getCurve(),params224.getG(),params224.getN(),params224.getH());
		CURVE_P256 = new ECDomainParameters(params256.getCurve(),params256.getG(),params256.getN(),params256.getH());
	}


	/**
	 * Returns true only when both hex keys parse for ecType and the private scalar times the
	 * generator equals the public point; any parse error gives false.
	 */
	public  boolean CheckKeyPair(int ecType, String prikey, String pubkey)
	{
		boolean ret = false;

		try
		{
			ret = verifyKeyPair(PrivateKeyFromHexString(ecType,prikey), PublicKeyFromHexString(ecType,pubkey));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return ret;
	}

	// ecType 1 selects secp224r1, 2 selects secp256r1
	public  String ECCGenKey(int ecType)
	{
		String result = "";

		ECKeyGenerationParameters keyGenParam = null;
		ECKeyPairGenerator kgen = new ECKeyPairGenerator();

		if (ecType == PniccJNI.ECCTYPE_P224)
		{
			keyGenParam = new ECKeyGenerationParameters(CURVE_P224, new SecureRandom());
		}
		else if (ecType == PniccJNI.ECCTYPE_P256)
		{
			keyGenParam = new ECKeyGenerationParameters(CURVE_P256, new SecureRandom());
		}
		else
		{
			throw new InvalidParameterException("ECC type is not supported : " + ecType);
		}

		kgen.init(keyGenParam);

		AsymmetricCipherKeyPair kpair = kgen.generateKeyPair();

		String pri = PrivateKeyToHexString((ECPrivateKeyParameters) kpair.getPrivate());
		String pub = PublicKeyToHexString((ECPublicKeyParameters) kpair.getPublic());

		// The public part is always 128 hex digits for P-256 and 112 for P-224. The private part
		// may be shorter when the scalar has leading zero bytes, since it is not padded.
		result = pri + "<<SEP>>" + pub;

		return result.toUpperCase();
	}


	public  String ECDSA_Sign(byte[] message, int ecType, String strkey, byte hashType)
	{
		String result = "";

		// the digest algorithm is fixed to SHA-256; hashType is not used
		byte[] hash = pnicc.GenHASH(PniccJNI.HASHTYPE_SHA256, message);

		try
		{
			ECPrivateKeyParameters prikey = PrivateKeyFromHexString(ecType,strkey);

			ECDSASigner signer = new ECDSASigner();

			signer.init(true, prikey);

			BigInteger [] signature = signer.generateSignature(hash);

			// r and s each at the byte length of the curve order, so that the verifier's halves split them
			int orderLen = (prikey.getParameters().getN().bitLength() + 7) / 8;
			// P-256 has a 256-bit order, so orderLen is 32 and the signature 64 bytes, or 128 hex
			// digits; P-224 gives 28 and 56.
			byte [] sig_r = BigIntegers.asUnsignedByteArray(orderLen, signature[0]);
			byte [] sig_s = BigIntegers.asUnsignedByteArray(orderLen, signature[1]);

			byte [] sigdata = new byte[(sig_r.length + sig_s.length)];
			System.arraycopy(sig_r,   0, sigdata, 0, sig_r.length);
			System.arraycopy(sig_s,   0, sigdata, sig_r.length, sig_s.length);

			result =  Hex.toHexString(sigdata);

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// On failure, result keeps its initial value and is returned after the same upper-casing.
		return result.toUpperCase();
	}


	public  boolean ECDSA_Verify(byte[] message, int ecType, String strpub, byte hashType, String strsign)
	{
		boolean ret = false;

		byte[] hash = pnicc.GenHASH(PniccJNI.HASHTYPE_SHA256, message);

		try
		{
			ECPublicKeyParameters pubkey = PublicKeyFromHexString(ecType,strpub);

			ECDSASigner signer = new ECDSASigner();

			signer.init(false, pubkey);

			byte[] sign = Hex.decode(strsign);

			// The decoded signature is split in half, so r and s must have equal length, as
			// ECDSA_Sign writes them; both halves are read as unsigned.
			byte [] sig_r = Arrays.copyOfRange(sign, 0, sign.length/2);
			byte [] sig_s = Arrays.copyOfRange(sign, sign.length/2, sign.length);

			ret = signer.verifySignature(hash, new BigInteger(1,sig_r), new BigInteger(1,sig_s));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}


	public byte[] ECDH_CalculateKey(int ecType, String prikeyA, String pubkeyB)
	{
		byte[] secret = null;

		try
		{
			ECPrivateKeyParameters prikey = PrivateKeyFromHexString(ecType,prikeyA);
			ECPublicKeyParameters pubkey = PublicKeyFromHexString(ecType,pubkeyB);

			ECDHPNIAgreement ka = new ECDHPNIAgreement();

			ka.init(prikey);

			// Any exception from parsing or from the agreement leaves secret null.
			secret = ka.calculateAgreement2(pubkey);

		}catch(Exception e){
			e.printStackTrace();
		}

		return secret;
	}


	/**
	 * Recomputes the public point from the private scalar as d times G and compares it with the
	 * stored point.
	 */
	private static boolean verifyKeyPair(ECPrivateKeyParameters privateKey, ECPublicKeyParameters publicKey)
	{
		ECPoint g = publicKey.getParameters().getG();

		ECPoint sG = g.multiply(privateKey.getD());

		return sG.equals(publicKey.getQ());
	}

	private static String PrivateKeyToHexString(ECPrivateKeyParameters eckey)
	{
		// toByteArray adds a zero sign byte when the top bit of d is set, giving 33 bytes for a
		// full 32-byte P-256 scalar. An odd length with a leading zero is treated as that byte and
		// dropped.
		byte[] result = eckey.getD().toByteArray();

		if ((result.length%2 != 0) && result[0] == 0)
			result = Arrays.copyOfRange(result, 1, result.length);

		return Hex.toHexString(result);
	}

	private static String PublicKeyToHexString(ECPublicKeyParameters eckey)
	{
		// The uncompressed encoding is 0x04 followed by X and Y: 65 bytes for P-256 and 57 for
		// P-224. The odd-length check therefore holds and the prefix is stripped.
		byte[] result = eckey.getQ().getEncoded(false);

		if ((result.length%2 != 0) && result[0] == 4)
			result = Arrays.copyOfRange(result, 1, result.length);

		return Hex.toHexString(result);
	}

	private static ECPrivateKeyParameters PrivateKeyFromHexString(int ecType, String strkey)
	{
		byte[] data = Hex.decode(strkey);
		byte[] pridata = new byte[(data.length+1)];

		// A leading zero stops BigInteger from reading a scalar whose top bit is set as negative.
		pridata[0] = 0x00;
		System.arraycopy(data,   0, pridata, 1, data.length);

		ECDomainParameters domains = null;

		if (ecType == PniccJNI.ECCTYPE_P224)
		{
			domains = CURVE_P224;
		}
		else if (ecType == PniccJNI.ECCTYPE_P256)
		{
			domains = CURVE_P256;
		}
		else
		{
			throw new InvalidParameterException("ECC type is not supported : " + ecType);
		}

		ECPrivateKeyParameters prikeyParam = new ECPrivateKeyParameters(new BigInteger(pridata), domains);

		return prikeyParam;
	}

	private static ECPublicKeyParameters PublicKeyFromHexString(int ecType, String strkey)
	{
		byte[] data = Hex.decode(strkey);
		byte[] pubdata = new byte[(data.length+1)];

		// Restores the 0x04 prefix that PublicKeyToHexString removed, so decodePoint sees an
		// uncompressed encoding; hex that does not form a valid point makes decodePoint throw.
		pubdata[0] = 0x04;
		System.arraycopy(data,   0, pubdata, 1, data.length);

		ECDomainParameters domains = null;

		if (ecType == PniccJNI.ECCTYPE_P224)
		{
			domains = CURVE_P224;
		}
		else if (ecType == PniccJNI.ECCTYPE_P256)
		{
			domains = CURVE_P256;
		}
		else
		{
			throw new InvalidParameterException("ECC type is not supported : " + ecType);
		}

		ECPoint ecPoint = domains.getCurve().decodePoint(pubdata);
		ECPublicKeyParameters pubkeyParam = new ECPublicKeyParameters(ecPoint, domains);

		return pubkeyParam;
	}

}
