package com.peltetor.crypto.cs;

import com.peltetor.crypto.PRNG;

/**
 * <p>
 * Title: RandomGenerator Class
 * </p>
 *
 * <p>
 * Description: RandomGenerator Class
 * </p>
 */

public class RandomGenerator {

	public RandomGenerator() {

	}

	/**
	 * Generates random bytes with the DSA PRNG (SHA-1).
	 * 
	 * @param nLen
	 * @return
	 */
	public byte[] genRandom(int nLen) {
		PRNG prng = new PRNG();
		byte[] btRand = null;
		btRand = prng.Generate_DSAPRNGSHA1(nLen);
		return btRand;
	}

	/**
	 * Generates random bytes; nType 0 selects the DSA PRNG (SHA-1),
	 * 1 the KCDSA RNG (HAS-160), any other value yields null.
	 * 
	 * @param nType
	 * @param nLen
	 * @return
	 */
	public byte[] genRandom(int nType, int nLen) {
		// Each call creates a fresh PRNG instance.
		PRNG prng = new PRNG();
		byte[] btRand = null;

		// Unknown types fall through with btRand still null, so callers must check the result.
		if (nType == 0)
			btRand = prng.Generate_DSAPRNGSHA1(nLen);
		else if (nType == 1)
			btRand = prng.Generate_KCDSARNGHAS160(nLen);

		return btRand;
	}
}
