/*
 * Computes an MD5 digest of a string and renders it as lowercase hexadecimal, returning null if
 * MD5 is unavailable.
 */
package com.velvino.gts.util;

import com.velvino.gts.app.AppUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil {
	public static String  md5(String text) {
		String result=null;
		try {
			MessageDigest md5=MessageDigest.getInstance("MD5"); 
			// getBytes uses the platform default charset, so non-ASCII text can hash differently
			// where that charset differs.
			md5.update(text.getBytes());
			result= toHex(md5.digest());
		} catch (NoSuchAlgorithmException e) {
			AppUtil.printException(e);
		}
		return result;
	}

	
	public static String toHex(byte[] buf) {
		String hex = "";
		for (int i = 0; i < buf.length; ++i) {
			// Masking maps the signed byte to 0 to 255, and single digits get a leading zero. Byte
			// -1 gives "ff" and byte 10 gives "0a", so a 16-byte digest gives 32 characters.
			final String byteHex = Integer.toHexString(0xFF & buf[i]);
			if (byteHex.length() == 1) {
				hex = hex + "0" + byteHex;
			} else {
				hex = hex + byteHex;
			}
		}
		return hex.toLowerCase();
	}
}
