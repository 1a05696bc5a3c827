/*
 * Finds faces in a bitmap with Android's FaceDetector and turns each one into a FaceParam of face,
 * mouth, eye and chin rectangles in the original image's pixel coordinates. doDetectFace resets
 * the shared result state, redraws the input into a shrunk RGB_565 copy when needed, detects up to
 * 10 faces and orders them by eye distance, largest first. It then hands each eye midpoint and eye
 * distance, scaled back to the original size, to addFaceParam, which builds the rectangles and
 * appends them to mFaceParams. The same mutable PointF is reused for every face.
 */
package com.tencent.faceBeauty;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

public class FaceDetectStrategy extends FaceDetectorBase {

    @Override
    protected void doInitial() {

    }

    @Override
    protected void doDetectFace(Bitmap bmp) {
        // Results are cleared before anything else, so a null bitmap or any early return leaves no
        // detected face and a count of 0.
        mDetectedFace = false;
        mFaceParams.clear();
        faceCount = 0;
        if (bmp == null){
            return;
        }
        int faceIndex = 0;
        FaceDetector.Face[] faces = null;
        // scale is an integer shrink factor; coordinates found on the shrunk copy are multiplied
        // by it later to map them back onto the original image.
        int scale = 1;
        int imageWidth = bmp.getWidth();
        int imageHeight = bmp.getHeight();

        PointF eyesMP = new PointF();
        // FaceDetector only accepts RGB_565 bitmaps, so any other config is redrawn into an
        // RGB_565 copy shrunk by the integer factor.
        if (bmp.getConfig() != Bitmap.Config.RGB_565) {
            scale = (imageWidth > imageHeight) ? imageWidth : imageHeight;
            // Integer division: 1920x1080 gives 1920/512 = 3 and a 640x360 copy, a 1000-pixel long
            // side gives 1 so the copy keeps full size, and anything under 512 gives 0, which is
            // clamped to 1 below.
            scale = (scale / (512));
            if (scale < 1) {
                scale = 1;
            }
            try {
                Bitmap scaledBmp = Bitmap.createBitmap(
                        imageWidth / scale,
                        imageHeight / scale,
                        Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(scaledBmp);
                canvas.drawBitmap(bmp, new Rect(0, 0, imageWidth, imageHeight), new Rect(0, 0, imageWidth / scale, imageHeight / scale), null);
                // From here bmp is the copy, so the recycle() after detection frees the copy; an
                // input that was already RGB_565 is used directly and is recycled itself.
                bmp = scaledBmp;
            } catch (OutOfMemoryError ex) {
                //Out of memory
                eyesMP.x = bmp.getWidth() / 2;
                eyesMP.y = bmp.getHeight() / 2;
                // Without memory for the copy, one guessed face is added, centred in the image
                // with an eye distance of a quarter of the width, while faceCount stays 0 and
                // mDetectedFace stays false.
                addFaceParam(eyesMP, bmp.getWidth() / 4, imageWidth, imageHeight);
                return;
            }
        }
        // detect at most 10 faces
        FaceDetector detector = new FaceDetector(bmp.getWidth(), bmp.getHeight(), 10);
        faces = new FaceDetector.Face[10];
        // findFaces fills only the first faceCount slots and leaves the rest null, so every loop
        // below stops at faceCount.
        faceCount = detector.findFaces(bmp, faces);
        bmp.recycle();
        // sort faces by eye distance, biggest first
        for (int i = 0; i < faceCount; i++) {
            // Selection sort: for each slot i, the largest eye distance among slots i to
            // faceCount-1 is found and swapped into slot i.
            FaceDetector.Face face = faces[i];
            float bestEyeDistance = face.eyesDistance();
            faceIndex = i;
            for (int j = i + 1; j < faceCount; j++) {
                FaceDetector.Face nextFace = faces[j];
                float distance = nextFace.eyesDistance();
                if (distance > bestEyeDistance) {
                    bestEyeDistance = distance;
                    faceIndex = j;
                }
            }

            if (faceIndex != i) {
                FaceDetector.Face tempFace = faces[faceIndex];
                faces[faceIndex] = faces[i];
                faces[i] = tempFace;
            }
        }

        for (int i = 0; i < faceCount; i++) {
            mDetectedFace = true;
            // getMidPoint overwrites eyesMP, then the midpoint and distance are scaled back to
            // original pixels; a midpoint of (100, 80) with distance 30 at scale 3 becomes (300,
            // 240) and 90.
            faces[i].getMidPoint(eyesMP);
            float eyesDistance = faces[i].eyesDistance();

            eyesMP.x *= scale;
            eyesMP.y *= scale;
            eyesDistance *= scale;

            addFaceParam(eyesMP, eyesDistance, imageWidth, imageHeight);
        }
    }

    /**
     * Builds every region from the eye midpoint and eye distance d. The face and mouth rects are
     * clamped to the image, while the eye and chin rects are derived from those clamped rects and
     * are not clamped themselves. The worked numbers below use midpoint (300, 240) and d = 100 in
     * a 1000x800 image.
     */
    void addFaceParam(PointF eyesMP, float eyesDistance, int imageWidth, int imageHeight) {
        // 创建脸的参数
        FaceParam faceParam = new FaceParam();
        // 创建人脸区域有效矩阵
        faceParam.faceRect = new Rect();
        // The face box spans 1.2d on each side of the midpoint, 0.9d above and 1.4d below it,
        // giving 180,150 to 420,380 in the example; the (int) casts truncate toward zero.
        faceParam.faceRect.left = (int) (eyesMP.x - eyesDistance * 1.2);
        faceParam.faceRect.top = (int) (eyesMP.y - eyesDistance * 0.9);
        faceParam.faceRect.right = (int) (eyesMP.x + eyesDistance * 1.2);
        faceParam.faceRect.bottom = (int) (eyesMP.y + eyesDistance * 1.4);

        // 坐标矫正
        if (faceParam.faceRect.left < 0) {
            faceParam.faceRect.left = 0;
        }
        if (faceParam.faceRect.top < 0) {
            faceParam.faceRect.top = 0;
        }

        if (faceParam.faceRect.right > imageWidth) {
            faceParam.faceRect.right = imageWidth;
        }

        if (faceParam.faceRect.bottom > imageHeight) {
            faceParam.faceRect.bottom = imageHeight;
        }
         // 嘴区域有效矩阵， 矩阵分布规则如人脸区域有效矩阵
        faceParam.mouthRect = new Rect();
        // The mouth rect spans 0.8d on each side and runs from 0.2d above to 0.28d below the eye
        // midpoint: 220,220 to 380,268 in the example, 160 wide and 48 tall.
        faceParam.mouthRect.left = (int) (eyesMP.x - eyesDistance * 0.8);
        faceParam.mouthRect.top = (int) (eyesMP.y - eyesDistance * 0.2);
        faceParam.mouthRect.right = (int) (eyesMP.x + eyesDistance * 0.8);
        faceParam.mouthRect.bottom = (int) (eyesMP.y + eyesDistance * 0.28);

        // 坐标矫正
        if (faceParam.mouthRect.left < 0) {
            faceParam.mouthRect.left = 0;
        }
        if (faceParam.mouthRect.top < 0) {
            faceParam.mouthRect.top = 0;
        }
        if (faceParam.mouthRect.right > imageWidth) {
            faceParam.mouthRect.right = imageWidth;
        }
        if (faceParam.mouthRect.bottom > imageHeight) {
            faceParam.mouthRect.bottom = imageHeight;
        }
        // 左眼的有效矩阵
        faceParam.leftEyeRect = new Rect();
        // The left eye takes the mouth rect's left edge and 3/7 of its width, starts a sixth of
        // its height higher and is 4/3 as tall, all in integer maths: 220,212 to 288,276 with
        // centre (254, 244).
        faceParam.leftEyeRect.left = faceParam.mouthRect.left;
        faceParam.leftEyeRect.right = faceParam.leftEyeRect.left + faceParam.mouthRect.width() * 3 / 7;
        faceParam.leftEyeRect.top = faceParam.mouthRect.top - faceParam.mouthRect.height() / 6;
        faceParam.leftEyeRect.bottom = faceParam.leftEyeRect.top + faceParam.mouthRect.height() * 4 / 3;
        faceParam.leftEyeCenter = new Point(faceParam.leftEyeRect.centerX(), faceParam.leftEyeRect.centerY());
        // 右眼的有效矩阵
        faceParam.rightEyeRect = new Rect(faceParam.leftEyeRect);
        // The right eye is the left one moved right by 2/3 of the mouth width, 106 in the example,
        // giving 326 to 394 and centre (360, 244).
        faceParam.rightEyeRect.left += faceParam.mouthRect.width() * 2/3;
        faceParam.rightEyeRect.right += faceParam.mouthRect.width() * 2/3;
        faceParam.rightEyeCenter = new Point(faceParam.rightEyeRect.centerX(), faceParam.rightEyeRect.centerY());

        // 下巴的有效矩阵
        faceParam.chinRect = new Rect();
        // The chin is the middle 40% of the face width and the band from 72% to 88% of its height:
        // 252,315 to 348,351 for the example's 240x230 face.
        faceParam.chinRect.left = (int) (faceParam.faceRect.left + faceParam.faceRect.width() * (1.0 - 0.4) / 2);
        faceParam.chinRect.top = (int) (faceParam.faceRect.top + faceParam.faceRect.height() * 0.72);
        faceParam.chinRect.right = faceParam.chinRect.left + (int) (faceParam.faceRect.width() * 0.4);
        faceParam.chinRect.bottom = faceParam.chinRect.top + (int) (faceParam.faceRect.height() * (0.88 - 0.72));

        // The source image size is stored so that FaceParam.resize can later rescale every region
        // to another size.
        faceParam.width = imageWidth;
        faceParam.height = imageHeight;

        mFaceParams.add(faceParam);
    }

    @Override
    protected void doRelease() {

    }
}
