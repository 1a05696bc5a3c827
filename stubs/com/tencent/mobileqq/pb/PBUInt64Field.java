// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): uint64.
package com.tencent.mobileqq.pb;

public final class PBUInt64Field extends PBLongField {
    public static final PBUInt64Field __repeatHelper__ = new PBUInt64Field(0);

    PBUInt64Field(long value) {
        super(value);
    }
}
