/*
 * Runs FaceDetectStrategy on the host with Robolectric, replacing FaceDetector's native calls with
 * a shadow that reports preset faces. The tests check that a large bitmap is searched as a scaled
 * copy and its faces are mapped back to image coordinates, biggest first. They also check that an
 * RGB_565 bitmap is searched as is and recycled, and that null finds nothing. The last test checks
 * the regions derived from one eye distance, and how they are clipped at the image's edges.
 */
package com.tencent.faceBeauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.FaceDetector;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FaceDetectStrategyTest.ShadowFaceEngine.class)
public class FaceDetectStrategyTest {

	/**
	 * Stands in for the platform's native face engine behind android.media.FaceDetector, which
	 * the host lacks: it reports the faces in {@link #found} as {mid x, mid y, eye distance}, in
	 * the size of the bitmap it is given, and records that size.
	 */
	@Implements(FaceDetector.class)
	public static class ShadowFaceEngine {
		/**
		 * Static, so a test can set the faces before detection; each test that runs the detector
		 * assigns it first.
		 */
		static float[][] found = {};
		static int seenWidth;

		@Implementation
		protected int fft_detect(Bitmap bitmap) {
			// The recorded width shows whether the strategy searched the bitmap itself or a scaled
			// copy.
			seenWidth = bitmap.getWidth();
			return found.length;
		}

		@Implementation
		protected void fft_get_face(FaceDetector.Face face, int i) throws Exception {
			set(face, "mMidPointX", found[i][0]);
			set(face, "mMidPointY", found[i][1]);
			set(face, "mEyesDist", found[i][2]);
		}

		/**
		 * Writes the named declared float field of the face; setAccessible lets it reach
		 * non-public fields.
		 */
		private static void set(Object face, String name, float value) throws Exception {
			Field f = FaceDetector.Face.class.getDeclaredField(name);
			f.setAccessible(true);
			f.setFloat(face, value);
		}
	}

	@Test
	public void findsFacesInABitmapBiggestFirstInItsOwnCoordinates() {
		// A 2000x1500 picture is searched as a 666x500 RGB_565 copy (scale 3).
		ShadowFaceEngine.found = new float[][] {{50, 50, 10}, {200, 150, 30}};
		Bitmap photo = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
		FaceDetectStrategy strategy = new FaceDetectStrategy();
		strategy.initial();
		strategy.detectFace(photo);

		// 2000 / 3 gives 666 after integer division, and 1500 / 3 gives 500.
		assertEquals(666, ShadowFaceEngine.seenWidth);
		assertTrue(strategy.detectedFace());
		assertEquals(2, strategy.getFaceCount());
		// The detector's second face (eye distance 30) scales by 3 to mid (600, 450) and eye
		// distance 90; it comes first although reported second.
		FaceParam big = strategy.getFaceParams().get(0);
		// Mid point (600, 450) and eye distance 90 in the picture.
		assertEquals(new Rect(492, 369, 708, 576), big.faceRect);
		assertEquals(new Rect(528, 432, 672, 475), big.mouthRect);
		assertEquals(2000, big.width);
		assertEquals(1500, big.height);
		// The first reported face, (50, 50) with eye distance 10, becomes (150, 150) with 30; its
		// rect is 72 wide around x 150.
		assertEquals(new Rect(114, 123, 186, 192), strategy.getFaceParams().get(1).faceRect);
		// The caller's ARGB_8888 bitmap stays usable after detection.
		assertFalse(photo.isRecycled());
	}

	@Test
	public void rgb565BitmapIsSearchedAtFullSizeAndRecycled() {
		ShadowFaceEngine.found = new float[][] {};
		Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.RGB_565);
		FaceDetectStrategy strategy = new FaceDetectStrategy();
		// Runs without initial(), and detection still reaches the engine.
		strategy.detectFace(frame);

		assertEquals(640, ShadowFaceEngine.seenWidth);
		assertFalse(strategy.detectedFace());
		assertTrue(strategy.getFaceParams().isEmpty());
		// An RGB_565 bitmap is searched directly and recycled afterwards, so the caller must not
		// use it again.
		assertTrue(frame.isRecycled());

		// A null bitmap yields no face rather than an exception.
		strategy.detectFace(null);
		assertFalse(strategy.detectedFace());
	}

	@Test
	public void faceRegionsFollowTheEyesAndStayInsideTheImage() {
		FaceDetectStrategy strategy = new FaceDetectStrategy();
		// Mid (200, 200) with eye distance 50: the face spans x 200 ± 60, y from 200 − 45 to 200 +
		// 70; the mouth is 80 wide, from y 190 to 214.
		strategy.addFaceParam(new android.graphics.PointF(200, 200), 50, 1000, 1000);
		FaceParam p = strategy.getFaceParams().get(0);
		assertEquals(new Rect(140, 155, 260, 270), p.faceRect);
		assertEquals(new Rect(160, 190, 240, 214), p.mouthRect);
		assertEquals(new Rect(160, 186, 194, 218), p.leftEyeRect);
		assertEquals(new Rect(213, 186, 247, 218), p.rightEyeRect);
		assertEquals(new Rect(176, 237, 224, 255), p.chinRect);
		assertEquals(177, p.leftEyeCenter.x);
		assertEquals(230, p.rightEyeCenter.x);

		// Near the corner the face and mouth are cut at the image's edges.
		strategy.addFaceParam(new android.graphics.PointF(20, 590), 50, 600, 600);
		FaceParam edge = strategy.getFaceParams().get(1);
		// Unclipped, this face would span x −40..80 and y 545..660, and the mouth x −20..60 and y
		// 580..604; both are cut to 0 and 600.
		assertEquals(new Rect(0, 545, 80, 600), edge.faceRect);
		assertEquals(new Rect(0, 580, 60, 600), edge.mouthRect);
	}
}
