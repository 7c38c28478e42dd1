/*
 * Wraps native elliptic-curve operations in PniccJNI. Key generation, in the optGen constructor or
 * GenKey, splits the native result into the stored private and public key strings. Key checking,
 * ECDSA signing and verification, and ECDH agreement pass the stored curve type to the native side
 * together with keys given as arguments.
 */
package com.peltetor.crypto;

import com.peltetor.crypto.jni.PniccJNI;

public class ECC {
    /**
     * Stays 0 unless a constructor taking a type, GenKey or set_ecType sets it.
     */
    private int ectype = 0;
    private String prikey = null;
    private String pubkey = null;
    private PniccJNI pnicc = null;

    public ECC(int ecType, boolean optGen) {
        pnicc = new PniccJNI();
        ectype = ecType;

        if (optGen) {
            String sResult = pnicc.ECC_GenKey(ecType);
            if (null != sResult && sResult.length() > 0) {
                // The native result carries the private key, then the public key, joined by the
                // <<SEP>> marker, so index 0 is private and index 1 is public.
                String[] eckeypair = sResult.split("<<SEP>>");
                prikey = new String(eckeypair[0]);
                pubkey = new String(eckeypair[1]);
            } else {
                // On a null or empty result both keys stay null.
                return;
            }
        }
    }

    public ECC(int ecType) {
        pnicc = new PniccJNI();
        ectype = ecType;
    }

    public ECC() {
        pnicc = new PniccJNI();
    }

    public boolean GenKey(int ecType) {
        String sResult = pnicc.ECC_GenKey(ecType);
        if (null != sResult && sResult.length() > 0) {
            String[] eckeypair = sResult.split("<<SEP>>");
            prikey = new String(eckeypair[0]);
            pubkey = new String(eckeypair[1]);
            // The type is updated only on success, so a failed call keeps the previous type and
            // keys.
            ectype = ecType;
            return true;
        } else {
            return false;
        }
    }

    public int get_ecType() {
        return ectype;
    }

    public void set_ecType(int ecType) {
        this.ectype = ecType;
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

    /**
     * Uses the stored curve type but the keys passed here, not the stored fields.
     */
    public boolean CheckKeyPair(String prikey, String pubkey) {
        return pnicc.ECC_CheckKeyPair(ectype, prikey, pubkey);
    }

    public String ECDSA_Sign(byte[] message, String Prikey) {
        // The hash is fixed to HASHTYPE_SHA256, the same type ECDSA_Verify passes.
        return pnicc.ECDSA_Sign(message, ectype, Prikey, PniccJNI.HASHTYPE_SHA256);
    }

    public boolean ECDSA_Verify(byte[] message, String Pubkey, String sign) {
        return pnicc.ECDSA_Verify(message, ectype, Pubkey, PniccJNI.HASHTYPE_SHA256, sign);
    }

    public byte[] ECDH_CalculateKey(String prikeyA, String pubkeyB) {
        return pnicc.ECDH_CalculateKey(ectype, prikeyA, pubkeyB);
    }
}
