/*
 * Holds one face element. readValue stores a one-byte face id (type 0x01) or a raw byte blob (type
 * 0xFF), and toString renders the id as "[:name:]" through GiftResourceMapper.getFaceName. This is
 * the same bracket form that HummerMessage.parseText splits back into faces.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic.hummer;

import java.io.IOException;
import java.io.InputStream;

public class FaceElement extends HummerElement {
    /**
     * Stays -1 until an id is set or read.
     */
    int faceId = -1;
    byte[] data;

    public FaceElement() {
        super(TYPE_FACE_ELEMENT);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[:");
        String desc = GiftResourceMapper.getFaceName(faceId);
        if (desc != null) {
            builder.append(desc);
        }
        builder.append(":]");
        return builder.toString();
    }

    public void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    public int getFaceId() {
        return faceId;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    protected int readValue(InputStream in, int type, int length) throws IOException {
        int readLen = 0;
        switch (type) {
            case 0xFF:
                byte[] buffer = new byte[length];
                in.read(buffer);
                setData(buffer);
                readLen = length;
                break;
            case 0x01:
                // in.read() yields 0 to 255, or -1 at end of stream.
                int id = in.read();
                setFaceId(id);
                readLen = length;
                break;
        }
        return readLen;
    }
}
