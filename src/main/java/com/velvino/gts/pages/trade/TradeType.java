/*
 * Declares an empty class with no fields or methods.
 */
package com.velvino.gts.pages.trade;

public class TradeType
{
}
