// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): int32.
package com.tencent.mobileqq.pb;

public final class PBInt32Field extends PBIntegerField {
    PBInt32Field(int value) {
        super(value);
    }
}
