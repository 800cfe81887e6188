/*
 * Declares an empty class with no fields or methods.
 */
package com.velvino.gts.util;

public class StateListSelector {

}
