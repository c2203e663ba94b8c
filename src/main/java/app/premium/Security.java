/*
 * Verifies a purchase signature in one static call: the Base64 key is decoded into an RSA public
 * key, the signed text is fed in as UTF-8 bytes, and the decoded signature is checked against it.
 */
package app.premium;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature: SHA1withRSA over the purchase json, with the app's Base64 X.509
 * RSA public key. A malformed key or signature throws.
 */
class Security {

    static boolean verify(String base64PublicKey, String signedData, String signature) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(key);
        // The bytes must match the signed json exactly; any change in characters or encoding makes
        // verify return false.
        verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
    }
}
