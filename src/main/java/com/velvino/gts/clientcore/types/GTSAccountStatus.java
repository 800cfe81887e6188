/*
 * Pairs a name typed as android.R.string with an int status, both printed by toString.
 */
package com.velvino.gts.clientcore.types;

import android.R;

public class GTSAccountStatus {
    R.string name;
    int    status;

    @Override
    public String toString() {
        return "name = " + name + "  status" + status;
    }
}
