/*
 * Holds the single integer resource id for the xml resource app_tracker.
 */
package com.velvino.gts;

public final class R$xml
{
  public static final int app_tracker = 2131034112;
}
