/*
 * A string-to-string map that implements Parcelable, so it can be written to an Android Parcel or
 * flattened to a byte array. Typed put and get methods turn ints and booleans into text on the way
 * in and parse it on the way out. A null or empty key gives a default value instead of an
 * exception. writeToParcel and the Parcel constructor share one layout, and toBytes and fromBytes
 * wrap that layout with Parcel.marshall and unmarshall through CREATOR.
 */
package com.velvino.gts.clientcore.types;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.velvino.gts.app.AppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DataItemDetail implements Parcelable {
    /**
     * Android's Parcel machinery and fromBytes both use this creator to rebuild an instance.
     */
    public static final Creator CREATOR = new DataItemDetailCreator();
    private Map data;

    public DataItemDetail() {
        this.data = new HashMap();
    }

    /**
     * Reads the layout writeToParcel writes: an int equal to twice the entry count, then
     * alternating key and value strings. For example, a leading 6 means 3 pairs are read.
     */
    public DataItemDetail(Parcel parcel) {
        this.data = new HashMap();
        int i = parcel.readInt() / 2;
        int j = 0;
        while (j < i) {
            this.data.put(parcel.readString(), parcel.readString());
            j++;
        }
    }

    /**
     * A null buffer, or any exception while unmarshalling, gives an empty detail instead of an
     * error; the parcel is recycled either way.
     */
    public static DataItemDetail fromBytes(byte[] buffer) {
        DataItemDetail detail;
        if (buffer == null) {
            detail = new DataItemDetail();
        } else {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(buffer, 0, buffer.length);
                parcel.setDataPosition(0);
                detail = (DataItemDetail) DataItemDetail.CREATOR.createFromParcel(parcel);
            } catch (Exception ex) {
                AppUtil.printException(ex);
                detail = new DataItemDetail();
            } finally {
                parcel.recycle();
            }
        }
        return detail;
    }

    /**
     * Stores the decimal text of value, so 42 is stored as "42". Returns 0 when the key is null or
     * empty, or when the stored text reads back differently.
     */
    public int putInt(String key, int value) {
        if (key == null || key.length() < 1) {
            value = 0;
        } else {
            String objectValue = value + "";
            this.data.put(key, objectValue);
            if (!objectValue.equals((String) this.data.get(key))) {
                value = 0;
            }
        }
        return value;
    }

    /**
     * Stores "1" or "0" and returns the value read back from the map; a null or empty key stores
     * nothing and returns false.
     */
    public Boolean putBoolean(String key, Boolean value) {
        Boolean boolean1;
        if (key == null || key.length() < 1) {
            boolean1 = Boolean.valueOf(false);
        } else {
            this.data.put(key, value.booleanValue() ? "1" : "0");
            String checkValue = (String) this.data.get(key);
            if (checkValue == null) {
                boolean1 = Boolean.valueOf(false);
            } else {
                Boolean bool = checkValue.equals("1");
                if (bool.booleanValue()) {
                    bool = Boolean.valueOf(true);
                } else {
                    bool = Boolean.valueOf(false);
                }
                boolean1 = bool;
            }
        }
        return boolean1;
    }

    public String putText(String value) {
        return putString("text", value);
    }

    /**
     * A null value is stored as "". A null or empty key stores nothing and returns null; otherwise
     * the stored text is returned.
     */
    public String putString(String key, String value) {
        String string;
        if (key == null || key.length() < 1) {
            string = null;
        } else {
            if (value == null) {
                value = "";
            }
            if (value.length() < 0) {
                string = "";
            } else {
                this.data.put(key, value);
                string = (String) this.data.get(key);
            }
        }
        return string;
    }

    public boolean hasItems() {
        if (getSize() >= 1) {
            return true;
        }
        return false;
    }

    public int getSize() {
        return this.data == null ? 0 : this.data.size();
    }

    /**
     * A null, empty or missing key gives "". Stored text comes back trimmed, so " ab " returns
     * "ab".
     */
    public String getString(String key) {
        String string;
        if (key == null || key.length() < 1) {
            string = "";
        } else if (!this.data.containsKey(key)) {
            string = "";
        } else {
            string = ((String) this.data.get(key)).trim();
        }
        return string;
    }

    /**
     * Only a missing key, an empty value or exactly "0" gives false; any other non-empty text
     * gives true.
     */
    public Boolean getBoolean(String key) {
        Boolean ok;
        if (key == null || key.length() < 1) {
            ok = Boolean.valueOf(false);
        } else if (!this.data.containsKey(key)) {
            ok = Boolean.valueOf(false);
        } else {
            String sbool = (String) this.data.get(key);
            if (sbool.length() < 1) {
                ok = Boolean.valueOf(false);
            } else if (sbool.equals("0") && !sbool.equalsIgnoreCase("true") && !sbool.equalsIgnoreCase("on")) {
                ok = Boolean.valueOf(false);
            } else {
                ok = Boolean.valueOf(true);
            }
        }
        return ok;
    }

    /**
     * Returns null if writing or marshalling throws; a non-null result is the input fromBytes
     * expects.
     */
    public byte[] toBytes() {
        byte[] buf = null;
        try {
            Parcel parcel = Parcel.obtain();
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            buf = parcel.marshall();
            parcel.recycle();
        } catch (Exception ex) {
            AppUtil.printException(ex);
        }
        return buf;
    }

    /**
     * Unlike getString this does not trim, so " 5" fails to parse. Missing keys and unparsable
     * text both give 0, and parse failures are also logged.
     */
    public int getInt(String key) {
        int value = 0;
        if (!(key == null || key.length() < 1 || !this.data.containsKey(key))) {
            String v = (String) this.data.get(key);
            try {
                value = Integer.parseInt(v);
            } catch (NumberFormatException e) {
                AppUtil.printException(e);
                value = 0;
            }
        }
        return value;
    }

    /**
     * Returns the backing map itself, so edits made through it change this detail and what it
     * writes to a parcel.
     */
    public Map getData() {
        return this.data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Logs each entry at error level under the tag "Dump".
     */
    public void dump() {
        if (this != null) {
            for (String key : (Set<String>) this.data.keySet()) {
                Log.e("Dump", "  [" + key + "] => " + ((String) this.data.get(key)));
            }
        }
    }

    /**
     * Two details are equal when they hold the same keys with equal string values; entry order
     * plays no part.
     */
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (!(object instanceof DataItemDetail)) {
            return false;
        }
        DataItemDetail o = (DataItemDetail) object;
        if (o.data.size() != this.data.size()) {
            return false;
        }
        for (String key : (Set<String>) this.data.keySet()) {
            if (!o.data.containsKey(key)) {
                return false;
            }
            String v2 = (String) o.data.get(key);
            if (!v2.equals(this.data.get(key))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes twice the entry count, which the Parcel constructor halves back to the pair
        // count.
        out.writeInt(this.data.size() * 2);
        for (String key : (Set<String>) this.data.keySet()) {
            String value = (String) this.data.get(key);
            out.writeString(key);
            out.writeString(value);
        }
    }
}
