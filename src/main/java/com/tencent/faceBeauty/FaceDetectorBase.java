package com.tencent.faceBeauty;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the face detectors: initial and detectFace hand on to the subclass's hooks,
 * which leave their results in mDetectedFace, mFaceParams and faceCount.
 */
public abstract class FaceDetectorBase {

    protected boolean mDetectedFace = false;
    protected List<FaceParam> mFaceParams = new ArrayList<FaceParam>();
    protected int faceCount = 0;

    protected abstract void doInitial();

    protected abstract void doDetectFace(Bitmap bmp);

    protected abstract void doRelease();

    public void initial() {
        doInitial();
    }

    public void detectFace(Bitmap bmp) {
        doDetectFace(bmp);
    }

    public boolean detectedFace() {
        return mDetectedFace;
    }

    public int getFaceCount() {
        return faceCount;
    }

    public List<FaceParam> getFaceParams() {
        return mFaceParams;
    }
}
