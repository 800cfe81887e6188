/*
 * Reads one formula category: a name string, an int count, then that many formula name strings
 * into a freshly sized array.
 */
package com.velvino.gts.trade;

import com.velvino.gts.util.Archive;

public class AnalysisIndicatorMgr$FormularKindIndex {
    public String   kindName;
    public String[] kindFormulas;

    public void load(Archive archive) {
        int     formulaCount;

        kindName        = archive.readString();
        formulaCount    = archive.readInt();
        // A count of zero gives an empty array; a negative count throws
        // NegativeArraySizeException.
        kindFormulas    = new String[formulaCount];
        for (int i = 0; i < formulaCount; ++i) {
            kindFormulas[i] = archive.readString();
        }
    }
}
