/*
 * Loads the native "arengine" library once, when the class is first used, and exposes its entry
 * points as static native methods. Most methods take a long appid. Only native_init and
 * native_onOrientationChanged return a long, and native_init is the one that receives the Context,
 * AssetManager, workspace path and GameParams. Surface, game, touch, lifecycle and sensor events
 * are passed straight through with no Java-side state, so any ordering rules are enforced by the
 * native side.
 */
package com.tencent.xffects.effects;

import android.content.Context;
import android.content.res.AssetManager;

import com.tencent.xffects.base.Logger;

public class ARJniUtils {
	static {
		// A load failure is only logged, so class initialisation still succeeds; any later call to
		// one of these native methods then throws UnsatisfiedLinkError instead.
		try {
			System.loadLibrary("arengine");
			Logger.i("ARJniUtils", "loadLibrary arengine suc.");
		} catch (UnsatisfiedLinkError | Exception e) {
			Logger.e("ARJniUtils", "loadLibrary arengine failed: " + e.getMessage());
		}
	}
	public static native void nativeSetLogLevel(int level);
	public static native long native_init(Context context, AssetManager assetManager, String workspace,
												   GameParams params);
	public static native void native_onSurfaceCreated(long appid, int width, int height);
	public static native void native_onSurfaceChanged(long appid, int width, int height);
	public static native void native_startGame(long appid, String gameId, GameParams params);
	public static native void native_stopGame(long appid);
	public static native void native_onDrawFrame(long appid);
	/**
	 * The result is written into the caller-supplied array, and the boolean return reports back
	 * alongside it, so the caller must allocate the array before calling.
	 */
	public static native boolean native_getTipsPos(float[] result);
	/**
	 * Begin and end carry one pointer as scalar coordinates plus its id, while move and cancel
	 * below carry parallel arrays of ids, x and y for every active pointer.
	 */
	public static native void native_onTouchBegin(int pointerCount, float x1, float y1, int id, long appid, long viewId);
	public static native void native_onTouchEnd(int pointerCount, float x1, float y1, int id, long appid, long viewId);
	public static native void native_onTouchMove(int[] ids, float[] x, float[] y, long appid, long viewId);
	public static native void native_onTouchCancel(int[] ids, float[] x, float[] y, long appid, long viewId);
	public static native int native_hasGame(long appid);
	public static native void native_pause(long appid);
	public static native void native_resume(long appid);
	public static native void native_onContextDestroy(long appid);
	public static native void native_destroy(long appid);
	public static native long native_onOrientationChanged(int orientation);
	public static native void native_onSensorChanged(float x, float y, float z, long appid, int SensorType);
	public static native void native_setSensorSupport(int sensorType, boolean supported);
	public static native void native_updateQuaternion(float w, float x, float y, float z);
	public static native void native_updateSensor(long appid, float x, float y, float z);
	public static native void native_updateAccel(float x, float y, float z);
	public static native void native_updateAzimuth(long appid, float azimuth);
	public static native void native_updatePitch(long appid, float pitch);
	public static native void native_updateRoll(long appid, float roll);
	/**
	 * The nine matrix values are passed as separate float arguments rather than as an array.
	 */
	public static native void native_updateMatrix(float matrix0, float matrix1, float matrix2, float matrix3,
										   float matrix4, float matrix5, float matrix6, float matrix7, float matrix8);

	public static native void native_setOutputTexture(long appid, int texturId);
}
