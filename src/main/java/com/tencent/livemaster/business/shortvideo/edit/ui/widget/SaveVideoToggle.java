/*
 * Keeps an on/off "save the short video" switch shown by an ImageView and ties it to the
 * storage-write permission. The constructor reads the permission and the stored flag. A click
 * flips the flag, and turning it on re-checks the permission and asks for it when it is denied.
 * Each change of saved is followed by persistAndPost, which posts a SaveVideoEvent on the EventBus
 * and writes the flag to StoreManager, so listeners and the stored value stay in step.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.R;

public class SaveVideoToggle implements View.OnClickListener {
    private ImageView imageView;
    /**
     * saved becomes true only after a permission check found write access granted; isNotSaved
     * reads it back negated.
     */
    private boolean saved;

    public SaveVideoToggle(ImageView imageView) {
        this.imageView = imageView;
        // The click listener is set before initState runs, and initState ends in persistAndPost,
        // so building the toggle already posts an event and writes the store.
        this.imageView.setOnClickListener(this);
        initState();
    }

    /**
     * Lets a second view flip the same switch through onClick; a null view is ignored.
     */
    public void bindClickView(View clickView) {
        if (clickView != null) {
            clickView.setOnClickListener(this);
        }
    }

    private boolean initState(){
        int permissionRet = ContextCompat.checkSelfPermission(imageView.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A denied permission forces the switch off whatever was stored, so a stored true is
        // overwritten with false by persistAndPost below.
        if (permissionRet == PackageManager.PERMISSION_DENIED) {
            imageView.setImageResource(R.drawable.btn_shortvideo_save_video_nor);
            saved = false;
        } else {
            // 读取最近一次备份到本地的“是否保存短视频”的状态
            if (loadSavedState()) {
                imageView.setImageResource(R.drawable.btn_shortvideo_save_video_sel);
                saved = true;
            } else {
                imageView.setImageResource(R.drawable.btn_shortvideo_save_video_nor);
                saved = false;
            }
        }
        persistAndPost();
        return saved;
    }

    /**
     * Unlike initState, this ignores the stored flag: a granted permission alone turns the switch
     * on. It returns the new saved value, which onClick uses to decide whether to ask for
     * permission.
     */
    public boolean refreshPermissionState(){
        int permissionRet = ContextCompat.checkSelfPermission(imageView.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionRet == PackageManager.PERMISSION_DENIED) {
            imageView.setImageResource(R.drawable.btn_shortvideo_save_video_nor);
            saved = false;
        } else {
            imageView.setImageResource(R.drawable.btn_shortvideo_save_video_sel);
            saved = true;
        }
        persistAndPost();
        return saved;
    }

    @Override
    public void onClick(View v) {
        // Trace from off with permission denied: saved becomes true, refreshPermissionState sets
        // it false and posts, the system dialog is requested, and false is posted a second time.
        saved = !saved;
        if(saved) {
            if (refreshPermissionState()==false) {
                requestStoragePermission();
                saved = false;
                persistAndPost();
            }

        } else {
            imageView.setImageResource(R.drawable.btn_shortvideo_save_video_nor);
            saved = false;
            persistAndPost();
        }
    }

    public void release() {
        // After release the toggle must not be clicked or refreshed, because every path reads
        // imageView.
        imageView = null;
    }

    public boolean isNotSaved() {
        return !saved;
    }

    private void requestStoragePermission() {
        // The image view's context must be an Activity or this cast throws ClassCastException; the
        // request code is 100.
        ActivityCompat.requestPermissions((Activity) imageView.getContext(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }
    //******************************************
    //广播并持久化保存视频开关的状态
    private void persistAndPost() {
        SaveVideoEvent saveVideoEvent = new SaveVideoEvent();
        saveVideoEvent.saved = saved;
        EventBus.getInstance().post(saveVideoEvent);
        // The same key is read by loadSavedState with a default of false.
        StoreManager.putBoolean("SHORT_VIDEO_SAVE_PLUGIN", saved);
    }

    private boolean loadSavedState(){
        return StoreManager.getBoolean("SHORT_VIDEO_SAVE_PLUGIN", false);
    }

    /**
     * Carries only the switch value, so receivers learn the new state without holding the toggle.
     */
    public class SaveVideoEvent {
        public boolean saved;
    }
}
