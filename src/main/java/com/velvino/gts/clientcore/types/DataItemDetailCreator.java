/*
 * Parcelable creator for DataItemDetail: createFromParcel and newArray hand off to typed helpers,
 * which build an instance from a Parcel or an empty array of the given size.
 */
package com.velvino.gts.clientcore.types;

import android.os.Parcel;
import android.os.Parcelable;

class DataItemDetailCreator implements Parcelable.Creator {
    DataItemDetailCreator() {
    }

    public DataItemDetail createDetail(Parcel in) {
        return new DataItemDetail(in);
    }

    public DataItemDetail[] newDetailArray(int size) {
        return new DataItemDetail[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createDetail(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newDetailArray(i);
    }
}
