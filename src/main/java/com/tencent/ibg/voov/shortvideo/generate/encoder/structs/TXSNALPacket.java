/*
 * Plain data record for one encoded NAL unit. It holds the unit's bytes and type, its GOP and
 * frame numbering, timestamps and codec id, plus an optional MediaCodec output buffer with its
 * BufferInfo. It has public fields and no behaviour.
 */
package com.tencent.ibg.voov.shortvideo.generate.encoder.structs;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class TXSNALPacket
{
    public byte[]                   nalData   = null;           // NAL数据
    public int                      nalType   = -1;             // NAL类型
    public long                     gopIndex  = 0;              // 所属GOP index
    public long                     gopFrameIndex = 0;          // 在GOP中的index
    public long                     frameIndex = 0;             // 帧index
    public long                     refFremeIndex = 0;          // 参考帧index
    public long                     pts       = 0;
    public long                     dts       = 0;
    public int                      codecId    = 0;
    public ByteBuffer               buffer    = null;
    public MediaCodec.BufferInfo    info      = null;           // 视频数据信息
}
