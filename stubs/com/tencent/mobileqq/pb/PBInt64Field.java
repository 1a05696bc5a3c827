// Part of the protobuf-micro runtime stand-in (com.tencent.mobileqq.pb): int64.
package com.tencent.mobileqq.pb;

public final class PBInt64Field extends PBLongField {
    PBInt64Field(long value) {
        super(value);
    }
}
