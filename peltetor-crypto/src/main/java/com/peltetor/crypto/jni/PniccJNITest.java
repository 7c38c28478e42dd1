/*
 * Runs a console self-check of the PniccJNI native binding and of the ECC, RSA and PRNG wrappers.
 * main initializes the API, calls a fixed sequence of TEST_ methods, adds up their results into a
 * failure count and then finalizes the API. Each TEST_ method prints its steps and returns 0 on
 * pass or 1 on failure. A password-derived master key is kept in the static g_btArrayMKey and is
 * sliced into key, IV, nonce and MAC-key material by every block-cipher test, so those tests
 * return 1 if it was never set. Key-pair tests overwrite this instance's preset RSA and EC key
 * strings, which the later signature, encryption and key-agreement tests on the same instance then
 * read, so call order matters.
 */
package com.peltetor.crypto.jni;

import com.peltetor.crypto.ECC;
import com.peltetor.crypto.PRNG;
import com.peltetor.crypto.RSA;
import com.peltetor.crypto.util.Hex;

import java.util.Arrays;

/**
 * One instance carries the RSA and EC key strings from test to test, while each TEST_ method
 * builds its own PniccJNI, PRNG, ECC or RSA object. Wherever a type argument selects a name from a
 * table, an out-of-range value throws ArrayIndexOutOfBoundsException when the header is printed,
 * before the operation under test is called.
 */
public class PniccJNITest  {
	
    /**
     * Renders an int's decimal text as hex after XOR-ing each character byte with 15. For 12, the
     * bytes of "12" are 0x31 and 0x32, which become 0x3E and 0x3D, so the result is "3E3D". A
     * leading minus sign (0x2D) becomes 0x22.
     */
    public static String asHex(int data) {
        String str = String.valueOf(data);
        byte[] tmp = str.getBytes();

        for(int i = 0; i < tmp.length; ++i) {
            tmp[i] = (byte)(tmp[i] ^ 15);
        }

        return asHex(tmp);
    }

    /**
     * Hex-encodes a byte array as two uppercase digits per byte, with no separators. An empty
     * array gives an empty string, and a null array throws NullPointerException at buf.length.
     */
    public static String asHex(byte[] buf) {
        StringBuffer strbuf = new StringBuffer(buf.length * 2);

        for(int i = 0; i < buf.length; ++i) {
            // Long.toString drops leading zeros, so values below 16 need the extra "0". For
            // example, byte 10 gives "0" + "a", which is later uppercased to "0A".
            if((buf[i] & 255) < 16) {
                strbuf.append("0");
            }

            // Masking with 255 turns the signed byte into 0..255 before conversion, so byte -1
            // becomes 255 and prints "ff" rather than a negative number.
            strbuf.append(Long.toString(buf[i] & 255, 16));
        }

        // Uppercasing makes the output comparable with uppercase reference text, such as the
        // vector checked in the no-argument TEST_GenPBKDF2MasterKey_OLD.
        return strbuf.toString().toUpperCase();
    }

    
     /**
      * Master key shared by all instances and written only by TEST_GenPBKDF2MasterKey. The cipher
      * tests read bytes 0..31 as key, 32..47 as IV or 32..44 as nonce, and bytes from 48 onward as
      * auth data or MAC key. The MAC variants therefore need at least 68 bytes here, or
      * System.arraycopy throws IndexOutOfBoundsException.
      */
     static byte[] g_btArrayMKey = null;

    String rsaPubKey1024;
    String rsaPriKey1024;

     /**
      * Preset private key string used for modSize 2048, made of caret-separated hex fields. Its
      * first field is the same text as the second field of rsaPubKey2048.
      * TEST_RSA_GenKeyPair(2048) replaces it, and TEST_RSAES_OAEP and TEST_RSA_SSA read whatever
      * value is current.
      */
     String rsaPriKey2048 = "B083ED46F3E39E5B8965AD21060DAA42AA69D0EF06CE3C6F49A22D221E0B58C93559D15AF340B3EC2F08F71496440A62"+ 
     "E51E6D92034CD4F902D2DE611730ED7A061B1BD7C4371AEF34F43A3B26B31CB26BD8DA50A7C830F841D85B9B6A6D6130C6AF14BD40D47894C2A5A5FF40"+
     "8C7F7498C9D7D05A2859663969C751E6A72AF1D6D025C7E1E0EC043EFFB000A79B5B417B70661E8E1BD6D4CF43749F2880342989CB9AA6E6DA5B331462"+
     "686099E188074057B90BF83BDA8F4619DA8E30F6C03513A6A86B43C1C951CA7168126DDA9182698B094C7DF3611B7F112D54C0168527DF7B175C59510AF"+
     "75DE2BC80DB0A7AE1A837D12F0CBCC7629E5264EAF9BD6929^010001^7FC3EE62B63422B2A5202891C7BCEA6978CA410652C9C2EAD6C481A0B958833A"+
     "98D85B7656AE95CD363A6A05C7C29636011BE6399313F0F011002B20E1D5737F289E44A80809CF0028374352FF6F142D7D6CA8914AF0D7A94A97DDAEFF"+
     "F90E296D16DB8F2536E5D4DF9361350236F026A8552956517BF541CDFAE7E03B70F2DE86CA77C5BEA0FF1C56D293395E3484763990E301FE45AD78E74D"+
     "4DAEF1C4F07702054E5FC504FDDD577AB15E39D884397B168370C2B69D190CFA08D292935A2A961C3E1CB2B2A76E793DF6BC8A4A5B92BD485DE53D921"+
     "67CB589739CCB6D00FF68F1E544E09AC404F7B6E2D4B1053DC01526B89A1D636D008D47441FDC4687C5^EB3CD9BD016E7F1F0EF9E8574C7CD9C6758F3"+
     "936993AA1391ED8C243ED8E51868818E90482280163316CBF57E8E5EE25F2259D13DA1288C0E79C6825E80484930EEEC2991F4F22975CEE88744423CAC0"+
     "395A76670A50D0548A814A7664D02313FFE4879F3679D3E8043DFC2D3988A7680A564D9F251A10B26B3D93BE05B14AE7^C01841968B77B5C7C55A6D03"+
     "BF4800955A5CFE1CCF45BA7B1B012906E669A403B79013E816B6149D59C429C8257F5AA4738BBD328E9EAA389048C6E0A797BE5DDA226BAF43D5300B79"+ 
     "E4E5E5939065738C9F6749C9EB8452A5A14B80A633EE03F421A7319CBDE142A6E86D6FCBF5180DBFD7CD22A24672000504437174BBB96F^E7E90BB85C0"+
     "AF564473D75236B92C297F71A060B9FB0BF7532C5FB6F4069C851DB26C3C2E0165497D8081FF3A8F5D57CAF67099EA2A5171126C5799FB5478EF3F40AC"+
     "AEA6E8573D2C9999809178C39BC9C4E64E05CB92349D56A7560972EE3063A86B075F41CD31EAFDFF41719DB713F0EC1DAB084C157A8AE34FCCC9F8C140"+
     "D^1BB5E41041823D58DA215744891D6BE81FA6F68955652BA78297C2415A8FB6B74A8DA03184C533681780F2BE0A9ABA8AAA9867EC99224E4FE6907910"+
     "035D227B0B7297B22AC8E02B67A41B7DE8B195D0FB622B563BA89BE80838A259A6A02B1FAAE207EA624009F4C17B19FE5C9FB89E9324205574AF50D6AB"+ 
     "E297901054DC45^E6465A3A7691958D67C6EE6B7328C6E991F308BA636675C64A7C9F9C57D47F97312FB0DF6D3A879046922464928889542F48DCEF954F"+  
     "C5E8D1C5E9180D4FC2D60ADDF3D21B483069D90E5719A42968E1CFBB5E001DF79585056AADA29499078CC142D5507535EE2FFF7CDFB7DD82251742AA91"+
     "8710DCAA6C265086B1D8ACE9B0";
     /**
      * Public counterpart in the same caret-separated form, with the 010001 field first. It must
      * stay paired with rsaPriKey2048, or the OAEP round trip and the SSA verification fail.
      */
     String rsaPubKey2048 = "010001^B083ED46F3E39E5B8965AD21060DAA42AA69D0EF06CE3C6F49A22D221E0B58C93559D15AF340B3EC2F08F71496440A62"+
     "E51E6D92034CD4F902D2DE611730ED7A061B1BD7C4371AEF34F43A3B26B31CB26BD8DA50A7C830F841D85B9B6A6D6130C6AF14BD40D47894C2A5A5FF40"+
     "8C7F7498C9D7D05A2859663969C751E6A72AF1D6D025C7E1E0EC043EFFB000A79B5B417B70661E8E1BD6D4CF43749F2880342989CB9AA6E6DA5B331462"+
     "686099E188074057B90BF83BDA8F4619DA8E30F6C03513A6A86B43C1C951CA7168126DDA9182698B094C7DF3611B7F112D54C0168527DF7B175C59510AF"+
     "75DE2BC80DB0A7AE1A837D12F0CBCC7629E5264EAF9BD6929";
     
    /**
     * Preset P-224 pair as hex strings, with a 56-character private key. TEST_ECC_GenKeyPair(1)
     * overwrites both after CheckKeyPair passes, and TEST_ECDSA(1) and TEST_ECDH(1) read them.
     */
    String ecPrikey_p224 = "36B5F601C5BD32CE2FB931B86FE6A2A0DD66B0F6DD4C8D58E54D3124";
    String ecPubkey_p224 = "533E9CBD3147F11161600966E02B3FFB801C70E7375DA13C6ED20E0EE350548CC0190A7E519E02A2B71030113811696C1C5D3FCE625A3A51";
 
    /**
     * Same role for P-256 with ecType 2. The private key string is 64 characters, the other length
     * TEST_ECC_GenKeyPair accepts.
     */
    String ecPrikey_p256 = "B4FB1D16C42CB93306B44F0E76BB8906973B08C7078D97FD15ED5BCD2A279398";
    String ecPubkey_p256 = "88EE0FC71C943374807E108479F4354A6A114AD90CE30B468F6ABAA37E5C0E44E4930F501B628BF063A301F0C6639D7CAFB4288C2E19C179EB23E888B5DD4B11";
    
    
    /**
     * Derives the master key from a password and salt type through the native call and keeps it in
     * g_btArrayMKey for the cipher tests. It passes only if the key's hex text equals the fixed
     * vector, so changing the password or salt type that main passes also means changing that
     * vector.
     */
    public int TEST_GenPBKDF2MasterKey(String strPasswd, byte saltType ) {
        PniccJNI pnicc = new PniccJNI();
        
       String str_mkeyvector = "AE049705198EC3DC14EADBAA7A21EA74A83B47127CC9F6A1B1032EDD2B98ADE7E1E07F5BDEDB973BD44140DC05E615A3C0732B98D7F649C4D7355B510BD4E763043BDA56";
        System.out.println("\n------------------------------------------");
        System.out.println("GenPBKDF2MasterKey : 68byte Keygen" );
        System.out.println("------------------------------------------");
        
        // Assigned before the null check. A failed derivation leaves g_btArrayMKey null, and every
        // later cipher test then returns 1 at its own guard. A vector mismatch still leaves the
        // derived key in place for them.
        g_btArrayMKey = pnicc.GenPBKDF2MasterKey(strPasswd, saltType);
         
        System.out.println("password : " + strPasswd  + " / " + saltType);
        
        if(g_btArrayMKey == null) {
            System.out.println("GenPBKDF2MasterKey return null");
            return 1;
        }
        
        String str_mkey = Hex.encode(g_btArrayMKey);
        System.out.println("PBKDF2Key(hex) : ");
        System.out.println(str_mkey);
        // Hex.encode output is compared as exact text, so the vector's letter case has to match
        // what Hex.encode produces.
        if(str_mkey.equals(str_mkeyvector) == true) {
            System.out.println("\nGenPBKDF2MasterKey is ..OK !!");
            return 0;
        }else{            
            System.out.println("\nGenPBKDF2MasterKey is ..FAILED !!");
            return 1;
        }      
    }    
    
    /**
     * Same flow for the older derivation with an int salt type, but the result stays in a local
     * variable, so g_btArrayMKey and the cipher tests are unaffected. Its vector is the same text
     * as the one in the no-argument overload, which fixes the inputs at "asdf1234" and 1.
     */
    public int TEST_GenPBKDF2MasterKey_OLD(String strPasswd, int saltType) {
        PniccJNI pnicc = new PniccJNI();
        
       String str_mkeyvector = "A46966090CA043A1C86DD3EFC9B21967CAB02E89A343CF38F2791CD55523555A67086E430B4F213D515731D8FA3AA058A5B70DA21F188F2FF1259037BECE5822BE0BF3DC";
        System.out.println("\n------------------------------------------");
        System.out.println("GenPBKDF2MasterKey(OLD-구버전호환) : 68byte Keygen" );
        System.out.println("------------------------------------------");
        
        byte[] btArrayMKey = pnicc.GenPBKDF2MasterKeyOld(strPasswd, saltType);
         
        System.out.println("password : " + strPasswd  + " / " + saltType);
        
        if(btArrayMKey == null) {
            System.out.println("GenPBKDF2MasterKeyOld return null");
            return 1;
        }
        
        String str_mkey = Hex.encode(btArrayMKey);
        System.out.println("PBKDF2Key(hex) : ");
        System.out.println(str_mkey);
        if(str_mkey.equals(str_mkeyvector) == true) {
            System.out.println("\nGenPBKDF2MasterKey(OLD) is ..OK !!");
            return 0;
        }else{            
            System.out.println("\nGenPBKDF2MasterKey(OLD) is ..FAILED !!");
            return 1;
        }      
    }  

    /**
     * Fixed-input variant of the older derivation, with password "asdf1234" and type 1 built in.
     * The hex text comes from asHex rather than Hex.encode, so it is compared in uppercase against
     * the same vector as the two-argument overload.
     */
    public int TEST_GenPBKDF2MasterKey_OLD(){
        PniccJNI pnicc = new PniccJNI();
        String strPasswd = "asdf1234";
        int nType = 1;
        String str_mkeyvector = "A46966090CA043A1C86DD3EFC9B21967CAB02E89A343CF38F2791CD55523555A67086E430B4F213D515731D8FA3AA058A5B70DA21F188F2FF1259037BECE5822BE0BF3DC";

        System.out.println("\n------------------------------------------");
        System.out.println("GenPBKDF2MasterKey(OLD-구버전호환) : 68byte 키 생성");
        System.out.println("------------------------------------------");
        byte[] btArrayMKey = pnicc.GenPBKDF2MasterKeyOld(strPasswd, nType);
        System.out.println("password : " + strPasswd + " / " + nType);
        if(btArrayMKey == null){
            System.out.println("GenPBKDF2MasterKeyOld return null");
            return 1;
        }
        String str_mkey = asHex(btArrayMKey);
        System.out.println("PBKDF2Key(hex) : ");
        System.out.println(str_mkey);

        if(str_mkey.equals(str_mkeyvector)){
            System.out.println("\nGenPBKDF2MasterKey(OLD) is ..OK !!");
        }else{
            System.out.println("\nGenPBKDF2MasterKey(OLD) is ..FAILED !!");
            return 1;
        }

        return 0;
    }
    /**
     *
     * @param strPasswd : 마스터키 생성 패스워드
     * @param hashType : HASH_TYPE_HAS160 = 0x01, HASH_TYPE_SHA1, HASH_TYPE_SHA224, HASH_TYPE_SHA256, HASH_TYPE_SHA384, HASH_TYPE_SHA512
     */
    public int TEST_GenPBKDF2MasterKeyEx( String strPasswd, byte saltType, byte hashType){
        // Derives a master key with a selectable hash but never compares it with a vector: any
        // non-null result prints OK and returns 0. This confirms only that the native call
        // succeeds for the given salt and hash type, and g_btArrayMKey is left untouched.
        PniccJNI pnicc = new PniccJNI();

        byte[] btRand = null;
        int rndLen = 20;
        String[] szHashName = {"HAS160", "SHA1", "SHA224", "SHA256", "SHA384", "SHA512"};

        System.out.println("\n------------------------------------------");
        // hashType is 1-based here, so 4 selects "SHA256" at index 3, the value main passes. A
        // value of 0 or above 6 throws before the derivation runs.
        System.out.println("GenPBKDF2MasterKeyEx(" + szHashName[hashType-1] + ") : 68byte 키 생성 ");
        System.out.println("------------------------------------------");
        // The password goes in as bytes in the platform default charset, unlike
        // TEST_GenPBKDF2MasterKey, which passes the String itself.
        byte[] btArrayMKey = pnicc.GenPBKDF2MasterKeyEx(strPasswd.getBytes(), saltType, hashType);
        System.out.println("password : " + strPasswd + " / " + saltType);
        if(btArrayMKey == null){
            System.out.println("GenPBKDF2MasterKeyEx return null");
            return 1;
        }
        String str_mkey = asHex(btArrayMKey);
        System.out.println("PBKDF2Key(hex) : ");
        System.out.println(str_mkey);

        System.out.println("\nGenPBKDF2MasterKeyEx is ..OK !!");

        return 0;
    }
  
    /**
     * Encrypts a fixed plaintext in CCM mode with key material sliced from g_btArrayMKey, then
     * decrypts the returned string with the same key, nonce, auth data, option and tag length. It
     * passes only when the round trip restores the plaintext exactly.
     */
    public int TEST_EncNDec_ccm(byte AlgType, byte option) {
        String strPlain = "PniccJNI 테스트 프로그램 평문입니다.";  
        // Tag length is handed unchanged to both the encrypt and the decrypt call, so editing it
        // here changes both sides together.
        int tagLen = 14;
        
        byte[] key = new byte[32];
        byte[] nonce = new byte[13];
        byte[] auth = new byte[16];
        
        String[] szAlgName = {"ARIA128", "ARIA192", "ARIA256", "SEED", "LEA128", "LEA192", "LEA256", "HIGHT"};     
        PniccJNI pnicc = new PniccJNI();
        
        System.out.println("\n-------------------------------------------------");
        System.out.println("Block Cipher Encypt/Decrypt (CCM) Test - " + szAlgName[AlgType -1]);
        System.out.println("-------------------------------------------------");            
        
        // Guards against running this before TEST_GenPBKDF2MasterKey, or after that test got null.
        // The test then fails right after the header without a specific message.
        if(g_btArrayMKey == null) return 1;
        // Slices are bytes 0..31 as key, 32..44 as the 13-byte nonce and 48..63 as auth data.
        // Bytes 45..47 are not used by this test.
        System.arraycopy(g_btArrayMKey, 0, key, 0, key.length);
        System.arraycopy(g_btArrayMKey, 32, nonce, 0, nonce.length);
        System.arraycopy(g_btArrayMKey, 48, auth, 0, auth.length);
        
        // The ciphertext comes back as a String, and an empty string is treated as failure just
        // like null.
        String strEncrypted = pnicc.BCipher_Encrypt_ccm(AlgType, option, strPlain.getBytes(), key, nonce, auth, tagLen);       
        if(strEncrypted == null || strEncrypted.equals("")) {
            System.out.println("BCipher_Encrypt return null or Empty");
            return 1;
        }
        
        System.out.println("encrypt text : \n" + strEncrypted);
        
        byte[] btArrayDecrypted = pnicc.BCipher_Decrypt_ccm(AlgType, option, strEncrypted, key, nonce, auth, tagLen);
        if(btArrayDecrypted == null) {
            System.out.println("BCipher_Decrypt return null");
            return 1;
        }
        // Both getBytes at encryption and this constructor use the platform default charset, so
        // equality holds when the decrypted bytes are identical to the encoded plaintext.
        String strDecrypted = new String(btArrayDecrypted);
        if(strPlain.equals(strDecrypted) == true) {
            System.out.println("\nBCipher_Encrypt/Decrypt (" + szAlgName[AlgType -1] + ")  is ..OK !!");
            return 0;
        }else{
            System.out.println("\nBCipher_Encrypt/Decrypt (" + szAlgName[AlgType -1] + ") is ..FAILED !!"); 
            return 1;
        }
    }  
    
    /**
     * Encrypt-then-decrypt round trip with a MAC computed under hashType, using three slices of
     * g_btArrayMKey. The same key, IV and MAC key go to both calls, so a slice changed on one side
     * only would make decryption fail.
     */
    public int TEST_EncNDec_Mac(byte AlgType, byte hashType) {
        String strPlain = "PniccJNI 테스트 프로그램 평문입니다.";  
        
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        byte[] mkey = new byte[20];
        
        String[] szAlgName = {"ARIA128", "ARIA192", "ARIA256", "SEED", "LEA128", "LEA192", "LEA256", "HIGHT"};
        String[] szHashName = {"HAS160", "SHA1", "SHA224", "SHA256", "SHA384", "SHA512"};
        
        PniccJNI pnicc = new PniccJNI();
        
        System.out.println("\n-------------------------------------------------");
        System.out.println("Block Cipher Encypt/Decrypt (mac) Test - " + szAlgName[AlgType -1] + ", " + szHashName[hashType -1] );
        System.out.println("-------------------------------------------------");
            
        if(g_btArrayMKey == null) return 1;
        System.arraycopy(g_btArrayMKey, 0, key, 0, key.length);
        System.arraycopy(g_btArrayMKey, 32, iv, 0, iv.length);
        // Bytes 0..31 are the key, 32..47 the IV and 48..67 the MAC key. This last slice is why
        // the master key must be at least 68 bytes long.
        System.arraycopy(g_btArrayMKey, 48, mkey, 0, mkey.length);
        String strEncrypted = pnicc.BCipher_Encrypt_mac(AlgType, hashType, strPlain.getBytes(), key, iv, mkey);
        if(strEncrypted == null || strEncrypted.equals("")) {
            System.out.println("BCipher_Encrypt return null or Empty");
            return 1;
        }
        
        System.out.println("encrypt text : \n" + strEncrypted);	
            
        byte[] btArrayDecrypted = pnicc.BCipher_Decrypt_mac(AlgType, hashType, strEncrypted, key, iv, mkey);
        if(btArrayDecrypted == null) {
            System.out.println("BCipher_Decrypt return null");
            return 1;
        }
        String strDecrypted = new String(btArrayDecrypted);
        if(strPlain.equals(strDecrypted) == true) {
            System.out.println("\nBCipher_Encrypt/Decrypt (" + szAlgName[AlgType -1] + ")  is ..OK !!");
            return 0;
        }
        else
            System.out.println("\nBCipher_Encrypt/Decrypt (" + szAlgName[AlgType -1] + ") is ..FAILED !!"); 
        return 1;
    } 
    
    
    /**
     * Plain round trip with key bytes 0..31 and IV bytes 32..47 of g_btArrayMKey and no MAC. main
     * runs it for algorithm types 1 to 7, which covers every entry of szAlgName except HIGHT.
     */
    public int TEST_EncNDec(byte AlgType) {
        String strPlain = "PniccJNI 테스트 프로그램 평문입니다.";  
        
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        
        String[] szAlgName = {"ARIA128", "ARIA192", "ARIA256", "SEED", "LEA128", "LEA192", "LEA256", "HIGHT"};     
        PniccJNI pnicc = new PniccJNI();
        
        System.out.println("\n-------------------------------------------------");
        System.out.println("Block Cipher Encypt/Decrypt Test - " + szAlgName[AlgType -1]);
        System.out.println("-------------------------------------------------");            
        
        if(g_btArrayMKey == null) return 1;
        System.arraycopy(g_btArrayMKey, 0, key, 0, key.length);
        System.arraycopy(g_btArrayMKey, 32, iv, 0, iv.length);
        
        // Returned as a String and handed back unchanged to BCipher_Decrypt, so whatever text form
        // the native side uses stays opaque to this test.
        String strEncrypted = pnicc.BCipher_Encrypt(AlgType, strPlain.getBytes(), key, iv);       
        if(strEncrypted == null || strEncrypted.equals("")) {
            System.out.println("BCipher_Encrypt return null or Empty");
            return 1;
        }
        
        System.out.println("encrypt text : \n" + strEncrypted);
        
        byte[] btArrayDecrypted = pnicc.BCipher_Decrypt(AlgType, strEncrypted, key, iv);
        if(btArrayDecrypted == null) {
            System.out.println("BCipher_Decrypt return null");
            return 1;
        }
        String strDecrypted = new String(btArrayDecrypted);
        if(strPlain.equals(strDecrypted) == true) {
            System.out.println("\nBCipher_Encrypt/Decrypt (" + szAlgName[AlgType -1] + ")  is ..OK !!");
            return 0;
        }else{
            System.out.println("\nBCipher_Encrypt/Decrypt (" + szAlgName[AlgType -1] + ") is ..FAILED !!"); 
            return 1;
        }
    } 

    /**
     * Runs PBKDF2 with a fixed salt and prints the inputs and the derived bytes. It passes on any
     * non-null result and checks no expected output, so correctness has to be judged from the
     * printed ko value.
     */
    public int TEST_PBKDF2_HMAC(byte hashType, String passwd, long iter, int koLen)
    {
    	PniccJNI pnicc = new PniccJNI();
    	 
        String[] szHashName = {"HAS160", "SHA1", "SHA224", "SHA256", "SHA384", "SHA512"};
    	
        System.out.println("\n------------------------------------------");
        System.out.println("PBKDF2-HMAC Test(" + szHashName[hashType -1] + ") " );
        System.out.println("------------------------------------------");
        
        // Fixed 16-byte salt decoded from the hex literal. With the same hash, password, iteration
        // count and koLen, the printed ko repeats from run to run.
        byte[] salt = Hex.decode("AC3029C8EFA145CDC2EF95F29BB1D4A3");
        if(salt == null) {
            System.out.println("Generate_HASHDRBG return null");
            return 1;
        }
          
        // main calls this with hash type 4 (SHA256), password "asdf12345", 1024 iterations and
        // koLen 80.
        byte[] ko = pnicc.PBKDF2_HMAC(hashType, passwd, salt, iter, koLen);
        if(ko == null) {
            System.out.println("PBKDF2_HMAC return null");
            return 1;
        }
            
        System.out.println("passwd : " + passwd);
        System.out.println("salt : " + Hex.encode(salt));
        System.out.println("iteration : " + iter);
        System.out.println("koLen : " + koLen);
        System.out.println("ko : " + Hex.encode(ko));
        
        return 0;
    	
    }
    
    /**
     * Runs KBKDF with a 32-byte input key drawn from the hash DRBG, so unlike the PBKDF2 test its
     * ko changes on every run. It passes whenever the native call returns non-null.
     */
    public int TEST_KBKDF_HMAC(byte hashType, byte[] label, byte[] context, int rlen, int koLen)
    {
    	PniccJNI pnicc = new PniccJNI();
    	 
        String[] szHashName = {"HAS160", "SHA1", "SHA224", "SHA256", "SHA384", "SHA512"};
    	
        System.out.println("\n------------------------------------------");
        System.out.println("KBKDF-HMAC Test(" + szHashName[hashType -1] + ") " );
        System.out.println("------------------------------------------");
        
        PRNG prng = new PRNG();
        byte[] ki = prng.Generate_HASHDRBG(32);
        if(ki == null) {
            System.out.println("Generate_HASHDRBG return null");
            return 1;
        }
          
        // label, context, rlen and koLen come straight from the caller. main passes the bytes of
        // two short strings, rlen 32 and koLen 80, and label and context are printed back as hex.
        byte[] ko = pnicc.KBKDF_HMAC(hashType, ki, label, context, rlen, koLen);
        if(ko == null) {
            System.out.println("KBKDF_HMAC return null");
            return 1;
        }
            
        System.out.println("ki : " + Hex.encode(ki));
        System.out.println("label : " + Hex.encode(label));
        System.out.println("context : " + Hex.encode(context));
        System.out.println("rLen : " + rlen);
        System.out.println("koLen : " + koLen);
        System.out.println("ko : " + Hex.encode(ko));
        
        return 0;
    	
    }
     
    /**
     * Round trip through the byte-array cipher interface with an explicit operation mode and
     * padding, reusing key bytes 0..31 and IV bytes 32..47 of g_btArrayMKey. The ciphertext stays
     * binary and is printed through Hex.encode.
     */
    public int TEST_EncNDec_raw(byte AlgType, byte opMode, byte padding) {
		String strPlain = "PniccJNI 테스트 프로그램 평문입니다.";
		byte[] key = new byte[32];
		byte[] iv = new byte[16];

		String[] szAlgName = { "ARIA128", "ARIA192", "ARIA256", "SEED",
				"LEA128", "LEA192", "LEA256", "HIGHT" };
		// opMode is 1-based over these four names, while padding indexes szPadding from 0. So
		// main's (4, 2, 2) reads as SEED-CBC-X923 and (3, 3, 0) as ARIA256-CTR-NONE.
		String[] szOpMode = { "ECB", "CBC", "CTR", "CCM" };
		String[] szPadding = { "NONE", "PKCS7", "X923" };

		PniccJNI pnicc = new PniccJNI();

		System.out.println("\n-------------------------------------------------");
		System.out.println("Block Cipher Encypt/Decrypt Test - "
				+ szAlgName[AlgType - 1] + "-" + szOpMode[opMode - 1] + "-"
				+ szPadding[padding]);
		System.out.println("-------------------------------------------------");

		if(g_btArrayMKey == null) return 1;
		System.arraycopy(g_btArrayMKey, 0, key, 0, key.length);
		System.arraycopy(g_btArrayMKey, 32, iv, 0, iv.length);

		byte[] encrypted = pnicc.BCipher_Encrypt_raw(AlgType, opMode, padding,
				strPlain.getBytes(), key, iv);
		// A zero-length ciphertext counts as failure, the byte-array counterpart of the
		// empty-string check in the String-based tests.
		if (encrypted == null || encrypted.length <= 0) {
			System.out.println("BCipher_Encrypt return null or Empty");
			return 1;
		}

		System.out.println("encrypt text : \n" + Hex.encode(encrypted));

		byte[] btArrayDecrypted = pnicc.BCipher_Decrypt_raw(AlgType, opMode,
				padding, encrypted, key, iv);
		if (btArrayDecrypted == null) {
			System.out.println("BCipher_Decrypt return null");
			return 1;
		}
		String strDecrypted = new String(btArrayDecrypted);
		if (strPlain.equals(strDecrypted) == true) {
			System.out.println("\nBCipher_Encrypt/Decrypt ("
					+ szAlgName[AlgType - 1] + ")  is ..OK !!");
			return 0;
		} else
			System.out.println("\nBCipher_Encrypt/Decrypt ("
					+ szAlgName[AlgType - 1] + ") is ..FAILED !!");
		return 1;
	}

    /**
     * Same round trip as TEST_EncNDec, but through the Encrypt2/Decrypt2 pair. Key and IV come
     * from the same offsets, so both variants run with identical inputs and differ only in the
     * native entry points.
     */
    public int TEST_EncNDec2(byte AlgType) {
        String strPlain = "PniccJNI 테스트 프로그램 평문입니다.";  
        
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        
        String[] szAlgName = {"ARIA128", "ARIA192", "ARIA256", "SEED", "LEA128", "LEA192", "LEA256", "HIGHT"};
        
        PniccJNI pnicc = new PniccJNI();
        
        System.out.println("\n-------------------------------------------------");
        System.out.println("Block Cipher Encypt2/Decrypt2 Test - " + szAlgName[AlgType -1]);
        System.out.println("-------------------------------------------------");		    
			
        if(g_btArrayMKey == null) return 1;
        System.arraycopy(g_btArrayMKey, 0, key, 0, key.length);
        System.arraycopy(g_btArrayMKey, 32, iv, 0, iv.length);
        String strEncrypted = pnicc.BCipher_Encrypt2(AlgType, strPlain.getBytes(), key, iv);
        if(strEncrypted == null || strEncrypted.equals("")) {
            System.out.println("BCipher_Encrypt2 return null or Empty");
            return 1;
        }
	        
        System.out.println("encrypt text : \n" + strEncrypted);
			
        byte[] btArrayDecrypted = pnicc.BCipher_Decrypt2(AlgType, strEncrypted, key, iv);
        if(btArrayDecrypted == null) {
            System.out.println("BCipher_Decrypt2 return null");
            return 1;
        }
        String strDecrypted = new String(btArrayDecrypted);
        if(strPlain.equals(strDecrypted) == true)
        {
            System.out.println("\nBCipher_Encrypt2/Decrypt2 (" + szAlgName[AlgType -1] + ")  is ..OK !!");
            return 0;
        }
        else{
            System.out.println("\nBCipher_Encrypt2/Decrypt2 (" + szAlgName[AlgType -1] + ") is ..FAILED !!"); 
            return 1;
        }
    }  
	    
    /**
     * MAC variant of the Encrypt2/Decrypt2 round trip, with the same key, IV and MAC-key slices as
     * TEST_EncNDec_Mac (0..31, 32..47, 48..67). main runs it only for ARIA256 with SHA256, that is
     * types 3 and 4.
     */
    public int TEST_EncNDec2_Mac(byte AlgType, byte hashType) {
        String strPlain = "PniccJNI 테스트 프로그램 평문입니다.";  
	        
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        byte[] mkey = new byte[20];
	        
        String[] szAlgName = {"ARIA128", "ARIA192", "ARIA256", "SEED", "LEA128", "LEA192", "LEA256", "HIGHT"};
        String[] szHashName = {"HAS160", "SHA1", "SHA224", "SHA256", "SHA384", "SHA512"};
	        
        PniccJNI pnicc = new PniccJNI();
	        
        System.out.println("\n-------------------------------------------------");
        System.out.println("Block Cipher Encypt2/Decrypt2 (mac) Test - " + szAlgName[AlgType -1] + ", " + szHashName[hashType -1] );
        System.out.println("-------------------------------------------------");
			
        if(g_btArrayMKey == null) return 1;
        System.arraycopy(g_btArrayMKey, 0, key, 0, key.length);
        System.arraycopy(g_btArrayMKey, 32, iv, 0, iv.length);
        System.arraycopy(g_btArrayMKey, 48, mkey, 0, mkey.length);
        String strEncrypted = pnicc.BCipher_Encrypt2_mac(AlgType, hashType, strPlain.getBytes(), key, iv, mkey);
        if(strEncrypted == null || strEncrypted.equals(""))
        {
            System.out.println("BCipher_Encrypt2 return null or Empty");
            return 1;
        }
	        
        System.out.println("encrypt text : \n" + strEncrypted);		
	            
        byte[] btArrayDecrypted = pnicc.BCipher_Decrypt2_mac(AlgType, hashType, strEncrypted, key, iv, mkey);
        if(btArrayDecrypted == null) {
            System.out.println("BCipher_Decrypt2 return null");
            return 1;
        }
        String strDecrypted = new String(btArrayDecrypted);
        if(strPlain.equals(strDecrypted) == true) {
            System.out.println("\nBCipher_Encrypt2/Decrypt2 (" + szAlgName[AlgType -1] + ")  is ..OK !!");
            return 0;
        }
        else{
            System.out.println("\nBCipher_Encrypt2/Decrypt2 (" + szAlgName[AlgType -1] + ") is ..FAILED !!"); 
            return 1;
        }
    } 
    
    /**
     * Hashes a fixed 62-character ASCII string and compares the hex of the digest against
     * szvector. The vector entries line up index for index with szAlgName, and hashType 1..16
     * selects both.
     */
    public int TEST_HASH(byte hashType) {
        String strPlain = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";  
        
        // 문자열이 다를경우 일치하지 않음 문자열 변경시 vector도 변경해야 함
        String[] szvector = {
            "CB5D7EFBCA2F02E0FB7167CABB123AF5795764E5",
            "761C457BF73B14D27E9E9265C46F4B4DDA11F940",
            "BFF72B4FCB7D75E5632900AC5F90D219E05E97A7BDE72E740DB393D9",
            "DB4BFCBD4DA0CD85A60C3C37D3FBD8805C77F15FC6B1FDFE614EE0A7C8FDB4C0",
            "1761336E3F7CBFE51DEB137F026F89E01A448E3B1FAFA64039C1464EE8732F11A5341A6F41E0C202294736ED64DB1A84",
            "1E07BE23C26A86EA37EA810C8EC7809352515A970E9253C26F536CFC7A9996C45C8370583E0A78FA4A90041D71A4CEAB7423F19C71B9D5A3E01249F0BEBD5894",
            "A67C289B8250A6F437A20137985D605589A8C163D45261B15419556E",
            "A79D6A9DA47F04A3B9A9323EC9991F2105D4C78A7BC7BEEB103855A7A11DFB9F",
            "D5B972302F5080D0830E0DE7B6B2CF383665A008F4C4F386A61112652C742D20CB45AA51BD4F542FC733E2719E999291",
            "D1DB17B4745B255E5EB159F66593CC9C143850979FC7A3951796ABA80165AAB536B46174CE19E3F707F0E5C6487F5F03084BC0EC9461691EF20113E42AD28163",
            "25167D2904386632C417C951F50EE2D270CFC56B4157EE84545406D7",
            "453AF0509701275A03EDCC0673E41EA076895D1DDA9E32C6506FCEE4FBFCF5EC",
            "52F55BB610AB59B88DA0D86C6D740055F7774FCC4C45B5A40F2BD2E0",
            "4655EA512594E5AD3E1988D4953579A6E595C0F53DF915ED57D944EDF3D93441",
            "46395F8AAFE34345183DB08B6F7716C3E1B73041D2EC17143B972E1E2755C620A8FE4CDB76432A0DCC23599C8F6E931D",
            "78F8735CF515DA5DBDA306FED585B6442E2C56BB3827B0AAACF1EB0CE9EB4E2B7DC227687F342C57662767DC6315B3303C4EDEF90E12E07E39B965C760BE71ED"
         };
        
        String[] szAlgName = {"HAS160", "SHA1", "SHA224", "SHA256", "SHA384", "SHA512", "SHA3-224", "SHA3-256", "SHA3-384", "SHA3-512", "LSH256-224", "LSH256-256", "LSH512-224", "LSH512-256", "LSH512-384", "LSH512-512"};     
        PniccJNI pnicc = new PniccJNI();
        
        System.out.println("\n----------------------------------------------");
        System.out.println("HASH(" + szAlgName[hashType -1] + ") : Message Digest 생성");
        System.out.println("----------------------------------------------");

        System.out.println("plain text : " + strPlain);
        
        // The input is all ASCII, so getBytes yields the same bytes under any ASCII-compatible
        // default charset and the stored vectors stay valid.
        byte[] btArrayMD = pnicc.GenHASH(hashType, strPlain.getBytes());
        if(btArrayMD == null) {
            System.out.println("GenHASH(" + szAlgName[hashType -1] + ") return null");
            return 1;
        }
        
        String strmd = Hex.encode(btArrayMD);
        System.out.println(" hash" + "(hex) : " + strmd);	
        
        // szvector is indexed with the same hashType - 1 as the name table, so a vector inserted
        // out of position would make that algorithm and the ones after it report FAILED.
        if(strmd.equals(szvector[hashType - 1]) == true)
        {
            System.out.println("\nGenHASH (" + szAlgName[hashType -1] + ")  is ..OK !!");
            return 0;
        }else{
            System.out.println("\nGenHASH (" + szAlgName[hashType -1] + ")  is ..FAILED !!");
            return 1;
        }
    }    
    
    /**
     * Builds deterministic 64-byte data and a keylen-byte key, computes an HMAC natively, and
     * passes only if VerifyHMAC accepts that same value. No fixed vector is checked, so this
     * confirms that generation and verification agree.
     */
    public int TEST_HMAC(byte hType, int keylen) {
        
        String[] szAlgName = {"HAS160", "SHA1", "SHA224", "SHA256", "SHA384", "SHA512"};
                
        byte[] data = new byte[64];
        byte[] key = new byte[keylen];
        PniccJNI pnicc = new PniccJNI();
        
        // Key bytes count up from 0xAA and wrap past 0xFF: i = 0 gives 0xAA, i = 85 gives 0xFF and
        // i = 86 gives 0x00. The byte counter covers keylen values up to 127, and main passes 20.
        for(byte i=0; i< keylen; i++)
            key[i] = (byte) (0xAA + i);
        
        // Data bytes count up from 0xDD and wrap the same way: i = 34 gives 0xFF, i = 35 gives
        // 0x00, and the last byte at i = 63 is 0x1C.
        for(byte i=0; i< 64; i++)
            data[i] = (byte) (0xDD + i);
        
        System.out.println("\n----------------------------------------------");
        System.out.println("HMAC(" + szAlgName[hType-1] + ") TEST");
        System.out.println("----------------------------------------------");
        
        byte[] btArrayMD = pnicc.GenHMAC(hType, data, key);
        // An empty MAC is treated like null, so the verify step runs only on a non-empty value.
        if(btArrayMD != null && btArrayMD.length != 0 ) {
            System.out.println("hmac value(" + btArrayMD.length +"byte) : " + Hex.encode(btArrayMD));	
            // Verification is fed exactly the data, key and MAC just produced, so a false result
            // points at disagreement between GenHMAC and VerifyHMAC rather than at the inputs.
            boolean bVerify = pnicc.VerifyHMAC(hType, data, key, btArrayMD);
            if(bVerify == false)
            {
                System.out.println("\nVerifyHMAC(" + szAlgName[hType-1] + ") .... Failed..!!");
                return 1;
            }
            else
            {
                System.out.println("\nVerifyHMAC(" + szAlgName[hType-1] + ") .... OK..!!");
                return 0;
            }
        }
        else {
            System.out.println("GenHMAC(" + szAlgName[hType-1] + ") return null");
            return 1;
        }
        
    }
    
    /**
     * Same check through GenHMAC2/VerifyHMAC2, with key and data built the same way. main pairs
     * each hash with a key as long as its digest: 28 bytes for SHA224, 32 for SHA256, 48 for
     * SHA384 and 64 for SHA512.
     */
    public int TEST_HMAC2(byte hType, int keylen) {
        
        String[] szAlgName = {"HAS160", "SHA1", "SHA224", "SHA256", "SHA384", "SHA512"};
                
        byte[] data = new byte[64];
        byte[] key = new byte[keylen];
        PniccJNI pnicc = new PniccJNI();
        
        for(byte i=0; i< keylen; i++)
            key[i] = (byte) (0xAA + i);
        
        for(byte i=0; i< 64; i++)
            data[i] = (byte) (0xDD + i);
        
        System.out.println("\n----------------------------------------------");
        System.out.println("HMAC2(" + szAlgName[hType-1] + ") TEST");
        System.out.println("----------------------------------------------");
        
        byte[] btArrayMD = pnicc.GenHMAC2(hType, data, key);
        if(btArrayMD != null && btArrayMD.length != 0 ) {
            System.out.println("hmac value(" + btArrayMD.length +"byte) : " + Hex.encode(btArrayMD));	
            boolean bVerify = pnicc.VerifyHMAC2(hType, data, key, btArrayMD);
            if(bVerify == false)
            {
                System.out.println("\nVerifyHMAC2(" + szAlgName[hType-1] + ") .... Failed..!!");
                return 1;
            }
            else
            {
                System.out.println("\nVerifyHMAC(" + szAlgName[hType-1] + ") .... OK..!!");
                return 0;
            }
        }
        else {
            System.out.println("GenHMAC2(" + szAlgName[hType-1] + ") return null");
            return 1;
        }
        
    }
    
    
    /**
     * CMAC counterpart, where hType indexes block-cipher names rather than hashes. main passes a
     * keylen matching each name's key size: 16, 24 and 32 bytes for ARIA128/192/256, 16 for SEED
     * and LEA128, 24 for LEA192 and 32 for LEA256.
     */
    public int TEST_CMAC(byte hType, int keylen) {
        
        String[] szAlgName = {"ARIA128", "ARIA192", "ARIA256", "SEED", "LEA128", "LEA192", "LEA256", "HIGHT"};
                
        byte[] data = new byte[64];
        byte[] key = new byte[keylen];
        PniccJNI pnicc = new PniccJNI();
        
        for(byte i=0; i< keylen; i++)
            key[i] = (byte) (0xAA + i);
        
        for(byte i=0; i< 64; i++)
            data[i] = (byte) (0xDD + i);
        
        System.out.println("\n----------------------------------------------");
        System.out.println("CMAC(" + szAlgName[hType-1] + ") TEST");
        System.out.println("----------------------------------------------");
        
        // Data and key follow the same byte patterns as in the HMAC tests, so the printed CMAC
        // repeats for a given cipher and key length.
        byte[] btArrayMac = pnicc.GenCMAC(hType, data, key);
        if(btArrayMac != null && btArrayMac.length != 0 ) {
            System.out.println("cmac value(" + btArrayMac.length +"byte) : " + Hex.encode(btArrayMac));
            boolean bVerify = pnicc.VerifyCMAC(hType, data, key, btArrayMac);
            if(bVerify == false)
            {
                System.out.println("\nVerifyCMAC(" + szAlgName[hType-1] + ") .... Failed..!!");
                return 1;
            }
            else
            {
                System.out.println("\nVerifyCMAC(" + szAlgName[hType-1] + ") .... OK..!!");
                return 0;
            }
        }
        else {
            System.out.println("GenCMAC(" + szAlgName[hType-1] + ") return null");
            return 1;
        }
        
    }
    
    
    /**
     * nType indexes szAlgName from 0, and only 2 (HASH_DRBG) actually generates bytes. Types 0 and
     * 1 report unsupported and return 1, and any other value throws at the header print.
     */
    public int TEST_PRNG(int nType, int nLen) {
        
        String[] szAlgName = {"DSAPRNGSHA1", "KCDSAPRNGSHA1", "HASH_DRBG"};
                
        System.out.println("\n----------------------------------------------");
        System.out.println("PRNG(" + szAlgName[nType] + ") TEST");
        System.out.println("----------------------------------------------");
        
        PRNG prng = new PRNG();
        byte[] btRand = null;
        
        if(nType == 0)
        {
            System.out.println("PRNG(" + szAlgName[nType] + ") is not Support ");
            return 1;
        }
        else if(nType == 1)
        {
            System.out.println("PRNG(" + szAlgName[nType] + ") is not Support ");
            return 1;
        }
        else if(nType == 2)
        {
            btRand = prng.Generate_HASHDRBG(nLen);
        }
        
        // Passes only if the generator returned exactly nLen bytes. A shorter or longer array is
        // reported with the same return-null message as a missing one.
        if(btRand != null && btRand.length == nLen) {
            System.out.println("PRNG value("+ btRand.length +"byte) : " +  Hex.encode(btRand));
            return 0;
        }
        else {
            System.out.println("PRNG(" + szAlgName[nType] + ") return null");
            return 1;
        }
        
    }

    /**
     * Gets a key pair from ECC, checks the private key length and that the public key is
     * non-empty, and confirms the pair with CheckKeyPair. It then stores the pair in this curve's
     * instance fields, so later ECDSA and ECDH tests on this instance use it instead of the preset
     * pair.
     */
    public int TEST_ECC_GenKeyPair(int ecType) {
    	
    	String[] szAlgName = {"P-224", "P-256"};
        
    	System.out.println("\n----------------------------------------------");
    	System.out.println("ECC Keypair Generate(" + szAlgName[ecType -1] + ") TEST");
    	System.out.println("----------------------------------------------");
        
    	ECC ecc = new ECC(ecType, true);
            
    	String strPrikey = ecc.get_Prikey();
    	String strPubkey = ecc.get_Pubkey();
    	
    	// 56 and 64 characters are the lengths of the preset P-224 and P-256 private key strings.
    	// The check accepts either length for both curves, and the printed "byte" count is the
    	// string length.
    	if(strPrikey == null || (strPrikey.length() != 56 && strPrikey.length() != 64)) {
    		System.out.println("ECC PrivateKey Error ..!! ");
    		return 1;
    	}
    	System.out.println("ECC PrivateKey : " + strPrikey.length() + " byte " );
    	System.out.println("ECC PrivateKey : " + strPrikey );
    	
    	if(strPubkey == null || strPubkey.length() <= 0) {    		
    		System.out.println("ECC PublicKey Error ..!!");
    		return 1;
    	}
    	System.out.println("ECC PublicKey : " + strPubkey.length() + " byte " );
    	System.out.println("ECC PublicKey : " + strPubkey );
    	
    	
        if(ecc.CheckKeyPair(strPrikey, strPubkey) == false)
        {
        	System.out.println("ECC CheckKeyPair Error ..!!");
        	return 1;
        }
        System.out.println("ECC CheckKeyPair Success ..!!");
    	
        
    	// The fields are replaced only after every check passes. An early return leaves the
    	// previous pair, preset or generated, in use.
    	if(ecType == 1)
    	{
    		ecPrikey_p224 = strPrikey;
    		ecPubkey_p224 = strPubkey;
    	}
    	else if(ecType == 2)
    	{
    		ecPrikey_p256 = strPrikey;
    		ecPubkey_p256 = strPubkey;
    	}
    	
    	return 0;
    }

    /**
     * Signs 86 random bytes from the hash DRBG with the curve's stored private key and verifies
     * with the stored public key. Since the message changes every run, this tests only that
     * signing and verification agree, not a fixed signature.
     */
    public int TEST_ECDSA(int ecType) {
    	
    	String[] szAlgName = {"P-224", "P-256"};
    	
        int mLen = 86;
        PRNG prng = new PRNG();
        // The message is drawn before the header is printed, so it is generated even when ecType
        // later fails the name lookup.
        byte[] message = prng.Generate_HASHDRBG(mLen);
        
        System.out.println("\n----------------------------------------------");
        System.out.println("ECDSA(" + szAlgName[ecType -1] + ") TEST");
        System.out.println("----------------------------------------------");
    	
        String strPrikey = null;
        String strPubkey = null;
        ECC ecc = new ECC(ecType);
        
        // The pair is whatever the fields hold at call time: the preset strings, or those stored
        // by a successful TEST_ECC_GenKeyPair for the same ecType.
        if(ecType == 1)
        {
        	strPrikey = ecPrikey_p224;
        	strPubkey = ecPubkey_p224;
        }
        else if(ecType == 2)
        {
        	strPrikey = ecPrikey_p256;
        	strPubkey = ecPubkey_p256;
        }
        
        String sign = ecc.ECDSA_Sign(message, strPrikey);
       if(sign == null || sign.length() <= 0){            
            System.out.println("ECDSA Sign Error ..!!");
            return 1;
        }
        System.out.println("ECDSA Sign(" + sign.length() + "byte) : " + sign);
        
        boolean bRet = ecc.ECDSA_Verify(message, strPubkey, sign);
        if(bRet == false) {            
            System.out.println("ECDSA Verify Error ..!!");
            return 1;
        }        
        System.out.println("ECDSA(" + szAlgName[ecType -1] + ") .. OK..!!");
        return 0;
    }
    
    /**
     * Key agreement between party A, holding the stored pair for the curve, and party B, whose
     * pair comes from ECC built with the true flag as in TEST_ECC_GenKeyPair. Both directions of
     * the calculation must yield identical bytes.
     */
    public int TEST_ECDH(int ecType) {
    	
    	String[] szAlgName = {"P-224", "P-256"};
    	    	
        System.out.println("\n----------------------------------------------");
        System.out.println("ECDH(" + szAlgName[ecType -1] + ") TEST");
        System.out.println("----------------------------------------------");
    	
        String strPrikey = null;
        String strPubkey = null;
        ECC eccA = new ECC(ecType);
        
        if(ecType == 1)
        {
        	strPrikey = ecPrikey_p224;
        	strPubkey = ecPubkey_p224;
        }
        else if(ecType == 2)
        {
        	strPrikey = ecPrikey_p256;
        	strPubkey = ecPubkey_p256;
        }
        
        ECC eccB = new ECC(ecType, true);
        String strPrikey_B = eccB.get_Prikey();
        String strPubkey_B = eccB.get_Pubkey();
        
        
        // A's side uses A's private key with B's public key. B's keys are printed on failure
        // because they are not kept anywhere else.
        byte[] KABa = eccA.ECDH_CalculateKey(strPrikey, strPubkey_B);
        if(KABa == null || KABa.length <= 0){            
            System.out.println("ECDH A'KAB shared key Error ..!!");
            System.out.println("ECDH B'Prikey : " + strPrikey_B);
            System.out.println("ECDH B'Pubkey : " + strPubkey_B);
            return 1;
        }
        System.out.println("ECDH A'KAB shared key (" + KABa.length + "byte) : " + Hex.encode(KABa));
        
        // B's side also runs through eccA, with B's private key and A's public key passed as
        // arguments.
        byte[] KABb = eccA.ECDH_CalculateKey(strPrikey_B, strPubkey);
        if(KABb == null || KABb.length <= 0) {            
            System.out.println("ECDH B'KAB shared key Error ..!!");
            return 1;
        }
        
        // Arrays.equals compares length and content, so shared secrets of different lengths fail
        // as well.
        if(Arrays.equals(KABa, KABb) == false)
        {
        	System.out.println("ECDH A'KAB and B'KAB is different ..!!");
        	System.out.println("ECDH B'KAB shared key (" + KABb.length + "byte) : " + Hex.encode(KABb));
        	return 1;
        }
        
        System.out.println("ECDH(" + szAlgName[ecType -1] + ") .. OK..!!");
        return 0;
    }
    
    /**
     * Gets a key pair from RSA for modSize, checks that both strings are non-empty and that
     * CheckKeyPair accepts them, then stores a 2048 pair for the OAEP and SSA tests. A 1024 pair
     * is rejected after the checks and not stored, and any other size returns 0 without storing.
     */
    public int TEST_RSA_GenKeyPair(int modSize) {
        System.out.println("\n----------------------------------------------");
        System.out.println("RSA Keypair Generate(" + modSize + ") TEST");
        System.out.println("----------------------------------------------");
        
        RSA rsa = new RSA(modSize);
            
        String strPrikey = rsa.get_Prikey();
        String strPubkey = rsa.get_Pubkey();
        
        if(strPrikey == null || strPrikey.length() <= 0) {
            System.out.println("RSA PrivateKey Error ..!!");
            return 1;
        }
        System.out.println("RSA PrivateKey : " + strPrikey.length() + " byte " );
        System.out.println("RSA PrivateKey : " + strPrikey );
        
        if(strPubkey == null || strPubkey.length() <= 0) {            
            System.out.println("RSA PublicKey Error ..!!");
            return 1;
        }
        System.out.println("RSA PublicKey : " + strPubkey.length() + " byte " );
        System.out.println("RSA Pubkey : " + strPubkey );
        
        
        if(rsa.CheckKeyPair(strPrikey, strPubkey) == false)
        {
            System.out.println("RSA CheckKeyPair Error ..!!");
            return 1;
    	}
        
        System.out.println("RSA CheckKeyPair Success ..!!");
        
        // The 1024 case is rejected only after generation and the pair check have already run.
        if(modSize == 1024)
        {
            System.out.println("RSA modeSize 1024 is not supported !!");
            return 1;
            
        }
        else if(modSize == 2048)
        {
            rsaPriKey2048 = strPrikey;
            rsaPubKey2048 = strPubkey;
        }
        
        return 0;
    }

    /**
     * Encrypts a fixed 86-byte pattern with OAEP under the current 2048 public key and decrypts it
     * with the matching private key. It passes only if the length and every byte match, and
     * modSize 1024 is rejected before any RSA call.
     */
    public int TEST_RSAES_OAEP(int modSize)
    {        
        int mLen = 86;
        byte[] message = new byte[mLen];
        for (int i = 0; i < mLen; i++) {
            // Message bytes run 0x1E, 0x1F and so on up to 0x73 at i = 85, so the input is the
            // same on every run.
            message[i] = (byte) (0x1e + (byte)i);
        }
        
        System.out.println("\n----------------------------------------------");
        System.out.println("RSAES_OAEP(" + modSize + ") TEST");
        System.out.println("----------------------------------------------");
        
        String strPrikey = null;
        String strPubkey = null;
        
        RSA rsa = new RSA();

        if(modSize == 1024 )
        {
            System.out.println("RSA modeSize 1024 is not supported !!");
            return 1;
        }
        else if(modSize == 2048)
        {
            strPrikey = rsaPriKey2048;
            strPubkey = rsaPubKey2048;
        }
        
        System.out.println("PlainTest(" + message.length + "byte) : " + Hex.encode(message));

        byte[] encrypt = rsa.OAEP_Encrypt(message, strPubkey);
        if(encrypt == null || encrypt.length <= 0) {            
            System.out.println("RSA OAEP_Encrypt Error ..!!");
            return 1;
        }
        
        System.out.println("Encrypted(" + encrypt.length + "byte) : " +  Hex.encode(encrypt));
        
        byte[] decrypt = rsa.OAEP_Decrypt(encrypt, strPrikey);
        if(decrypt == null || decrypt.length <= 0) {           
            System.out.println("RSA OAEP_Decrypt Error ..!!");
            return 1;
        }
        
        System.out.println("Decrypted(" + decrypt.length + "byte) : " +  Hex.encode(decrypt)); 
        
        // Starts true and is cleared by any differing byte or by a length difference. The loop
        // checks all bytes instead of stopping at the first difference.
        boolean isSame = true;
        if(message.length == decrypt.length) {
            for (int i = 0; i < message.length; i++) {
                if (message[i] != decrypt[i])
                    isSame = false;
            }
        }
        else
            isSame = false;
        
        if (isSame == false) {
            System.out.println("RSAES_OAEP Error ..!!");
            return 1;
        }
        
        System.out.println("RSAES_OAEP(" + modSize + ") .. OK..!!");
        return 0;
    }  

    /**
     * Signs the same fixed 86-byte pattern with the current 2048 private key and verifies it with
     * the public key. As with OAEP, modSize 1024 returns 1 before any RSA call, and the keys come
     * from the preset fields or from TEST_RSA_GenKeyPair(2048).
     */
    public int TEST_RSA_SSA(int modSize) {   
        int mLen = 86;
        byte[] message = new byte[mLen];
        for (int i = 0; i < mLen; i++) {
            message[i] = (byte) (0x1e + (byte)i);
        }
        
        System.out.println("\n----------------------------------------------");
        System.out.println("RSA_SSA_PSS(" + modSize + ") TEST");
        System.out.println("----------------------------------------------");
        
        String strPrikey = null;
        String strPubkey = null;
    
        RSA rsa = new RSA();
        if(modSize == 1024 )
        {
            System.out.println("RSA modeSize 1024 is not supported !!");
            return 1;
        }
        else if(modSize == 2048)
        {
            strPrikey = rsaPriKey2048;
            strPubkey = rsaPubKey2048;
        }
        
        String sign = rsa.SSA_Sign(message, strPrikey);
        if(sign == null || sign.length() <= 0){            
            System.out.println("RSA SSA Sign Error ..!!");
            return 1;
        }
        // The printed count is the length of the signature String returned by SSA_Sign.
        System.out.println("RSA SSA Sign(" + sign.length() + "byte) : " + sign);
        
        boolean bRet = rsa.SSA_Verify(message, strPubkey, sign);
        if(bRet == false) {
            System.out.println("RSA_SSA Verify Error ..!!");
            return 1;
        }        
        System.out.println("RSA_SSA(" + modSize + ") .. OK..!!");
        return 0;
    }
    

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Prints version strings, initializes the native API, and only when that returns 1 runs
        // the whole suite in dependency order. The 0/1 results are summed into nResult, which ends
        // as the number of failed tests, and FinalizeAPI runs only on this path.
        PniccJNI pnicc = new PniccJNI();
        int nRet = 0;
        int nResult = 0;
        
        // Version strings are queried before InitializeAPI runs.
        String strVer = pnicc.GetVersion();
        String strCMVPVer = pnicc.GetCMVPVersion();
        System.out.println("=================================================================");
        System.out.println("\tPniccJNI Version " + strVer);
        System.out.println("\t" + strCMVPVer );
        System.out.println("=================================================================");
        
        nRet = pnicc.InitializeAPI();

        if(nRet == 1) { // success 
        	System.out.println("PniccJNI InitializeAPI SUCCESS\n");
        	
        	// A single instance runs every test, which lets the key pairs stored by the generation
        	// tests reach the OAEP, SSA, ECDSA and ECDH tests below.
        	PniccJNITest test = new PniccJNITest();
        	// Must run before any cipher test because it fills g_btArrayMKey. If it leaves null
        	// there, every cipher test below adds 1 to nResult.
        	nResult += test.TEST_GenPBKDF2MasterKey("asdf1234", (byte)1);
        	nResult += test.TEST_GenPBKDF2MasterKeyEx("asdf1234",(byte)0,(byte)4);
        	
        	nResult += test.TEST_PBKDF2_HMAC((byte)4, "asdf12345", 1024, 80);
        	
        	nResult += test.TEST_KBKDF_HMAC((byte)4, "Pass-Ni Crypto V2.0".getBytes(), "KBKDF-HMAC".getBytes(), 32, 80);
        	
        	// All the block-cipher tests slice the key material derived above, so they share its
        	// password and salt type.
        	nResult += test.TEST_EncNDec((byte)1);
        	nResult += test.TEST_EncNDec((byte)2);
        	nResult += test.TEST_EncNDec((byte)3);
        	nResult += test.TEST_EncNDec((byte)4);
        	nResult += test.TEST_EncNDec((byte)5);
        	nResult += test.TEST_EncNDec((byte)6);
        	nResult += test.TEST_EncNDec((byte)7);
        	nResult += test.TEST_EncNDec2((byte)1);
        	nResult += test.TEST_EncNDec2((byte)2);
        	nResult += test.TEST_EncNDec2((byte)3);
        	nResult += test.TEST_EncNDec2((byte)4);
        	nResult += test.TEST_EncNDec2_Mac((byte)3, (byte)4);
        	
        	nResult += test.TEST_EncNDec_ccm((byte)3, (byte)0);
        	nResult += test.TEST_EncNDec_ccm((byte)7, (byte)1);        	
        	
        	// Triples are (algorithm, mode, padding): SEED-CBC-X923, ARIA128-CBC-PKCS7,
        	// ARIA192-CBC-X923, ARIA256-CTR-NONE, LEA128-CBC-PKCS7, LEA192-CBC-X923 and
        	// LEA256-CTR-NONE.
        	nResult += test.TEST_EncNDec_raw((byte)4, (byte)2, (byte)2);
       	    nResult += test.TEST_EncNDec_raw((byte)1, (byte)2, (byte)1);
       	    nResult += test.TEST_EncNDec_raw((byte)2, (byte)2, (byte)2);
       	    nResult += test.TEST_EncNDec_raw((byte)3, (byte)3, (byte)0);
       	    nResult += test.TEST_EncNDec_raw((byte)5, (byte)2, (byte)1);
       	    nResult += test.TEST_EncNDec_raw((byte)6, (byte)2, (byte)2);
       	    nResult += test.TEST_EncNDec_raw((byte)7, (byte)3, (byte)0);
        	
        	// Hash types 3, 4, 5, 6, 8 and 12 map to SHA224, SHA256, SHA384, SHA512, SHA3-256 and
        	// LSH256-256 in TEST_HASH's table.
        	nResult += test.TEST_HASH((byte)3);
        	nResult += test.TEST_HASH((byte)4);
        	nResult += test.TEST_HASH((byte)5);
        	nResult += test.TEST_HASH((byte)6);
        	nResult += test.TEST_HASH((byte)8);
        	nResult += test.TEST_HASH((byte)12);
        	
        	
        	nResult += test.TEST_HMAC((byte)3,20);
        	nResult += test.TEST_HMAC((byte)4,20);
        	nResult += test.TEST_HMAC((byte)5,20);
        	nResult += test.TEST_HMAC((byte)6,20);
        	nResult += test.TEST_HMAC2((byte)3,28);
        	nResult += test.TEST_HMAC2((byte)4,32);
        	nResult += test.TEST_HMAC2((byte)5,48);
        	nResult += test.TEST_HMAC2((byte)6,64);
        	
        	nResult += test.TEST_CMAC((byte)1,16);
        	nResult += test.TEST_CMAC((byte)2,24);
        	nResult += test.TEST_CMAC((byte)3,32);
        	nResult += test.TEST_CMAC((byte)4,16);
        	nResult += test.TEST_CMAC((byte)5,16);
        	nResult += test.TEST_CMAC((byte)6,24);
        	nResult += test.TEST_CMAC((byte)7,32);
        	
        	nResult += test.TEST_PRNG(2, 40);//HASH_DRBG
        	
        	// Key generation has to precede OAEP and SSA so they use the newly stored 2048 pair.
        	// If it fails, those tests fall back to whatever rsaPriKey2048 and rsaPubKey2048
        	// already held.
        	nResult += test.TEST_RSA_GenKeyPair(2048);
        	nResult += test.TEST_RSAES_OAEP(2048);
        	nResult += test.TEST_RSA_SSA(2048);
        	
        	// Likewise, the EC pairs generated here replace the preset strings for the ECDSA and
        	// ECDH tests that follow.
        	nResult += test.TEST_ECC_GenKeyPair(1);
        	nResult += test.TEST_ECC_GenKeyPair(2);
        	
        	nResult += test.TEST_ECDSA(1);
        	nResult += test.TEST_ECDSA(2);
        	
        	nResult += test.TEST_ECDH(1);
        	nResult += test.TEST_ECDH(2);
        	
          	System.out.println("\n===============================================================");
          	System.out.println("\tPniccJNI TEST END");
          	// Each test adds 0 or 1, so a nonzero total is the count of failed tests, not an error
          	// code.
          	if(nResult == 0)
        		System.out.println("\tAll TEST Success");
        	else
        		System.out.println("\t" + nResult + "'s TEST Error ");
          	System.out.println("===============================================================");
          	
        	pnicc.FinalizeAPI();
        	return;
        }
        
        // Reached only when InitializeAPI returned something other than 1. No tests run, and
        // FinalizeAPI is not called.
        System.out.println("PniccJNI InitializeAPI Failed - " + nRet);
    }
    
           
    
    /**
     * Runs the native power-up self test and then the algorithm verification, stopping at the
     * first one that does not return 1. Returns 0 only if both succeed.
     */
    public int SelfTest(){
        PniccJNI pnicc = new PniccJNI();
        int nRet;
        
        System.out.println("---------------------------------------------------------------");
        System.out.println("SELF Test");
        System.out.println("---------------------------------------------------------------");
        
        nRet = pnicc.SELFTEST_DoPowerUpSelfTest();
        if(nRet != 1){
            System.out.println("SELFTEST_DoPowerUpSelfTest FAILED");
            return 1;
        }
        System.out.println("SELFTEST_DoPowerUpSelfTest SUCCESS");
        nRet = pnicc.SELFTEST_VerifyAlogorithm();
        if(nRet != 1){
            System.out.println("SELFTEST_VerifyAlogorithm FAILED");
            return 1;
        }
        System.out.println("SELFTEST_VerifyAlogorithm SUCCESS");
        
        return 0;
    }
}
