/*
 * Wraps a single int code that is set once through the constructor and read back with getCode.
 */
package com.tencent.ibg.voov.livecore.protocol.model;

public class Code {

    int code;

    public Code(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
