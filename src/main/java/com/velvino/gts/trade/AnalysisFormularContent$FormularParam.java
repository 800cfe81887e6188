/*
 * Holds one formula parameter; AnalysisFormularContent.load fills range, value and bounds first,
 * then the label, then step and digits.
 */
package com.velvino.gts.trade;

public class AnalysisFormularContent$FormularParam {
    public double paramUpper;
    public double paramLower;
    public double paramValue;
    public double paramStep;
    public int    paramDigits;
    public double paramLow;
    public double paramHigh;
    public String paramLabel;
}
