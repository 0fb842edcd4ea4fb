/*
 * Encrypts and decrypts strings and byte arrays with AES in CBC mode with PKCS5 padding, keyed by
 * the UTF-8 bytes of a key string and using the fixed IV Constants2.AES_IV. The string methods go
 * through crypt, which takes plaintext as platform-default bytes or Base64-decodes ciphertext,
 * hands the bytes to cryptBytes, then Base64-encodes or string-decodes the result. Failures are
 * swallowed: string calls give an empty string and byte calls an empty array, the same results as
 * for empty input.
 */
package com.tencent.map.tools.internal;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES独立加解密工具类
 */
public final class AesUtil {
	/**
	 * One shared zero-length array, returned both for empty input and on any failure.
	 */
	private static final byte[] EMPTY_BYTES = new byte[0];

	/**
	 * string加密、解密<br>
	 *
	 * @param src
	 *            待加密或待解密的字符串
	 * @param key
	 *            加密或解密的密钥
	 * @param mode
	 *            待确定是加密还是解密
	 * @return 加密或解密后的字符串
	 */
	private static String crypt( String src, String key, int mode ) {
		if (mode != Cipher.ENCRYPT_MODE && mode != Cipher.DECRYPT_MODE) {
			throw new IllegalArgumentException("wrong mode.");
		}

		String dst = "";
		// Null and empty input return the empty string before any cipher work.
		if (src == null || src.length() == 0) {
			return dst;
		}
		try {
			byte[] srcBytes = null;
			if (mode == Cipher.ENCRYPT_MODE) {
				srcBytes = src.getBytes();
			} else if (mode == Cipher.DECRYPT_MODE) {
				// Ciphertext is expected as NO_WRAP Base64, the form encrypt produces, so
				// encrypt's output feeds decrypt directly.
				srcBytes = Base64.decode(src.getBytes(), Base64.NO_WRAP);
			}
			if (srcBytes == null || srcBytes.length == 0) {
				return dst;
			}
			byte[] dstBytes = cryptBytes(srcBytes, key, mode);
			if (mode == Cipher.ENCRYPT_MODE) {
				dst = Base64.encodeToString(dstBytes, Base64.NO_WRAP);
			} else if (mode == Cipher.DECRYPT_MODE) {
				dst = new String(dstBytes);
			}
		} catch (Throwable ex) {}
		// Any exception, such as bad Base64 or a rejected key, lands here with dst still empty.
		return dst;
	}

	private static byte[] cryptBytes( byte[] srcBytes, String key, int mode ) {
		if (mode != Cipher.ENCRYPT_MODE && mode != Cipher.DECRYPT_MODE) {
			throw new IllegalArgumentException("wrong mode.");
		}
		if (srcBytes == null || srcBytes.length == 0) {
			return EMPTY_BYTES;
		}
		byte[] dstBytes = EMPTY_BYTES;
		try {
			// The key's UTF-8 bytes are the raw AES key, so they must be 16, 24 or 32 bytes long;
			// any other length makes init throw, and the empty array is returned.
			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
			// PKCS5 padding always rounds up to the next 16-byte block, so 20 plaintext bytes
			// encrypt to 32, and 16 bytes also become 32.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, skeySpec, new IvParameterSpec(Constants2.AES_IV));
			if (cipher == null) {
				return dstBytes;
			}
			// On decrypt, a wrong key or damaged data fails the padding check, throws, and leaves
			// dstBytes empty.
			dstBytes = cipher.doFinal(srcBytes);
		} catch (Throwable ex) {}
		return dstBytes;
	}

	/**
	 * string加密
	 *
	 * @param encryptStr
	 *            待加密的字符串
	 * @param key
	 *            加密的密钥
	 * @return 加密后的字符串
	 */
	public static String encrypt( String encryptStr, String key ) {
		return crypt(encryptStr, key, Cipher.ENCRYPT_MODE);
	}

	/**
	 * string解密
	 *
	 * @param encryptStr
	 *            待解密的字符串
	 * @param key
	 *            加密的密钥
	 * @return 解密后的字符串
	 */
	public static String decrypt( String encryptStr, String key ) {
		// Expects the Base64 string produced by encrypt with the same key.
		return crypt(encryptStr, key, Cipher.DECRYPT_MODE);
	}

	/**
	 * AES加密
	 *
	 * @param srcBytes
	 *            待加密的字节数组
	 * @param key
	 *            加密的密钥
	 * @return 加密后的字节数组
	 */
	public static byte[] encryptBytes( byte[] srcBytes, String key ) {
		return cryptBytes(srcBytes, key, Cipher.ENCRYPT_MODE);
	}

	/**
	 * AES解密
	 *
	 * @param srcBytes
	 *            待解密的字节数组
	 * @param key
	 *            加密的密钥
	 * @return 解密后的字节数组
	 */
	public static byte[] decryptBytes( byte[] srcBytes, String key ) {
		return cryptBytes(srcBytes, key, Cipher.DECRYPT_MODE);
	}
}
