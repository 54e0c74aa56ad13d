/*
 * Hashes a string's UTF-8 bytes with SHA-1 or MD5 through one digest method and returns lowercase
 * hex; md5 and toMD5 give the same value.
 */
package com.obvizo.v2.core.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hex digests of strings (SHA-1, MD5).
 */
public class CryptoHelper {

	public static String toSHA1(String text) {
		return digest("SHA-1", text);
	}

	public static String md5(String text) {
		return digest("MD5", text);
	}

	public static String toMD5(String text) {
		return digest("MD5", text);
	}

	private static String digest(String algorithm, String text) {
		try {
			// String.valueOf turns null into the text "null", which is then hashed.
			byte[] hash = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// Masking widens to 0–255 and %02x pads, so 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			GBLog.e("CryptoHelper", e.getMessage(), e);
			// Any failure is logged and returns "".
			return "";
		}
	}
}
