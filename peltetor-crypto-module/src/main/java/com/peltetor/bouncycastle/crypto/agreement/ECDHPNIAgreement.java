package com.peltetor.bouncycastle.crypto.agreement;

import java.math.BigInteger;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.Arrays;

/**
 * ECDH with the cofactor folded in: the shared point is (h*d mod n)*Q. Both affine coordinates are
 * returned, not just X.
 */
public class ECDHPNIAgreement {
    ECPrivateKeyParameters key;

    /**
     * initialise the ECDHC agreement engine.
     *
     * @param param the key parameters required for the agreement.
     */
    public void init(CipherParameters param) {
        key = (ECPrivateKeyParameters) param;
    }


    /**
     * given a public key from a party C, calculate the shared agreement.
     *
     * @param pubKey the public key of C.
     * @return the agreed value of B and C's keys.
     */
    public byte[] calculateAgreement2(CipherParameters pubKey) {
        ECPublicKeyParameters pub = (ECPublicKeyParameters) pubKey;

        ECDomainParameters parameters = pub.getParameters();
        // Both keys must share one curve. equals compares the whole domain, so a point from
        // another curve is refused before any arithmetic.
        if (!parameters.equals(key.getParameters())) {
            throw new IllegalStateException("ECDHC public key has wrong domain parameters");
        }

        // One scalar multiplication covers cofactor and key. With h = 1 this is plain ECDH. The
        // mod n keeps the scalar below the group order.
        BigInteger hd = parameters.getH().multiply(key.getD()).mod(parameters.getN());
        ECPoint P = pub.getQ().multiply(hd).normalize();

        // A public point whose order divides h*d lands on infinity, and that has no coordinates to
        // encode.
        if (P.isInfinity()) {
            throw new IllegalStateException("Infinity is not a valid agreement value for ECDHC");
        }

        byte[] pX = P.getAffineXCoord().getEncoded();
        byte[] pY = P.getAffineYCoord().getEncoded();


        // each coordinate at the field's byte length
        return Arrays.concatenate(pX, pY);
    }
}
