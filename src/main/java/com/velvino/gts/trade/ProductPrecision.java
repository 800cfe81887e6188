/*
 * Formats numbers with a fixed number of decimals and an optional width through a printf pattern
 * built by configure. Instances live in two places. The first is the public precisions list,
 * filled by loadDefaults and searched by id or code. The second is a private cache keyed by
 * decimals, which formatValue fills on first use.
 */
package com.velvino.gts.trade;

import android.util.SparseArray;

import com.velvino.gts.util.DoubleConverter;

import java.util.ArrayList;

public class ProductPrecision {
    /**
     * Keyed by decimal count; only formatValue touches it, under the class lock.
     */
    private static SparseArray precisionCache = new SparseArray();
    /**
     * Searched linearly by findById and findByCode, where the first match wins and null entries
     * are skipped.
     */
    public static ArrayList precisions = new ArrayList();

    public int defaultDigits = 6;

    public int width;
    public int decimals;
    public String code;
    public int id;
    public String formatPattern;
    public double tickSize;

    /**
     * Leaves width, decimals and tickSize at 0; format appends the missing "f", giving "%1$.2f".
     */
    public ProductPrecision() {
        formatPattern = "%1$.2";
    }

    public ProductPrecision(int width, int decimals) {
        configure(width, decimals);
    }

    public  int getDecimals() {
        return decimals;
    }

    /**
     * Formats the absolute value and puts "-" before the whole pattern for negatives, so with
     * width 8 and 2 decimals, -1.5 gives "-" then "    1.50". When DoubleConverter.isZero reports
     * true, 0.0 is formatted and no sign is added. Output follows the default locale.
     */
    public String format(double value) {
        String formatString;

        if (formatPattern.endsWith("f")) {
            formatString = formatPattern;
        } else {
            formatString = formatPattern + "f";
        }
        if (DoubleConverter.isZero(value)) {
            return String.format(formatString, 0.0);
        } else {
            double dblVal = Math.abs(value);
            if (value < 0.0) {
                formatString = "-" + formatString;
            }
            return String.format(formatString, dblVal);
        }
    }

    /**
     * Sets width, decimals, tickSize and formatPattern together; with 2 decimals, tickSize is
     * 10^-4 = 0.0001.
     */
    public void configure(int width, int decimals) {
        this.width = width;
        this.decimals = decimals;
        if (decimals < 0) {
            tickSize = 0.0;
        } else {
            // e.g. decimals = 1, the tickSize = 0.001
            tickSize = Math.pow(10.0, -(decimals + 2));
        }

        // A width of 0 omits the width, so 3 decimals gives "%1$.3f"; width 8 and 3 decimals gives
        // "%1$8.3f".
        if (width == 0) {
            formatPattern = "%1$." + String.valueOf(this.decimals) + "f";
        } else {
            formatPattern = "%1$" + String.valueOf(this.width) + "." + String.valueOf(this.decimals) + "f";
        }
    }

    public static ProductPrecision findById(int id) {
        if (precisions.size() > 0) {
            for (int i = 0; i < precisions.size(); ++i) {
                if (precisions.get(i) == null) {
                    continue;
                }
                if (id == ((ProductPrecision)precisions.get(i)).id) {
                    return (ProductPrecision)precisions.get(i);
                }
            }
        }
        return null;
    }

    public static ProductPrecision findByCode(String precisionCode) {
        if (precisions.size() > 0) {
            if (precisionCode != null) {
                for (int i = 0; i < precisions.size(); ++i) {
                    if (precisions.get(i) == null) {
                        continue;
                    }
                    if (precisionCode.equals(((ProductPrecision)precisions.get(i)).code)) {
                        return (ProductPrecision)precisions.get(i);
                    }
                }
            }
        }
        return null;
    }
    /**
     * Synchronized because the cache is shared static state. The first call for a decimal count
     * creates and caches a width-0 instance, so formatValue(3, 1.23456) builds "%1$.3f" and
     * returns "1.235".
     */
    public static synchronized String formatValue(int precision, double value) {
        ProductPrecision pcsn;

        pcsn = (ProductPrecision) ProductPrecision.precisionCache.get(precision);
        if (pcsn == null) {
            pcsn = new ProductPrecision(0, precision);
            ProductPrecision.precisionCache.append(precision, pcsn);
        }
        return pcsn.format(value);
    }

    /**
     * Appends four entries with ids 0 to 3; each call appends again, and the finders then return
     * the earliest copy.
     */
    public static void loadDefaults() {
        ProductPrecision  precision;
        precision = new ProductPrecision(0, 2);
        precision.code = "022";
        precision.id = 0;
        precisions.add(precision);

        precision = new ProductPrecision(0, 3);
        precision.code = "023";
        precision.id = 1;
        precisions.add(precision);

        precision = new ProductPrecision(0, 2);
        precision.code = "050";
        precision.id = 2;
        precisions.add(precision);

        precision = new ProductPrecision(0, 2);
        precision.code = "00E";
        precision.id = 3;
        precisions.add(precision);
    }
};
