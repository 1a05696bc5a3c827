/*
 * Pairs a bitmap with a rotation angle in degrees and works out the displayed size and the Matrix
 * that draws it turned. getMatrix relies on getDisplayWidth and getDisplayHeight, which swap the
 * bitmap's sides whenever isDimensionsSwapped finds an odd number of quarter turns.
 */
package com.tencent.ibg.uilibrary.imagechosen.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 根据旋转的角度返回对应的bitmap,以及对bitmap的一些基本属性
 */
class RotatedBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Only the constructor reduces the angle modulo 360; setRotation stores its argument as
        // given.
        this.rotation = rotation % 360;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * 取得旋转的角度
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * 取得bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    /**
     * 计算得到一个变换矩阵
     */
    public Matrix getMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap == null || rotation == 0)
            return matrix;

        // Translate by half the inner size
        matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));

        // Rotate by the desired value
        matrix.postRotate(rotation);

        // Translate by half the outer size
        matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);

        return matrix;
    }

    /**
     * 返回旋转后bitmap的宽高是否互换（旋转了90度或270度）
     */
    public boolean isDimensionsSwapped() {
        // Integer division counts whole quarter turns, so 90 and 270 give odd counts and 180 gives
        // 2; an angle such as 45 gives 0 and counts as not swapped.
        return (rotation / 90) % 2 != 0;
    }

    public int getDisplayHeight() {
        if (bitmap == null)
            return 0;

        return isDimensionsSwapped() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getDisplayWidth() {
        if (bitmap == null)
            return 0;

        return isDimensionsSwapped() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            // With the reference cleared, later size calls return 0 and getMatrix returns an
            // identity matrix.
            bitmap = null;
        }
    }

}
