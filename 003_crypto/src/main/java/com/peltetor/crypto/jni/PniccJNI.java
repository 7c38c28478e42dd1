package com.peltetor.crypto.jni;

/**
 * @filename: PniccJNI.java
 * @description definition of JNI interface
 */
public class PniccJNI {

    public static final byte SUCCESS = 1;
    public static final byte FAIL = 0;
    public static int module_state;
    public static final int MODULE_STATE_NOT_LOADED = -1000;
    public static final int MODULE_STATE_ERROR = -999;
    public static final int MODULE_STATE_LOADED = 0;
    public static final int MODULE_STATE_FINALIZE = 1;
    public static final int MODULE_STATE_INITIALIZE = 2;
    public static final int MODULE_STATE_POWER_UP_SELFTEST = 3;
    public static final int MODULE_STATE_CONDITIONAL_SELFTEST = 4;
    public static final int MODULE_STATE_VERIFIED_SERVICE = 5;

    public static final byte BCIPHERTYPE_ARIA128 = 1;
    public static final byte BCIPHERTYPE_ARIA192 = 2;
    public static final byte BCIPHERTYPE_ARIA256 = 3;
    public static final byte BCIPHERTYPE_SEED = 4;
    public static final byte BCIPHERTYPE_LEA128 = 5;
    public static final byte BCIPHERTYPE_LEA192 = 6;
    public static final byte BCIPHERTYPE_LEA256 = 7;
    public static final byte BCIPHERTYPE_HIGHT = 8;


    public static final byte BCIPHER_MODE_ECB = 1;
    public static final byte BCIPHER_MODE_CBC = 2;
    public static final byte BCIPHER_MODE_CTR = 3;
    public static final byte BCIPHER_MODE_CCM = 4;

    public static final byte BCIPHER_PADDING_NONE = 0;
    public static final byte BCIPHER_PADDING_PKCS7 = 1;
    public static final byte BCIPHER_PADDING_X923 = 2;

    public static final byte HASHTYPE_HAS160 = 1;
    public static final byte HASHTYPE_SHA1 = 2;
    public static final byte HASHTYPE_SHA224 = 3;
    public static final byte HASHTYPE_SHA256 = 4;
    public static final byte HASHTYPE_SHA384 = 5;
    public static final byte HASHTYPE_SHA512 = 6;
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


    public static final byte ECCTYPE_P224 = 1;
    public static final byte ECCTYPE_P256 = 2;

    static {
        // the native library is not loaded on Dalvik
        try
        {
            String vmname = System.getProperty("java.vm.name");
            if (vmname.equalsIgnoreCase("Dalvik") == false )
                System.loadLibrary("PniccJNI_2.0");
        }
        catch (Exception e)
        {

        }

        module_state=MODULE_STATE_NOT_LOADED;
    }


    public native int LoadCryptoLibrary(String path);

    public native int CloseCryptoLibrary();

    public native int InitializeAPI();

    public native int FinalizeAPI();

    public native int GetModuleState();

    public native int SELFTEST_DoPowerUpSelfTest();

    public native int SELFTEST_VerifyAlogorithm();

    public native byte[]
    GenPBKDF2MasterKey(String password, int iteration);

    public native byte[]
    GenPBKDF2MasterKeyOld(String password, int iteration);

    public native byte[]
    GenPBKDF2MasterKeyEx(byte[] salt, int iteration, int keylen);

    public native byte[] PBKDF2_HMAC(
            byte hashtype,
            String password,
            byte[] salt,
            long iterations,
            int L
    );

    public native byte[] KBKDF_HMAC(
            byte hashtype,
            byte[] baseKey,
            byte[] label,
            byte[] context,
            int ki,
            int l
    );

    public native String BCipher_Encrypt(
            byte cipherType,
            byte[] pubkey,
            byte[] iv,
            byte[] plain
    );

    public native String BCipher_Encrypt2(
            byte cipherType,
            byte[] pubkey,
            byte[] iv,
            byte[] plain
    );


    public native String BCipher_Encrypt_mac(
            byte cipherType,
            byte cipherMode,
            byte[] key,
            byte[] iv,
            byte[] plain,
            byte[] aad
    );

    public native String BCipher_Encrypt_ccm(
            byte cipherType,
            byte cipherMode,
            byte[] key,
            byte[] iv,
            byte[] plain,
            byte[] aad,
            int tagLength
    );

    public native String BCipher_Encrypt2_mac(
            byte cipherType,
            byte cipherMode,
            byte[] key,
            byte[] iv,
            byte[] plain,
            byte[] aad
    );

    public native byte[] BCipher_Encrypt_raw(
            byte cipherType,
            byte cipherMode,
            byte paddingType,
            byte[] key,
            byte[] iv,
            byte[] plain
    );

    public native byte[] BCipher_Decrypt(
            byte cipherType,
            String prikey,
            byte[] iv,
            byte[] cipher
    );

    public native byte[] BCipher_Decrypt2(
            byte cipherType,
            String prikey,
            byte[] iv,
            byte[] cipher
    );

    public native byte[] BCipher_Decrypt_mac(
            byte cipherType,
            byte cipherMode,
            String key,
            byte[] iv,
            byte[] cipher,
            byte[] aad
    );

    public native byte[] BCipher_Decrypt_ccm(
            byte cipherType,
            byte cipherMode,
            String key,
            byte[] iv,
            byte[] cipher,
            byte[] aad,
            int tagLength
    );

    public native byte[] BCipher_Decrypt_raw(
            byte cipherType,
            byte cipherMode,
            byte paddingType,
            byte[] key,
            byte[] iv,
            byte[] plain
    );

    public native byte[] BCipher_Decrypt2_mac(
            byte cipherType,
            byte cipherMode,
            String key,
            byte[] iv,
            byte[] cipher,
            byte[] aad
    );

    public native byte[] GenHASH(
            byte hashtype,
            byte[] message
    );

    public native byte[] GenHMAC(
            byte hashtype,
            byte[] key,
            byte[] message
    );

    public native byte[] GenHMAC2(
            byte hashtype,
            byte[] key,
            byte[] message
    );

    public native boolean VerifyHMAC(
            byte hashtype,
            byte[] key,
            byte[] message,
            byte[] mac
    );

    public native boolean VerifyHMAC2(
            byte hashtype,
            byte[] key,
            byte[] message,
            byte[] mac
    );

    public native byte[] GenCMAC(
            byte ciphertype,
            byte[] key,
            byte[] message
    );

    public native boolean VerifyCMAC(
            byte ciphertype,
            byte[] key,
            byte[] message,
            byte[] mac
    );

    public native byte[] GenRand_HASHDRBG(
            int rand_length
    );

    public native String RSA_GenKey(
            int modSize
    );

    public native boolean RSA_CheckKeyPair(
            String prikey,
            String pubkey
    );

    public native byte[] RSA_Encrypt(
            byte[] plain, String pubkey, byte hashtype
    );

    public native byte[] RSA_Decrypt(
            byte[] cipher, String prikey, byte hashtype
    );

    public native String RSA_SSA_Sign(
            byte[] message, String prikey, byte hashtype
    );

    public native boolean RSA_SSA_Verify(
            byte[] message, String pubkey, byte hashtype, String sign64
    );


    public native String ECC_GenKey(
            int Ectype
    );

    public native boolean ECC_CheckKeyPair(
            int Ectype, String pri, String pub
    );

    public native String ECDSA_Sign(
            byte[] message, int Ectype, String pri, byte hashType
    );

    public native boolean ECDSA_Verify(
            byte[] message, int Ectype, String pub, byte hashType, String encodedSign
    );

    public native byte[] ECDH_CalculateKey(
            int Ectype, String prikeyA, String pubkeyB
    );


    public native String GetVersion();

    public native String GetCMVPVersion();

    public native int InitializeSysInfo();

    public native int FinalizeSysInfo();

    public native String GetSystemInfo();
}
