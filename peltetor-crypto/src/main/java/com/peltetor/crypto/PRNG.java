/*
 * Forwards each request for nLen random bytes to one of three native generators in PniccJNI,
 * chosen by the method called, and returns the native result unchanged.
 */
package com.peltetor.crypto;

import com.peltetor.crypto.jni.PniccJNI;

/**
 * @filename: PRNG.java
 * @description definition of PRNG functions
 */
public class PRNG {
    private PniccJNI pnicc = null;

    public PRNG() {
        pnicc = new PniccJNI();
    }

    public byte[] Generate_HASHDRBG(int nLen) {
        return pnicc.GenRand_HASHDRBG(nLen);
    }

    public byte[] Generate_DSAPRNGSHA1(int nLen) {
        return pnicc.GenRand_DSAPRNGSHA1(nLen);
    }

    public byte[] Generate_KCDSARNGHAS160(int nLen) {
        return pnicc.GenRand_KCDSARNGHAS160(nLen);
    }
}
