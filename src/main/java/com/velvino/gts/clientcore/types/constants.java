package com.velvino.gts.clientcore.types;

public class constants {
	/** the length of the user name. */
	public static final int GP_USERNAME_LEN = 21;

	/**
	 * A Java int is 4 bytes, which matches this value.
	 */
	public static final int SIZEOF_INT = 4;

	public static final long USER_INFO = 0x10006;
}
