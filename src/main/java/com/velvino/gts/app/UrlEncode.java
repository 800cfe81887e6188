/*
 * Declares an empty public class with no fields or methods.
 */
package com.velvino.gts.app;

public class UrlEncode {
}
