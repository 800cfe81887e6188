/*
 * Reads a formula's line definitions from an Archive: a line count with up to 16 start, end and
 * value triples, then a label count with that many label strings.
 */
package com.velvino.gts.trade;

import com.velvino.gts.util.Archive;

import java.util.LinkedList;
import java.util.List;

public class AnalysisFormularContent$FormularLines {
    public int         lineCount;
    public int[]       lineStarts;
    public int[]       lineEnds;
    public int[]       lineValues;
    public List        lineLabels;

    public AnalysisFormularContent$FormularLines() {
        lineCount   = 0;
        lineStarts  = new int[16];
        lineEnds    = new int[16];
        lineValues  = new int[16];
        lineLabels  = new LinkedList();
        lineLabels.clear();
    }

    public void load(Archive archive) {
        lineCount = archive.readInt();
        // Only 16 slots exist, so for a stored count of 20 this reads 16 triples while lineCount
        // keeps 20; users of the arrays must cap at 16.
        for (int i = 0; i < lineCount && i < 16; ++i) {
            lineStarts[i]   = archive.readInt();
            lineEnds[i]     = archive.readInt();
            lineValues[i]   = archive.readInt();
        }
        int labelCount = archive.readInt();
        // Cleared so labels from an earlier load are replaced rather than appended to.
        lineLabels.clear();
        for (int i = 0; i < labelCount; ++i) {
            String line = archive.readString();
            lineLabels.add(line);
        }
    }
}
