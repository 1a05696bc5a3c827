/*
 * Ties an object to one string ID under which TXCStatus keeps a record. Setting an ID starts a
 * record, clearing it stops that record, and status values are read and written under the current
 * ID.
 */
package com.tencent.ibg.voov.shortvideo.generate.encoder.module;

public class TXCModule implements TXIModule {
    private String mID = "";

    @Override
    public void finalize() throws Throwable {
        clearID();
        super.finalize();
    }

    @Override
    public void clearID() {
        synchronized (this) {
            if (mID.length() != 0) {
                TXCStatus.stopRecord(mID);
                mID = "";
            }
        }
    }

    @Override
    public String getID() {
        return mID;
    }

    @Override
    public Object getStatusValue(int key) {
        return TXCStatus.getValue(mID, key);
    }

    @Override
    public void setID(String id) {
        // The old record is stopped before a new one starts; an empty id only clears it and leaves
        // the module with no ID.
        clearID();
        synchronized (this) {
            if (id.length() != 0) {
                mID = id;
                TXCStatus.startRecord(mID);
            }
        }
    }

    @Override
    public boolean setStatusValue(int key, Object value) {
        return TXCStatus.setValue(mID, key, value);
    }
}
