package com.tencent.ibg.voov.shortvideo.AudioProcessor.AudioEditer.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BufferUtils {
    private static final String TAG = "BufferUtils";

    public static short[] getBuffer(ByteBuffer inputBuffer, int size) {
        if (inputBuffer == null) {
            return null;
        }
        // size is in bytes and two bytes make one short, so 10 bytes give 5 shorts and an odd
        // trailing byte is dropped. The short view reads from the current position and leaves the
        // buffer's own position unmoved.
        short[] outData = new short[size / 2];
        //按本机字节序修饰
        inputBuffer.order(ByteOrder.nativeOrder()).asShortBuffer().get(outData);
        return outData;
    }

    public static ByteBuffer tryReUseBuffer(ByteBuffer byteBuffer, short[] outputBuffer) {
        int outputSize = outputBuffer.length * 2;
        // The old buffer is reused only when its capacity holds every sample. Otherwise a new
        // direct buffer is allocated.
        if (byteBuffer == null || byteBuffer.capacity() < outputSize) {
            return wrapBuffer(outputBuffer);
        }
        byteBuffer.clear();
        byteBuffer.order(ByteOrder.nativeOrder()).asShortBuffer().put(outputBuffer);
        // The limit marks the end of the written bytes, so 4 shorts give limit 8, and the position
        // stays 0.
        byteBuffer.limit(outputSize);
        return byteBuffer;
    }

    public static ByteBuffer wrapBuffer(short[] inputBuffer) {
        //Creates a new direct byte buffer, with the specified capacity ,
        //that will be used to transfer data between the underlying operating system and a Java virtual machine.
        ByteBuffer out = ByteBuffer.allocateDirect(inputBuffer.length * 2);
        //按本机字节序修饰
        out.order(ByteOrder.nativeOrder()).asShortBuffer().put(inputBuffer);
        out.position(0);
        return out;

    }


}
