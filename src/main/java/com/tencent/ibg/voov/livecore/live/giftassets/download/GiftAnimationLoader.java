/*
 * Builds frame animations for gifts from numbered image frames, taking frame details from the gift
 * resource loader found through LiveServiceLocator. Honor resources (type 104), and gifts or item
 * cards (types 101 and 401), supply a directory, a frame-name pattern and a frame count. Frames
 * come from app assets when the model is local and from files otherwise. getAnimation keeps each
 * built animation that has frames in a static map and returns that same instance on later calls,
 * until clearCache empties the map.
 */
package com.tencent.ibg.voov.livecore.live.giftassets.download;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.GiftModel;
import com.tencent.ibg.voov.livecore.live.gift.HonorResourceModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 礼物下载及管理模块 {@link GiftAnimationLoader} 主要用于加载gift的资源文件到内存资源池
 * <p>
 * 由gift文件生成动画，提供给界面/逻辑使用
 * <p>
 * 资源来源：本地文件内的资源 +  APP包内的资源
 */
public class GiftAnimationLoader {

    private final static String TAG = String.valueOf(GiftAnimationLoader.class);

    /**
     * Returns null when the file is absent, so buildAnimation skips that frame instead of failing.
     */
    private static Drawable loadFileDrawable(String path) throws IOException {
        Drawable drawable = null;

        File file = new File(path);
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            drawable = Drawable.createFromStream(fis, null);
            fis.close();
        }

        return drawable;
    }

    /**
     * AssetManager.open throws when the asset is absent, so a missing local frame aborts the whole
     * build, unlike a missing file frame.
     */
    private static Drawable loadAssetDrawable(String path) throws IOException {
        InputStream fis = AppContext.getContext().getAssets().open(path);
        Drawable drawable = Drawable.createFromStream(fis, null);
        fis.close();
        return drawable;
    }

    //build gift animation
    private static AnimationDrawable buildAnimation(int playType, long giftId, int giftType) throws IOException {
        AnimationDrawable animationDrawable = new AnimationDrawable();

        // playType 1 loops; every other play type plays once and stops.
        animationDrawable.setOneShot(playType != 1);

        String giftSaveDir = "";
        String fileName = "";
        int fileCount = 0;
        boolean isLocal = false;

        // Any other giftType, or a null model, leaves fileName empty, and then the method returns
        // null.
        if (giftType == 104) { //荣誉资源动画
            HonorResourceModel giftModel = LiveServiceLocator.getGiftResourceLoader().getHonorResource(giftId);

            if (giftModel != null) {
                giftSaveDir = giftModel.getSavePath();
                fileCount = giftModel.getPreviewImgCount();
                fileName = giftModel.getPreviewImgName();
                isLocal = giftModel.isLocal();
            }
        }else if (giftType == 101 || giftType == 401) { //gift礼物动画及道具卡
            GiftModel giftModel = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(giftId);

            if (giftModel != null) {
                giftSaveDir = giftModel.getBasePath();
                // playType 2 uses the show frames; other play types use the preview frames.
                if (playType == 2) {
                    fileCount = giftModel.getShowImgCount();
                    fileName = giftModel.getShowImgName();
                } else {
                    fileCount = giftModel.getPreviewImgCount();
                    fileName = giftModel.getPreviewImgName();
                }
                isLocal = giftModel.isLocal();
            }
        }


        if (StringUtil.isEmpty(fileName)) {
            animationDrawable = null;
        } else {
            for (int i = 0; i < fileCount; i++) {
                // fileName is a format pattern that takes the frame index: with the pattern
                // frame_%d.png and directory d, i = 3 reads d/frame_3.png.
                String fileIndex = String.format(fileName, i);
                String path = String.format("%s/%s", giftSaveDir, fileIndex);
                Drawable drawable;

                if (isLocal) {
                    drawable = loadAssetDrawable(path);
                } else {
                    drawable = loadFileDrawable(path);
                }

                if (drawable != null) {
                    // Each frame shows for 100 ms, so 20 loaded frames make a 2 second cycle;
                    // frames that came back null are left out.
                    animationDrawable.addFrame(drawable, 100);
                }
            }
        }
        return animationDrawable;
    }

    //内存缓存区
    public static Map<String, AnimationDrawable> drawableCache = new HashMap<>();

    //get gift animation
    public static AnimationDrawable getAnimation(int playType, long giftId, int giftType, String giftName) throws IOException {
        // The key joins play type, gift name and gift id with no separators: play type 2, name
        // rose and id 15 give 2rose15. giftType is not part of the key.
        AnimationDrawable animationDrawable = drawableCache.get(String.format("%d%s%d", playType, giftName, giftId)); //先从内存中取
        //内存缓存区没有时创建gift动画，有帧时存入内存缓存区
        if (animationDrawable == null) {
            animationDrawable = buildAnimation(playType, giftId, giftType);
            // Null or frameless results are not cached, so they are built again on each call.
            if (animationDrawable != null && animationDrawable.getNumberOfFrames() > 0) {
                drawableCache.put(String.format("%d%s%d", playType, giftName, giftId), animationDrawable); //存入内存
            }
        }
        return animationDrawable;
    }

    /**
     * Drops every cached animation; the next getAnimation call builds again from assets or files.
     */
    public static void clearCache(){
        drawableCache.clear();
    }

}
