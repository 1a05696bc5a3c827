/*
 * Holds the settings for a short-video recording session as mutable fields with getters and
 * setters, using small integer codes for quality, aspect ratio, resolution and speed.
 * setRecommendQuality is the only setter with side effects. For the codes 0, 1 and 2 it also
 * overwrites the resolution and bitrate through their setters, so calling it after setting those
 * two by hand replaces them. clampQuality folds any quality code into the preset range, and
 * toString renders every field with its code legend for logging.
 */
package com.tencent.ibg.voov.livecore.shortvideo.model;

public class VideoConfig {

    /**
     * The default 1 is assigned directly, so the preset in setRecommendQuality does not run. A new
     * object therefore keeps mRecordResolution 1 and mBiteRate 25000, not the 6500 that
     * setRecommendQuality(1) would set.
     */
    private int mRecommendQuality = 1;    // 自定义:-1   0:低-360_720  1:中-540_960  2:高-720_1280

    private int mAspectRatio = 0;          //0:9_16   1: 3_4  2: 1_1

    private int mRecordResolution = 1; //录制分辨率, 0：360_640 1：540_960  2：720_1280

    private int mBiteRate = 25 * 1000;      //目标码率, 单位:kbps

    private int mFps = 30;                   //目标fps

    private int mGop = 1;                    //关键帧间隔  (单位:s )

    private int mMinDuration = 5 * 1000;    //最小时长
    private int mMaxDuration = 15 * 1000;   //最大时长

    /**
     * Speed is one of the codes 0 to 4 listed here, but setRecordSpeed stores any int without
     * checking that range.
     */
    private int mRecordSpeed = 2;          //录制速度   0:SLOWEST 1:SLOW  2:Normal 3:FAST  4:FASTEST

    /**
     * Only written through setCurrentAspectRatio; within this class the value is read only by
     * toString.
     */
    private int mCurrentAspectRatio = 0;        //当前宽高比

    private int mHomeOrientation = 1;     //方向

    private int mRenderRotation = 0;  //旋转

    private boolean mFront = true;

    private boolean mNeedEditer = true;     //是否编辑

    public int getAspectRatio() {
        return mAspectRatio;
    }

    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public int getRecordResolution() {
        return mRecordResolution;
    }

    public void setRecordResolution(int recordResolution) {
        mRecordResolution = recordResolution;
    }

    public int getBiteRate() {
        return mBiteRate;
    }

    public void setBiteRate(int biteRate) {
        mBiteRate = biteRate;
    }

    public int getFps() {
        return mFps;
    }

    public void setFps(int fps) {
        mFps = fps;
    }

    public int getGop() {
        return mGop;
    }

    public void setGop(int gop) {
        mGop = gop;
    }

    public int getRecommendQuality() {
        return mRecommendQuality;
    }

    public void setRecommendQuality(int recommendQuality) {
        // The raw code is stored before the switch, so codes outside 0 to 2, such as the custom
        // -1, are kept as given.
        mRecommendQuality = recommendQuality;

        // 0，1，2 对应预设的分辨率和码率
        switch (mRecommendQuality) {
            // Each case goes through the public setters, so a preset replaces any values set
            // earlier; for example, quality 2 leaves resolution code 2 and bitrate 9600.
            case 0:
                setRecordResolution(0);
                setBiteRate(2400);
                break;
            case 1:
                setRecordResolution(1);
                setBiteRate(6500);
                break;
            case 2:
                setRecordResolution(2);
                setBiteRate(9600);
                break;
            // Any other code leaves resolution and bitrate untouched for manual setting.
            default:
                break;
        }
    }

    //clampQuality 视频质量
    public static int clampQuality(int quality) {
        // Starts at 1 so any code the switch does not list maps to the middle preset:
        // clampQuality(2) returns 2, while clampQuality(-1) and clampQuality(5) both return 1. The
        // custom code -1 therefore does not survive clamping.
        int target = 1;
        switch (quality) {
            case 0:
                target = 0;
                break;
            case 1:
                target = 1;
                break;
            case 2:
                target = 2;
                break;
        }
        return target;
    }

    public int getMinDuration() {
        return mMinDuration;
    }

    public void setMinDuration(int minDuration) {
        this.mMinDuration = minDuration;
    }

    public int getMaxDuration() {
        return mMaxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.mMaxDuration = maxDuration;
    }

    public int getRecordSpeed() {
        return mRecordSpeed;
    }

    public void setRecordSpeed(int recordSpeed) {
        this.mRecordSpeed = recordSpeed;
    }

    public void setCurrentAspectRatio(int currentAspectRatio) {
        this.mCurrentAspectRatio = currentAspectRatio;
    }

    public int getHomeOrientation() {
        return mHomeOrientation;
    }

    public void setHomeOrientation(int homeOrientation) {
        this.mHomeOrientation = homeOrientation;
    }

    public int getRenderRotation() {
        return mRenderRotation;
    }

    public void setRenderRotation(int renderRotation) {
        this.mRenderRotation = renderRotation;
    }

    public boolean isFront() {
        return mFront;
    }

    public void setFront(boolean front) {
        this.mFront = front;
    }

    public boolean isNeedEditer() {
        return mNeedEditer;
    }

    public void setNeedEditer(boolean needEditer) {
        this.mNeedEditer = needEditer;
    }

    @Override
    public String toString() {
        // Builds a multi-line log text, one field per line next to its code legend, from the
        // current values without changing them.
        return "初始化录制配置 VideoConfig{ " +
                " \n (质量) mRecommendQuality=" + mRecommendQuality + " 自定义:-1   0:低-360_720  1:中-540_960  2:高-720_1280" +
                " \n =========================================" +
                " \n ====== mRecommendQuality  为0，1，2时下面的配置无效。走SDK推荐配置 ==" +
                " \n ====== mRecommendQuality  为-1 时，下面配置生效 ==" +
                " \n =========================================" +
                " \n =========================================," +
                " \n (宽高比)mAspectRatio=" + mAspectRatio + " 屏幕高宽比: 0:9_16   1: 3_4  2: 1_1," +
                " \n (分辨率)mRecordResolution=" + mRecordResolution + " 分辨率： 0：360_640 1：540_960  2：720_1280," +
                " \n (码率)mBiteRate=" + mBiteRate + " (kbps)," +
                " \n (帧率)mFps=" + mFps + " (fps) 小于15时，默认15," +
                " \n (关键帧间隔)mGop=" + mGop + "(s)," +
                " \n (最小时间)minDuration=" + mMinDuration + "," +
                " \n (最大时间)maxDuration=" + mMaxDuration + "," +
                " \n (录制速度)mRecordSpeed=" + mRecordSpeed + "  0:SLOWEST 1:SLOW  2:Normal 3:FAST  4:FASTEST," +
                " \n（当前宽高比）mCurrentAspectRatio=" + mCurrentAspectRatio + "," +
                " \n (方向)mHomeOrientation=" + mHomeOrientation + "," +
                " \n (旋转)mRenderRotation=" + mRenderRotation + "," +
                " \n (前置摄像头)mFront=" + mFront + "," +
                " \n (是否编辑)mNeedEditer=" + mNeedEditer +
                '}';
    }
}
