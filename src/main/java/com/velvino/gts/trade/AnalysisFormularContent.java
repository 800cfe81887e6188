/*
 * Holds the description of one analysis formula as read from an Archive by load. The buffer must
 * be laid out in exactly this order: twelve metadata strings, explanation entries, parameter
 * ranges, default value sets, parameter labels, parameter step and digits, line colors, then
 * lines. Each block starts with its own int count. The constructor allocates every slot once, and
 * load overwrites fields in place, so values from an earlier load stay wherever a shorter stream
 * writes nothing.
 */
package com.velvino.gts.trade;

import com.velvino.gts.util.Archive;
import com.velvino.gts.util.PoolObjectList;

public class AnalysisFormularContent {
    public String  formulaName;
    public String  formulaCategory;
    public String  formulaAuthor;
    public String  formulaVersion;
    public String  formulaComment;
    public String  formulaSource;
    public String  formulaUsage;
    public String  formulaNotes;
    public String  formulaCode;
    public String  formulaTitle;
    public String  formulaAlias;
    public String  formulaSummary;

    public int     defaultValueCount;
    public int     explainInfoMax;
    /**
     * Three fixed slots; load fills at most this many, whatever count the stream gives.
     */
    public AnalysisFormularContent$FormularExplainInfo  explainInfos[];
    public int     paramCount;
    public int     paramExtraCount;
    public AnalysisFormularContent$FormularParam        params[];
    public PoolObjectList       defaultValuePool;

    public AnalysisFormularContent$FormularLines        lines;
    public AnalysisFormularContent$FormularLineColors   lineColors;

    public AnalysisFormularContent() {
        explainInfoMax  = 3;
        explainInfos    = new AnalysisFormularContent$FormularExplainInfo[explainInfoMax];
        for (int i = 0; i < explainInfoMax; ++i) {
            explainInfos[i] = new AnalysisFormularContent$FormularExplainInfo();
        }
        paramCount      = 0;
        paramExtraCount = 0;
        // Eight parameter slots, the cap used by all three parameter blocks in load.
        params          = new AnalysisFormularContent$FormularParam[8];
        for (int i = 0; i < 8; ++i) {
            params[i] = new AnalysisFormularContent$FormularParam();
        }
        // Pool of KLineDefaultValue objects, one taken per default value set during load.
        defaultValuePool = new PoolObjectList(AnalysisFormularContent$KLineDefaultValue.class, 10, 20);
        defaultValuePool.recycleAll();

        lines           = new AnalysisFormularContent$FormularLines();
        lineColors      = new AnalysisFormularContent$FormularLineColors();
    }

    public void load(Archive archive) {
        int     count;
        // Shadows the paramCount field: the first parameter block's count lives only here, and the
        // field is set later from the label block's count.
        int     paramCount;

        formulaName     = archive.readString();
        formulaCategory = archive.readString();
        formulaAuthor   = archive.readString();
        formulaVersion  = archive.readString();
        formulaComment  = archive.readString();
        formulaSource   = archive.readString();
        formulaUsage    = archive.readString();
        formulaNotes    = archive.readString();
        formulaCode     = archive.readString();
        formulaTitle    = archive.readString();
        formulaAlias    = archive.readString();
        formulaSummary  = archive.readString();

        count = archive.readInt();
        // Each entry is four strings read in field order; the counts must stay within 3
        // explanations and 8 parameters for the later blocks to line up.
        for (int i = 0; i < count && i < explainInfos.length; ++i) {
            explainInfos[i].explainName     = archive.readString();
            explainInfos[i].explainText     = archive.readString();
            explainInfos[i].explainDetail   = archive.readString();
            explainInfos[i].explainExample  = archive.readString();
        }

        paramCount = archive.readInt();
        // readFloat results widen into the double fields; step, digits and label come from later
        // blocks.
        for (int i = 0; i < paramCount && i < 8; ++i) {
            params[i].paramUpper    = archive.readFloat();
            params[i].paramLower    = archive.readFloat();
            params[i].paramValue    = archive.readFloat();
            params[i].paramLow      = archive.readFloat();
            params[i].paramHigh     = archive.readFloat();
        }
        defaultValueCount = archive.readInt();
        // Objects are handed out by nextObject between createIterator and resetIterator.
        defaultValuePool.createIterator();
        for (int i = 0; i < defaultValueCount; ++i) {
            int valueCount = archive.readInt();
            int extraCount = 0;
            // Sets longer than 16 are clipped: for a stored count of 20, 16 floats go into values
            // and the other 4 are read and dropped, keeping the stream aligned for the next set.
            if (valueCount > 16) {
                extraCount = valueCount - 16;
                valueCount = 16;
            }
            // The result is used without a null check; only the first valueCount slots are
            // written, so higher slots keep older contents.
            AnalysisFormularContent$KLineDefaultValue value = (AnalysisFormularContent$KLineDefaultValue) defaultValuePool.nextObject(true);
            for (int j = 0; j < valueCount; ++j) {
                value.values[j] = archive.readFloat();
            }
            for (int j = 0; j < extraCount; ++j) {
                archive.readFloat();
            }
        }
        defaultValuePool.resetIterator();

        // The label block's count becomes the public paramCount.
        this.paramCount = archive.readInt();
        for (int i = 0; i < this.paramCount && i < 8; ++i) {
            params[i].paramLabel    = archive.readString();
        }
        paramExtraCount = archive.readInt();
        // Per parameter, a float step is followed by an int digit count.
        for (int i = 0; i < paramExtraCount && i < 8; ++i) {
            params[i].paramStep     = archive.readFloat();
            params[i].paramDigits   = archive.readInt();
        }
        // Colors are read before lines, matching the stream order.
        lineColors.load(archive);
        lines.load(archive);
    }
}
