/*
 * Returns the MD5 digest of a string as lowercase hexadecimal, or null for null input.
 */
package app.feature;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher {
    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            // Hashes all of the default-charset bytes.
            digest.update(s.getBytes());
            // Signum 1 keeps the number positive, and toString(16) drops leading zeros, so a
            // digest whose first byte is 0x0F gives 31 characters instead of 32.
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (NoSuchAlgorithmException ex) {
            // A missing MD5 algorithm becomes an unchecked exception that carries the stack trace
            // text.
            throw new RuntimeException(Log.getStackTraceString(ex));
        }
    }
}
