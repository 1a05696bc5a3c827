package com.tencent.livemaster.live.uikit.plugin.freegift;

/**
 * 点赞动画基础参数
 *
 */
public class HeartAnimParams {
    //x轴方向的偏移量
    public int offsetX;
    //y轴方向的偏移量
    public int offsetY;
    //动画控件宽
    public int width ;
    //动画控件高
    public int height;
}
