package com.velvino.gts.clientcore.types;

import android.os.Parcel;

import com.velvino.gts.app.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of DataItemDetail plus paging data. maxCount always equals the number of items.
 */
public class DataItemResult {
    public int maxCount = 0;
    public int pageNo = 0;
    public int totalPage = 0;
    private List<DataItemDetail> items = new ArrayList<DataItemDetail>();

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void addItem(DataItemDetail detail) {
        this.items.add(detail);
        this.maxCount = this.items.size();
    }

    /**
     * Appends the other result's items; its paging data is not copied.
     */
    public void addAll(DataItemResult other) {
        if (other != null) {
            this.items.addAll(other.items);
            this.maxCount = this.items.size();
        }
    }

    /**
     * Removes the first item equal to detail (DataItemDetail.equals compares the contents).
     */
    public void removeItem(DataItemDetail detail) {
        this.items.remove(detail);
        this.maxCount = this.items.size();
    }

    public void setItem(int index, DataItemDetail detail) {
        this.items.set(index, detail);
    }

    public DataItemDetail getItem(int index) {
        return this.items.get(index);
    }

    public int getCount() {
        return this.items.size();
    }

    public boolean hasData() {
        return !this.items.isEmpty();
    }

    /**
     * Layout: pageNo, totalPage, item count, then each item in DataItemDetail's parcel layout.
     * Returns null if marshalling fails.
     */
    public byte[] toBytes() {
        byte[] buf = null;
        try {
            Parcel parcel = Parcel.obtain();
            parcel.writeInt(this.pageNo);
            parcel.writeInt(this.totalPage);
            parcel.writeInt(this.items.size());
            for (DataItemDetail detail : this.items) {
                detail.writeToParcel(parcel, 0);
            }
            buf = parcel.marshall();
            parcel.recycle();
        } catch (Exception ex) {
            AppUtil.printException(ex);
        }
        return buf;
    }

    /**
     * Reads what toBytes wrote. A null buffer or a failure gives an empty result.
     */
    public static DataItemResult fromBytes(byte[] buffer) {
        DataItemResult result = new DataItemResult();
        if (buffer != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(buffer, 0, buffer.length);
                parcel.setDataPosition(0);
                result.pageNo = parcel.readInt();
                result.totalPage = parcel.readInt();
                int count = parcel.readInt();
                for (int i = 0; i < count; i++) {
                    result.addItem(new DataItemDetail(parcel));
                }
            } catch (Exception ex) {
                AppUtil.printException(ex);
                result = new DataItemResult();
            } finally {
                parcel.recycle();
            }
        }
        return result;
    }
}
