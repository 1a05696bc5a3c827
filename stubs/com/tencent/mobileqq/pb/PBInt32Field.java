// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): int32.
package com.tencent.mobileqq.pb;

public final class PBInt32Field extends PBIntegerField {
    public static final PBInt32Field __repeatHelper__ = new PBInt32Field(0);

    PBInt32Field(int value) {
        super(value);
    }
}
