/*
 * Takes a snapshot at construction of the camera, audio, overlay and fine-location permission
 * checks, plus a stored first-launch flag. The getters return that snapshot and never check again.
 * The has* methods check afresh on each call.
 */
package com.tencent.livemaster.business.live.game.chat;

import android.Manifest;
import android.content.Context;

import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.live.game.permission.OverlayPermissionHelper;
import permissions.dispatcher.PermissionUtils;

public class PermissionState {

    /**
     * These do not change after the constructor, except firstGameLive, which checkFirstGameLive
     * overwrites each time it runs.
     */
    private boolean floatGranted, cameraGranted, audioGranted, locationGranted, firstGameLive;

    public PermissionState(Context context){
        cameraGranted = hasCameraPermission(context);
        audioGranted = hasAudioPermission(context);
        floatGranted = hasFloatPermission(context);
        locationGranted = hasLocationPermission(context);
        firstGameLive = checkFirstGameLive();
    }

    public boolean hasLocationPermission(Context context) {
        return PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public boolean hasCameraPermission(Context context) {
        return PermissionUtils.hasSelfPermissions(context, Manifest.permission.CAMERA);
    }

    public boolean hasAudioPermission(Context context) {
        return PermissionUtils.hasSelfPermissions(context, Manifest.permission.RECORD_AUDIO);
    }

    public boolean hasFloatPermission(Context context) {
        return OverlayPermissionHelper.hasPermission(context);
    }

    /**
     * 从本地存储中读取是否第一次开启游戏直播，读取后置为false
     * @return 是否第一次开播
     */
    public boolean checkFirstGameLive() {
        // The flag defaults to true when absent, and reading it stores false. Only the first call
        // across app runs returns true, and a second call on the same object also replaces the
        // cached value with false.
        firstGameLive = StoreManager.getBoolean("is_first_game_live", true);
        StoreManager.putBoolean("is_first_game_live", false);
        return firstGameLive;
    }

    public boolean getCameraGranted() {
        return cameraGranted;
    }

    public boolean getAudioGranted() {
        return audioGranted;
    }

    public boolean getFloatGranted() {
        return floatGranted;
    }

    public boolean getFirstGameLive() {
        return firstGameLive;
    }

    public boolean getLocationGranted() {
        return locationGranted;
    }
}
