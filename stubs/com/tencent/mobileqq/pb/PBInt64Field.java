// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): int64.
package com.tencent.mobileqq.pb;

public final class PBInt64Field extends PBLongField {
    public static final PBInt64Field __repeatHelper__ = new PBInt64Field(0);

    PBInt64Field(long value) {
        super(value);
    }
}
