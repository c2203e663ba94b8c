/*
 * Builds ids as a type prefix followed by the MD5 hex digest of the current time in milliseconds
 * from Helpers.currentDate. Two calls with the same prefix in the same millisecond give the same
 * id.
 */
package app.util;

import android.util.Log;

import app.calendar.settings.Helpers;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class IdGenerator {

	private static String appendTimestampHash(String prefix) {
		long dateTime = Helpers.currentDate().getTime();
		String hash = md5(Long.toString(dateTime));
		return prefix + hash;
	}

	public static String generateRdeId() {
		return appendTimestampHash("RDE");
	}

	public static String generateRweId() {
		return appendTimestampHash("RWE");
	}

	public static String generateSeId() {
		return appendTimestampHash("SE");
	}

	private static String md5(final String s) {
		final String MD5 = "MD5";
		if (s == null) {
			return null;
		}
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest.getInstance(MD5);
			// The input is decimal digits only, so its byte count equals s.length().
			digest.update(s.getBytes(), 0, s.length());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			BigInteger bi = new BigInteger(1, messageDigest);
			// BigInteger drops leading zeros, so the hex part can be shorter than 32 characters.
			return bi.toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(Log.getStackTraceString(e));
		}
	}
}
