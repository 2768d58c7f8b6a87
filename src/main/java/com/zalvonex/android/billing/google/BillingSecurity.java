package com.zalvonex.android.billing.google;

import com.zalvonex.android.core.Base64;
import com.zalvonex.android.core.Base64DecoderException;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Strings;
import com.zalvonex.files.Log;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

class BillingSecurity {
    private static final String KEY_FACTORY_ALGORITHM = "RSA";

    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    private BillingSecurity() {

    }

    /**
     * Verifies that the data was signed with the given signature. The data is in JSON format.
     * The signature will be in Base64 and will be decoded.
     *
     * @param base64PublicKey the Base64-encoded public key to use for verifying.
     * @param signedData signed data in JSON format.
     * @param signature signature of the JSON.
     *
     * @return whether a correct signature is present.
     */
    static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        Check.notEmpty(base64PublicKey);
        Check.notEmpty(signature);

        if (signedData == null)
            return false;

        boolean verified = false;
        if (! Strings.isEmpty(signature)) {
            PublicKey key = generatePublicKey(base64PublicKey);
            verified = verify(key, signedData, signature);
            if (! verified)
                return false;
        }

        return true;
    }

    /**
     * Generates a PublicKey instance from the given string containing the Base64-encoded public
     * key.
     * Throws IllegalArgumentException if encodedPublicKey is invalid.
     */
    private static PublicKey generatePublicKey(String encodedPublicKey) {
        Check.notEmpty(encodedPublicKey);

        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // This should exist in any Android implementation
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.error("Invalid key specification", e);
            throw new IllegalArgumentException(e);
        } catch (Base64DecoderException e) {
            Log.error("Base64 decoding failed", e);
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed signature on the data.
     * False is returned if the data does not match or the signature is malformed or otherwise
     * unable to be verified.
     */
    private static boolean verify(PublicKey publicKey, String signedData, String signature) {
        Check.notNull(publicKey);
        Check.notEmpty(signedData);
        Check.notEmpty(signature);

        Signature sig;
        try {
            sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes());
            if (! sig.verify(Base64.decode(signature))) {
                Log.error("Signature verification failed");
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            Log.error("NoSuchAlgorithmException", e);
        } catch (InvalidKeyException e) {
            Log.error("Invalid key specification", e);
        } catch (SignatureException e) {
            Log.error("Signature exception");
        } catch (Base64DecoderException e) {
            Log.error("Base64 decoding failed", e);
        }

        return false;
    }
}
