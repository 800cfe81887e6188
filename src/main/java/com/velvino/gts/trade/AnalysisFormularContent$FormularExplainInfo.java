/*
 * Holds one formula explanation; AnalysisFormularContent.load fills its four strings in field
 * order.
 */
package com.velvino.gts.trade;

public class AnalysisFormularContent$FormularExplainInfo {
    public String explainName;
    public String explainText;
    public String explainDetail;
    public String explainExample;
}
