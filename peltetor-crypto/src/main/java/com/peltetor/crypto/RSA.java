/*
 * Wraps native RSA operations in PniccJNI. The int constructor and GenKey request a key pair of
 * the given modulus size and store its private and public strings. The OAEP and signature methods
 * take keys as arguments rather than using the stored ones. The two-argument OAEP methods and both
 * signature methods fix the hash to HASHTYPE_SHA256, while the three-argument OAEP overloads let
 * the caller choose it.
 */
package com.peltetor.crypto;

import com.peltetor.crypto.jni.PniccJNI;

/**
 * @filename: RSA.java
 * @description definition of RSA functions
 */
public class RSA {
    private String prikey = null;
    private String pubkey = null;
    private PniccJNI pnicc = null;

    public RSA(int modSize) {
        pnicc = new PniccJNI();
        String sResult = pnicc.RSA_GenKey(modSize);
        if (null != sResult && sResult.length() > 0) {
            // The native result holds the private key, then the public key, separated by <<SEP>>.
            String[] rsakeypair = sResult.split("<<SEP>>");
            prikey = new String(rsakeypair[0]);
            pubkey = new String(rsakeypair[1]);
        } else {
            // Failure leaves both keys null and is not reported; GenKey returns a success flag
            // instead.
            return;
        }
    }

    public RSA() {
        pnicc = new PniccJNI();
    }

    public boolean GenKey(int modSize) {
        String sResult = pnicc.RSA_GenKey(modSize);
        if (null != sResult && sResult.length() > 0) {
            String[] rsakeypair = sResult.split("<<SEP>>");
            prikey = new String(rsakeypair[0]);
            pubkey = new String(rsakeypair[1]);
            // True only for a non-empty native result; on false the previously stored keys are
            // kept.
            return true;
        } else {
            return false;
        }
    }

     public String get_Prikey() {
        return prikey;
    }

    public String get_Pubkey() {
        return pubkey;
    }


    public void set_Prikey(String PriKey) {
        prikey = PriKey;
    }

    public void set_Pubkey(String PubKey) {
        pubkey = PubKey;
    }

    public boolean CheckKeyPair(String prikey, String pubkey) {
        return pnicc.RSA_CheckKeyPair(prikey, pubkey);
    }

    public byte[] OAEP_Encrypt(byte[] plain, String Pubkey) {
        return pnicc.RSA_Encrypt(plain, Pubkey, PniccJNI.HASHTYPE_SHA256);
    }

    public byte[] OAEP_Decrypt(byte[] cipher, String Prikey) {
        return pnicc.RSA_Decrypt(cipher, Prikey, PniccJNI.HASHTYPE_SHA256);
    }

    /**
     * Decryption must be given the same hashType, because OAEP binds the hash into its padding.
     */
    public byte[] OAEP_Encrypt(byte[] plain, String Pubkey, byte hashType) {
        return pnicc.RSA_Encrypt(plain, Pubkey, hashType);
    }

    public byte[] OAEP_Decrypt(byte[] cipher, String Prikey, byte hashType) {
        return pnicc.RSA_Decrypt(cipher, Prikey, hashType);
    }

    public String SSA_Sign(byte[] message, String Prikey) {
        return pnicc.RSA_SSA_Sign(message, Prikey, PniccJNI.HASHTYPE_SHA256);
    }

    public boolean SSA_Verify(byte[] message, String Pubkey, String sign) {
        return pnicc.RSA_SSA_Verify(message, Pubkey, PniccJNI.HASHTYPE_SHA256, sign);
    }
}
