/*
 * Holds process-wide crypto settings in a lazily created singleton. On the first getInstance call
 * it records the native library version, initialises that library, and reads the cipher, digest,
 * RSA size and charset from ConfigMgt. Cipher and digest names map to native type codes, with -1
 * for any name not listed. refresh re-reads only these configuration values, and finalizeAPI shuts
 * the native library down. Every accessor except getVersion is synchronized on the instance.
 */
package com.peltetor.crypto.cs;

import com.peltetor.cf.mgt.ConfigMgt;
import com.peltetor.common.util.StrUtil;
import com.peltetor.crypto.jni.PniccJNI;
import com.peltetor.framework.log.Logger;

public class Crypto {
	private static Crypto crypto;
	/**
	 * Native cipher type code, or -1 when the configured name is none of the four accepted.
	 */
	private byte algorithm;
	private byte digest;
	private int rsaSize;
	private String encodingType;
	
	private String version;
	/**
	 * Return code from the native InitializeAPI call made in the constructor. refresh does not
	 * change it.
	 */
	private int result;

	private Crypto() {
		this.result = this.initializeAPI();
		this.algorithm = this.initializeAlgorithm();
		this.digest = this.initializeDigest();
		this.rsaSize = this.initializeRSASize();
		this.encodingType = this.initializeEncodingType();
	}

	/**
	 * The class-level lock makes the null check and construction atomic, so concurrent first
	 * callers share one instance and the native library is initialised once.
	 */
	public synchronized static Crypto getInstance() {
		if (Crypto.crypto == null) 
		{
			Crypto.crypto = new Crypto();
		}

		return Crypto.crypto;
	}

	private synchronized int initializeAPI() {
		PniccJNI pnicc = new PniccJNI();

		int result = 0;
		this.version = pnicc.GetVersion();
		
		result = pnicc.InitializeAPI();
		
		return result;
	}
	
	public synchronized int finalizeAPI() {
		PniccJNI pnicc = new PniccJNI();
		
		int result = 0;
		
		this.version = pnicc.GetVersion();
		Logger.info.println(this, "PniccJNI Version : " + this.version + "]");
		
		result = pnicc.FinalizeAPI();
		
		if(result == 0 ) {
			Logger.info.println(this, "PniccJNI FinalizeAPI : SUCCESS");	
		} else {
			Logger.info.println(this, "PniccJNI FinalizeAPI : Failed - " + result + "]");
		}
		
		return result;
	}

	/**
	 * initializeAPI is not run again here, so version and result keep their values from
	 * construction.
	 */
	public synchronized void refresh() {
		this.algorithm = this.initializeAlgorithm();
		this.digest = this.initializeDigest();
		this.rsaSize = this.initializeRSASize();
		this.encodingType = this.initializeEncodingType();
	}

	private synchronized byte initializeAlgorithm() {
		// The match is exact and this value is not trimmed, unlike the digest name. For example,
		// "ARIA128 " with a trailing space maps to -1.
		String _algorithm = StrUtil.NVL(ConfigMgt.getInstance().getValue("SSO_CRYPTO_ALGORITHM"));

		if ("ARIA128".equals(_algorithm)) {
			return PniccJNI.BCIPHERTYPE_ARIA128;
		} else if ("ARIA192".equals(_algorithm)) {
			return PniccJNI.BCIPHERTYPE_ARIA192;
		} else if ("ARIA256".equals(_algorithm)) {
			return PniccJNI.BCIPHERTYPE_ARIA256;
		} else if ("SEED".equals(_algorithm)) {
			return PniccJNI.BCIPHERTYPE_SEED;
		} else {
			return -1;
		}
	}

	private synchronized byte initializeDigest() {
		// Trimmed before matching, so " SHA256" still maps to HASHTYPE_SHA256. Any other name
		// gives -1.
		String _digest = StrUtil.NVL(ConfigMgt.getInstance().getValue("SSO_CRYPTO_DIGEST")).trim();

		if ("HAS160".equals(_digest)) {
			return PniccJNI.HASHTYPE_HAS160;
		} else if ("SHA1".equals(_digest)) {
			return PniccJNI.HASHTYPE_SHA1;
		} else if ("SHA256".equals(_digest)) {
			return PniccJNI.HASHTYPE_SHA256;
		} else if ("SHA384".equals(_digest)) {
			return PniccJNI.HASHTYPE_SHA384;
		} else if ("SHA512".equals(_digest)) {
			return PniccJNI.HASHTYPE_SHA512;
		} 
		else 
		{
			return -1;
		}
	}

	private synchronized int initializeRSASize() {
		int _rsaSize = StrUtil.NVLtint(ConfigMgt.getInstance().getValue("SSO_CRYPTO_RSASIZE"));

		return _rsaSize;
	}
	
	private synchronized String initializeEncodingType() {
		String _encodingType = StrUtil.NVL(ConfigMgt.getInstance().getValue("SSO_CRYPTO_ENCODING"));

		return _encodingType;
	}

	public synchronized byte getAlgorithm() {
		return algorithm;
	}

	public synchronized byte getDigest() {
		return digest;
	}

	public synchronized int getRsaSize() {
		return rsaSize;
	}
	
	public synchronized String getEncodingType() {
		return encodingType;
	}

	public String getVersion() {
		return version;
	}
	
	public synchronized int getResult() {
		return result;
	}
}
