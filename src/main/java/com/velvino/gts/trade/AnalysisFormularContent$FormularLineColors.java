/*
 * Keeps a map from int line key to int color and moves it through an Archive in one layout: an int
 * count followed by that many key and value int pairs. load passes the archive's wide-strings flag
 * to transfer as the direction. A true flag writes the map out, and a false flag clears the map
 * and refills it from the archive.
 */
package com.velvino.gts.trade;

import com.velvino.gts.app.AppUtil;
import com.velvino.gts.util.Archive;

import java.nio.BufferUnderflowException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnalysisFormularContent$FormularLineColors {
    /**
     * Raw map of autoboxed Integer keys and values; a key repeated in the stream keeps the last
     * color read.
     */
    private Map colorMap;

    public AnalysisFormularContent$FormularLineColors() {
        colorMap = new HashMap();
        colorMap.clear();
    }

    public void load(Archive archive) {
        boolean isWideStrings;

        isWideStrings = archive.getWideStrings();
        transfer(archive, isWideStrings);
    }

    public void transfer(Archive archive, boolean isWideStrings) {
        int count;
        try {
            if (isWideStrings) {
                count = colorMap.size();
                archive.writeInt(count);
                for (Iterator iterator = colorMap.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    archive.writeInt(((Integer)entry.getKey()).intValue());
                    archive.writeInt(((Integer)entry.getValue()).intValue());
                }
            } else {
                // Cleared before reading so colors from an earlier load do not survive.
                colorMap.clear();
                count = archive.readInt();
                for (int i = 0; i < count; ++i) {
                    int lineColorKey    = archive.readInt();
                    int lineColorValue  = archive.readInt();
                    colorMap.put(lineColorKey, lineColorValue);
                }
            }
        } catch (BufferUnderflowException e) {
            // An underflow while reading is printed and swallowed, leaving the pairs already put
            // in the map.
            AppUtil.printException(e);
        }
    }
}
