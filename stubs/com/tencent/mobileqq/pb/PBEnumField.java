// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): enum, coded like int32.
package com.tencent.mobileqq.pb;

public final class PBEnumField extends PBIntegerField {
    public static final PBEnumField __repeatHelper__ = new PBEnumField(0);

    PBEnumField(int value) {
        super(value);
    }
}
