package com.tencent.ibg.voov.shortvideo.generate.encoder.structs;

import com.tencent.ibg.voov.shortvideo.filter.util.CropRect;

/**
 * Carries one texture together with its transform matrix, mirroring, rotation and crop as a single
 * unit. The two size pairs hold the source and output sizes.
 */
public class TXSVFrame {
    public int      textureId   = -1;// texture ID
    public int      textureType = 0;// texture 类型
    public float[]  matrix      = null;// texture 变换矩阵
    public int      width       = 0;// texture 宽
    public int      height      = 0;// texture 高
    public int      encWidth    = 0;// 输出视频宽
    public int      encHeight   = 0;// 输出视频高
    public boolean  mirror      = false;// 是否镜像
    public int      angle       = 0;// 旋转角度
    public CropRect cropRect    = null;// 裁剪区域
}
