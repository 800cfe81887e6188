/*
 * Lists the chart periods, each with a zero-based index, a unit type, a unit count and an int
 * code, and works out its length in milliseconds in the constructor. periodCodes and
 * allPeriodicities list the same periods in index order, so a position in one matches a position
 * in the other. fromCode maps a code back to its constant, and indexOfCode maps a constant to its
 * position in periodCodes.
 */
package com.velvino.gts.trade;

public enum Periodicity {
    /**
     * Arguments are index, unit type, unit count and code.
     */
    M01(0, 1, 1,  35),
    M05(1, 1, 5,   1),
    M15(2, 1, 15,  2),
    M30(3, 1, 30,  3),
    H01(4, 2, 1,   4),
    H02(5, 2, 2,  37),
    H04(6, 2, 4,  38),
    D01(7, 3, 0,   5),
    W01(8, 4, 0,   6),
    MON01(9, 5, 0,  7);

    private int     periodIndex;        // Vaild index start from 0
    private byte    periodUnitType;     // Valid range 1 - 5
    private byte    periodUnitCount;
    private int     periodCode;
    /**
     * Derived in the constructor; no getter is shown.
     */
    private long    periodMillis;

    /**
     * Must stay in the same order as allPeriodicities, so each code's position equals that
     * constant's index.
     */
    public final static int periodCodes[] = {
        35,
        1,
        2,
        3,
        4,
        37,
        38,
        5,
        6,
        7,
    };

    public final static Periodicity allPeriodicities[] = {
        Periodicity.M01,
        Periodicity.M05,
        Periodicity.M15,
        Periodicity.M30,
        Periodicity.H01,
        Periodicity.H02,
        Periodicity.H04,
        Periodicity.D01,
        Periodicity.W01,
        Periodicity.MON01,
    };

    Periodicity(int index, int unitType, int unitCount, int code) {
        periodIndex         = index;
        periodUnitType      = (byte) unitType;
        periodUnitCount     = (byte) unitCount;
        periodCode          = code;
        // Unit types 1 and 2 scale by the count: H04 gives 4 × 3,600,000 = 14,400,000 ms.
        switch (unitType) {
            case 1: // minutes
                periodMillis = unitCount * (60 * 1000L);
                break;
            case 2: // hours
                periodMillis = unitCount * (3600 * 1000L);
                break;
            // Day, week and month ignore the unit count, which is 0 for those constants.
            case 3: // day
                periodMillis = 24 * 3600 * 1000L;
                break;
            case 4: // week
                periodMillis = 7 * 24 * 3600 * 1000L;
                break;
            // A month is fixed at 30 days, 2,592,000,000 ms, computed in long arithmetic.
            case 5: // month
                periodMillis = 30 * 24 * 3600 * 1000L;
                break;
            default:
                periodMillis = 0L;
                break;
        }
    }

    public int getIndex() {
        return periodIndex;
    }

    public byte getUnitType() {
        return periodUnitType;
    }

    public byte getUnitCount() {
        return periodUnitCount;
    }

    public int getCode() {
        return periodCode;
    }

    /**
     * Returns the position of the period's code in periodCodes, or -1 if absent; a null argument
     * throws NullPointerException.
     */
    public static int indexOfCode(Periodicity periodicity) {
        int index   = 0;
        int code    = periodicity.getCode();
        for (int varCode : periodCodes) {
            if (code == varCode) {
                return index;
            }
            ++index;
        }
        return -1;
    }

    public static Periodicity defaultPeriodicity() {
        return Periodicity.D01;
    }

    /**
     * Linear scan; returns null for a code no constant carries.
     */
    public static Periodicity fromCode(int code) {
        for (Periodicity period : allPeriodicities) {
            if (period.periodCode == code) {
                return period;
            }
        }
        return null;
    }
}
