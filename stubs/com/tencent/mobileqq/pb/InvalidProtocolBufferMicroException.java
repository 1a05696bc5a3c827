// Stand-in for the protobuf-micro runtime's exception (com.tencent.mobileqq.pb), not served by any registry:
// thrown when bytes handed to MessageMicro.mergeFrom are not a valid message.
package com.tencent.mobileqq.pb;

import java.io.IOException;

public class InvalidProtocolBufferMicroException extends IOException {
    public InvalidProtocolBufferMicroException(String message) {
        super(message);
    }
}
