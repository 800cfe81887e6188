/*
 * Hashes a byte array with the platform MD5 digest and renders the 16-byte result as hex through
 * SecurityUtil.toHex.
 */
package com.velvino.gts.app;

import com.velvino.gts.util.SecurityUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5 {

	/**
	 * 返回 32 位小写十六进制的 MD5 摘要；平台没有 MD5 时返回 null
	 */
	public static String encode(byte[] input) {
		try {
			// A new digest object per call, so concurrent callers share no digest state.
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			return SecurityUtil.toHex(md5.digest(input));
		} catch (NoSuchAlgorithmException e) {
			AppUtil.printException(e);
			return null;
		}
	}
}
