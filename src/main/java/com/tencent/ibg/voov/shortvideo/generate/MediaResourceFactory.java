/*
 * Builds CompositeResource trees that describe output videos: files joined one after another with
 * transitions, a video with audio taken from a second file, a video framed in a square, and two
 * videos placed side by side. Each public builder turns a resolution index into a width and height
 * through getResolution. It then probes each source with a MediaInfoReader for size, rotation,
 * duration, frame rate and audio format. From that it sets every child's TimeLayout and RectLayout
 * in output pixels. mergeAudioFormat raises the root's audio parameters to the largest seen in any
 * child whose sound is used, and alignTo16 rounds output heights down.
 */
package com.tencent.ibg.voov.shortvideo.generate;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.ibg.voov.shortvideo.effect.TimeSegment;
import com.tencent.ibg.voov.shortvideo.resource.CompositeResource;
import com.tencent.ibg.voov.shortvideo.resource.ImageResource;
import com.tencent.ibg.voov.shortvideo.resource.MediaResource;
import com.tencent.ibg.voov.shortvideo.resource.RectLayout;
import com.tencent.ibg.voov.shortvideo.resource.TimeLayout;
import com.tencent.ibg.voov.shortvideo.resource.VideoResource;
import com.tencent.ibg.voov.shortvideo.util.MediaInfoReader;
import com.tencent.ibg.voov.shortvideo.util.MediaPathUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaResourceFactory {

    /**
     * One input to buildMediaResourceVideo1By1Join; the list order is the playback order.
     */
    public static class AssetItem {
        /**
         * Items whose path is null or empty are skipped entirely, so their transition settings are
         * lost as well.
         */
        public String path;

        /**
         * For videos this becomes the TimeLayout source offset, meaning the point in the source
         * where playback begins; images ignore it.
         */
        public long startTime;
        /**
         * 单位毫秒(ms)
         * */
        public long duration = 3000;
        /**
         * Items with a type other than these two constants are skipped like empty paths.
         */
        public int type = VIDEO_RESOURCE;

        public static final int VIDEO_RESOURCE = 0;
        public static final int IMAGE_RESOURCE = 1;

        /**
         * Transition types are compared numerically. Any value below 1, including the default -1,
         * means no transition and no overlap with the next item.
         */
        public static final int TRANSITION_TYPE_TRANSLATION_LEFT_RIGHT = 1; //左右平移动画
        public static final int TRANSITION_TYPE_TRANSLATION_TOP_DOWN = 2;//上下平移动画
        public static final int TRANSITION_TYPE_ALPHA = 3;//淡入淡出
        public static final int TRANSITION_TYPE_GEOMETRIC = 4;//几何变换
        /**
         * 转场类型
         */
        public int transitionType = -1;
        /**
         * 单位毫秒(ms)
         * */
        public int transitionDuration = 1000;
    }

    /**
     * Calculate an inSampleSize for use in a {@link BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link BitmapFactory}. This implementation calculates
     * the closest inSampleSize that is a power of 2 and will result in the final decoded bitmap
     * having a width and height equal to or larger than the requested width and height.
     *
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Returns 1 when the image already fits; otherwise the factor keeps doubling while both
        // halved sides stay at or above the request.
        int inSampleSize = 1;

        if(height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            // Worked example: a 4000x3000 image with request 544x960 gives halves of 2000 and
            // 1500. The factor goes 1 -> 2 because 1500>=960 and 2000>=544, then stops because
            // 750<960, so the result is 2.
            while((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Returns (width, height) in output pixels; any unknown index falls back to 544x960.
     */
    private static Pair<Integer, Integer> getResolution(int resolution){
        Pair<Integer, Integer> resolutionSize = null;
        switch (resolution) {
            case 0:
                resolutionSize = new Pair<Integer, Integer> (360, 640);
                break;
            case 1:
                resolutionSize = new Pair<Integer, Integer> (640, 480);
                break;
            case 2:
                resolutionSize = new Pair<Integer, Integer> (544, 960);
                break;
            case 3:
                resolutionSize = new Pair<Integer, Integer> (720, 1280);
                break;
            default:
                resolutionSize = new Pair<Integer, Integer> (544, 960);
                break;
        }
        return resolutionSize;
    }

    /**
     * 构建视频、图片逐段拼接合成资源
     *
     * @param assetItemList
     * @param resolution    0:360x640，1:640x480，2:544x960，3:720x1280，其他:544x960
     * @return 列表为空时返回null
     * @throws IOException
     * //带特效视频拼接
     */
    public static MediaResource buildMediaResourceVideo1By1Join(List<AssetItem> assetItemList, int resolution) throws IOException {
        // Stays null only for a null or empty list; a list whose items are all skipped still
        // yields an empty root with duration 0.
        CompositeResource root = null;
        if (assetItemList != null && assetItemList.size() != 0) {
            Pair<Integer, Integer> resolutionSize = getResolution(resolution);
            // 1, 最外面的CompositeResource
            root = new CompositeResource();

            // Frame rate floor; the probed video rates can only raise it.
            int frameRate = 25;

            // 2, 所有VideoResource
            long pos = 0;
            // Tallest scaled child height seen so far, with a floor of 16. It replaces the preset
            // output height when there are no images or every image is landscape.
            int videoMaxHeight = 16;
            boolean hasImage = false;
            // Lowest image width/height ratio, capped at 2.0. A value above 1.0 means every image
            // is wider than it is tall.
            float minSourceRatio = 2.0F;
            // Kept in step with root's resources so that index i in the layout loop finds the
            // AssetItem for resource i.
            List<AssetItem> addedItems = new ArrayList<AssetItem>();
            for (AssetItem assetItem : assetItemList) {
                if (TextUtils.isEmpty(assetItem.path)){
                    continue;
                }
                if (assetItem.type == AssetItem.VIDEO_RESOURCE) {
                    VideoResource videoResource = new VideoResource(assetItem.path);

                    MediaInfoReader reader = new MediaInfoReader();
                    // The finally block releases the reader even when setDataSource or probing
                    // throws, and the exception still propagates to the caller.
                    try {
                        reader.setDataSource(assetItem.path);
                        applyVideoInfo(videoResource, reader);
                        mergeAudioFormat(root, videoResource, reader.getAudioFormat());
                        videoResource.setEnableSound(true);
                        videoResource.getTimeLayout().setSourceOffset(assetItem.startTime);

                        long duration = videoResource.getTimeLayout().getDuration();
                        // Clamps the probed length to the item's duration. Example: a 10 s clip
                        // with the default 3000 ms plays for 3000 ms.
                        duration = duration > assetItem.duration ? assetItem.duration : duration;
                        //这里可以根据业务开发传过来的参数，构造合适的TimeLayout字段
                        videoResource.getTimeLayout().setDuration(duration);
                    } finally {
                        reader.release();
                    }

                    root.addResource(videoResource);
                    addedItems.add(assetItem);
                } else if (assetItem.type == AssetItem.IMAGE_RESOURCE) {
                    hasImage = true;
                    ImageResource imageResource = new ImageResource();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds the decode only fills outWidth/outHeight, so no
                    // pixels are loaded.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(assetItem.path, options);

                    imageResource.setPath(assetItem.path);
                    imageResource.setSourceWidth(options.outWidth);
                    imageResource.setSourceHeight(options.outHeight);
                    options.inSampleSize = calculateInSampleSize(options,
                            resolutionSize.first,
                            resolutionSize.second);
                    imageResource.setRotation(MediaPathUtils.getExifRotation(new File(assetItem.path)));
                    // Uses the dimensions as stored in the file, before any EXIF rotation swap.
                    // Example: 4000x3000 gives 1.333.
                    minSourceRatio = Math.min(minSourceRatio, (imageResource.getSourceWidth()*1.0F)/imageResource.getSourceHeight());
                    TimeLayout tl = new TimeLayout();
                    // Start time is a placeholder; the layout loop below assigns the real position
                    // on the joined timeline.
                    tl.setPosition(0);
                    tl.setStartTime(0);
                    tl.setDuration(assetItem.duration);
                    imageResource.setTimeLayout(tl);

                    root.addResource(imageResource);
                    addedItems.add(assetItem);
                }
            }


            // One pass that measures heights, attaches transition segments and advances pos. pos
            // is the end time of the joined timeline so far.
            for (int i = 0; i < root.getResources().size(); i++) {
                MediaResource resource = root.getResources().get(i);
                if (resource instanceof VideoResource) {
                    VideoResource vr = (VideoResource) resource;
                    // Output frame rate is the highest of 25 and every video's rate.
                    frameRate = Math.max(frameRate, vr.getFps());
                    // Scales the video to the output width to get its display height. Example:
                    // 1080x1920 at width 544 gives ratio 1.985 and height 967.
                    float sourceRatio =  (vr.getWidth()*1.0F)/resolutionSize.first;
                    float videoHeight = vr.getHeight()/sourceRatio;
                    if (videoMaxHeight < videoHeight){
                        videoMaxHeight = (int) videoHeight;
                    }
                }else if ((minSourceRatio > 1.0F) && (resource instanceof ImageResource)){
                    ImageResource vr = (ImageResource) resource;
                    float sourceRatio =  (vr.getSourceWidth()*1.0F)/resolutionSize.first;
                    float imageHeight = vr.getSourceHeight()/sourceRatio;
                    if (videoMaxHeight < imageHeight){
                        videoMaxHeight = (int) imageHeight;
                    }
                }

                // Each resource gets a fresh effect list, replacing any it had.
                List<TimeSegment> timeSegmentList = new ArrayList<TimeSegment>();
                resource.setEffectList(timeSegmentList);

                // 设置该段视频指定的转场效果
                int transitionDuration = addedItems.get(i).transitionDuration;
                int prevTransitionDuration = i != 0 ? addedItems.get(i - 1).transitionDuration : 0;
                // The entering effect follows the previous item's transition type. Alpha and
                // geometric add nothing on the entering side.
                if (i != 0) {
                    // 不是第一段，需要设置转场效果（非第一段的左侧转场效果）
                    int transition = addedItems.get(i - 1).transitionType;
                    switch (transition) {
                        case AssetItem.TRANSITION_TYPE_ALPHA:
                            break;
                        case AssetItem.TRANSITION_TYPE_GEOMETRIC:
                            break;
                        case AssetItem.TRANSITION_TYPE_TRANSLATION_LEFT_RIGHT:
                            TimeSegment timeSegment = new TimeSegment("right_horizontal_translate_style");
                            // Here pos is still the previous resource's end, so the segment covers
                            // the overlap [end - prevDuration, end] where both resources play.
                            timeSegment.startTime = pos - prevTransitionDuration;
                            timeSegment.endTime = pos;
                            timeSegmentList.add(timeSegment);
                            break;
                        case AssetItem.TRANSITION_TYPE_TRANSLATION_TOP_DOWN:
                            TimeSegment timeSegment1 = new TimeSegment("right_vertical_translate_style");
                            timeSegment1.startTime = pos - prevTransitionDuration;
                            timeSegment1.endTime = pos;
                            timeSegmentList.add(timeSegment1);
                            break;
                    }
                }
                // Worked example: A and B are 3000 ms each, and A has an alpha transition of 1000
                // ms. A starts at 0, so pos becomes 3000. B starts at 2000 and pos becomes 5000,
                // so the total is 5000 instead of 6000.
                if (i == 0 || addedItems.get(i - 1).transitionType < AssetItem.TRANSITION_TYPE_TRANSLATION_LEFT_RIGHT) {
                    // 不需要前移
                    resource.getTimeLayout().setStartTime(pos);
                    pos += resource.getTimeLayout().getDuration();
                } else {
                    // 如果前一个有转场效果，则整个层的时间轴需要前移
                    resource.getTimeLayout().setStartTime(pos - prevTransitionDuration);
                    pos += resource.getTimeLayout().getDuration() - prevTransitionDuration;
                }

                // The last resource gets no exit effect, because nothing follows it.
                if (i != root.getResources().size() - 1) {
                    // 不是最后一段，需要设置转场效果（非最后一段的右侧转场效果）
                    int transition = addedItems.get(i).transitionType;
                    switch (transition) {
                        case AssetItem.TRANSITION_TYPE_ALPHA:
                            TimeSegment TimeSegment1 = new TimeSegment("alpha_fade_out_style");
                            // After pos has advanced to this resource's end, the exit effect
                            // covers its final transitionDuration ms. That is the same window the
                            // next resource overlaps.
                            TimeSegment1.startTime = pos - transitionDuration;
                            TimeSegment1.endTime = pos;
                            timeSegmentList.add(TimeSegment1);
                            break;
                        case AssetItem.TRANSITION_TYPE_GEOMETRIC:
                            TimeSegment TimeSegment2 = new TimeSegment("geometric_transform_style");
                            // Geometric spans this resource's whole visible interval, from its
                            // start to pos.
                            TimeSegment2.startTime = pos - resource.getTimeLayout().getDuration();
                            TimeSegment2.endTime = pos;
                            timeSegmentList.add(TimeSegment2);
                            break;
                        case AssetItem.TRANSITION_TYPE_TRANSLATION_LEFT_RIGHT:
                            TimeSegment TimeSegment3 = new TimeSegment("left_horizontal_translate_style");
                            TimeSegment3.startTime = pos - transitionDuration;
                            TimeSegment3.endTime = pos;
                            timeSegmentList.add(TimeSegment3);
                            break;
                        case AssetItem.TRANSITION_TYPE_TRANSLATION_TOP_DOWN:
                            TimeSegment TimeSegment4 = new TimeSegment("left_vertical_translate_style");
                            TimeSegment4.startTime = pos - transitionDuration;
                            TimeSegment4.endTime = pos;
                            timeSegmentList.add(TimeSegment4);
                            break;
                    }
                }
            }
            // Example: a single 1080x1920 video at resolution 2 gives videoMaxHeight 967, and
            // alignTo16 makes the output 544x960.
            int unityTargetHeight = resolutionSize.second;
            if (!hasImage || minSourceRatio > 1.0F){
                unityTargetHeight = alignTo16(videoMaxHeight);
            }
            for (int i = 0; i < root.getResources().size(); i++) {
                MediaResource resource = root.getResources().get(i);
                if (resource instanceof VideoResource) {
                    VideoResource vr = (VideoResource) resource;
                    RectLayout rl = new RectLayout();
                    //得到视频的宽，高
                    int videoWidth = vr.getWidth();
                    int videoHeight = vr.getHeight();
                    // Videos taller than 1.5:1 are stretched to the full frame. Others are scaled
                    // to the output width and centred vertically. Example: 1920x1080 at width 544
                    // gives height 306, so in a 960 frame it spans 327..633.
                    if (videoHeight*1.0F/videoWidth > 1.5F){
                        //裁剪，全屏显示
                        rl.setRect(new Rect(0, 0, resolutionSize.first, unityTargetHeight));
                    }else{
                        int finalHeight = (int)((float)resolutionSize.first / videoWidth * videoHeight);
                        rl.setRect(new Rect(0, (unityTargetHeight - finalHeight) / 2, resolutionSize.first, (unityTargetHeight - finalHeight) / 2 + finalHeight));
                    }
                    vr.setRectLayout(rl);
                }else if (resource instanceof ImageResource){
                    ImageResource vr = (ImageResource) resource;
                    RectLayout rl = new RectLayout();
                    //得到图片的宽，高
                    int rotate = MediaPathUtils.getExifRotation(new File(vr.getPath()));
                    boolean swapWH = rotate == 90 || rotate == 270;
                    if (swapWH) {
                        int temp = vr.getSourceWidth();
                        vr.setSourceWidth(vr.getSourceHeight());
                        vr.setSourceHeight(temp);
                    }
                    int imageWidth = vr.getSourceWidth();
                    int imageHeight = vr.getSourceHeight();
                    // 判断，是以宽/高比为依据，还是高/宽比为依据
                    if (imageWidth*1.0F/imageHeight < resolutionSize.first*1.0F/unityTargetHeight) {
                        //裁剪，全屏显示
                        float ratio = 1.0F*imageHeight/unityTargetHeight;
                        rl.setRect(new Rect((int)(resolutionSize.first - (imageWidth/ratio))/2, 0, resolutionSize.first - (int)(resolutionSize.first - (imageWidth/ratio))/2, unityTargetHeight));
                    }else{
                        float ratio = imageWidth*1.0F/resolutionSize.first;
                        // Example: a 3000x4000 image in 544x960 has ratio 5.515 and scaled height
                        // 725, giving a vertical span of 117..843.
                        rl.setRect(new Rect(0, (int)(unityTargetHeight-(imageHeight/ratio))/2, resolutionSize.first, unityTargetHeight - (int)(unityTargetHeight-(imageHeight/ratio))/2));
                    }
                    vr.setRectLayout(rl);
                }
            }


            TimeLayout tl = new TimeLayout();
            // Root length is the final pos, which already has every transition overlap removed.
            tl.setDuration(pos);
            tl.setPosition(0);
            tl.setStartTime(0);
            root.setTimeLayout(tl);
            root.setEnableSound(true);
            RectLayout rl = new RectLayout();
            rl.setRect(new Rect(0, 0, resolutionSize.first, unityTargetHeight));
            root.setRectLayout(rl);
            // Any image raises the output frame rate to at least 30.
            if (hasImage) {
                root.setFps(Math.max(30, frameRate));
            }else{
                root.setFps(frameRate);
            }
        }
        return root;
    }

    /**
     * 视频和音乐合成
     *
     * @param videoAssetPath 视频路径
     * @param soundAssetPath 音乐路径
     * @param resolution     0:360x640，1:640x480，2:544x960，3:720x1280，其他:544x960
     * @throws IOException
     */
    public static MediaResource buildMediaResourceVideoWithOtherSound(String videoAssetPath, String soundAssetPath, int resolution) throws IOException {
        Pair<Integer, Integer> resolutionSize = getResolution(resolution);
        return createVideoWithSound(videoAssetPath, soundAssetPath, resolutionSize.first, resolutionSize.second);
    }

    /**
     * 构建1:1视频资源
     *
     * @param videoAssetPath
     * @param resolution     0:360x640，1:640x480，2:544x960，3:720x1280，其他:544x960
     * @throws IOException
     */
    public static MediaResource buildMediaResourceVideoWithSquare(String videoAssetPath, int resolution) throws IOException {
        Pair<Integer, Integer> resolutionSize = getResolution(resolution);
        // Uses the preset height for both sides, so the square's side equals the output height;
        // for example, index 3 gives 1280x1280.
        return createSquareVideoResource(videoAssetPath, resolutionSize.second, resolutionSize.second, Color.WHITE);
    }

    /**
     * Same as above with a caller-chosen background color instead of white.
     */
    public static MediaResource buildMediaResourceVideoWithSquare(String videoAssetPath, int resolution, int backColor) throws IOException {
        Pair<Integer, Integer> resolutionSize = getResolution(resolution);
        return createSquareVideoResource(videoAssetPath, resolutionSize.second, resolutionSize.second, backColor);
    }

    /**
     * 创建1：1 视频资源
     *
     * @param videoAssetPath 视频路径
     * @param backColor      背景色
     * @param targetWidth    生成目标视频宽度
     * @param targetHeight   生成目标视频高度
     * @throws IOException
     */
    private static MediaResource createSquareVideoResource(String videoAssetPath, int targetWidth, int targetHeight, int backColor) throws IOException {
        // 1, 最外面的CompositeResource
        CompositeResource root = new CompositeResource();

        // 2, 所有VideoResource
        int frameRate = 25;
        // With an empty path the root has no children, duration 0 and 25 fps.
        long duration = 0;
        if (!TextUtils.isEmpty(videoAssetPath)) {
            VideoResource videoResource = new VideoResource(videoAssetPath);

            // openReader has already released the reader if the file could not be opened.
            MediaInfoReader reader = openReader(videoAssetPath);

            MediaFormat videoFormat = reader.getVideoFormat();
            int rotate = 0;
            if (videoFormat != null) {
                rotate = videoFormat.containsKey(MediaFormat.KEY_ROTATION) ? videoFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
                videoResource.setRotation(rotate);
            }

            // 判断，是以宽/高比为依据，还是高/宽比为依据
            int videoWidth = rotate == 90 || rotate == 270 ? reader.getVideoHeight() : reader.getVideoWidth();
            int videoHeight = rotate == 90 || rotate == 270 ? reader.getVideoWidth() : reader.getVideoHeight();
            duration = reader.getDuration();
            frameRate = reader.getFrameRate();
            mergeAudioFormat(root, videoResource, reader.getAudioFormat());
            videoResource.setEnableSound(true);

            videoResource.setWidth(videoWidth);
            videoResource.setHeight(videoHeight);

            // 设置该段视频的rect（缩放效果以及位置信息）
            RectLayout rl = new RectLayout();
            // Tall videos are fitted to the square's height and centred horizontally. Example:
            // 1080x1920 in 960x960 gives width 540 placed at 210..750. Others are fitted to the
            // width; for example, 1920x1080 gives 210..750 vertically.
            if (videoHeight*1.0F/videoWidth > 1.5F){
                //裁剪，全屏显示
                int finalWidth = (int)((float)targetHeight / videoHeight * videoWidth);
                rl.setRect(new Rect((targetWidth - finalWidth) / 2, 0, (targetWidth - finalWidth) / 2 + finalWidth, targetHeight));
            }else{
                int finalHeight = (int)((float)targetWidth / videoWidth * videoHeight);
                rl.setRect(new Rect(0, (targetHeight - finalHeight) / 2, targetWidth, (targetHeight - finalHeight) / 2 + finalHeight));
            }
            videoResource.setRectLayout(rl);

            // 设置该段视频的时间轴
            TimeLayout tl = new TimeLayout();
            tl.setDuration(duration);
            tl.setPosition(0);
            tl.setStartTime(0);
            videoResource.setTimeLayout(tl);
            //以下为设置视频源帧率
            videoResource.setFps(frameRate);

            root.addResource(videoResource);
            reader.release();
        }
        TimeLayout tl = new TimeLayout();
        tl.setDuration(duration);
        tl.setPosition(0);
        tl.setStartTime(0);
        root.setTimeLayout(tl);
        root.setEnableSound(true);
        RectLayout rl = new RectLayout();
        rl.setRect(new Rect(0, 0, targetWidth, targetHeight));
        //这里可以添加背景色
        rl.setColor(backColor);
        root.setRectLayout(rl);
        root.setFps(frameRate);
        return root;
    }


    /**
     * 视频和音乐合成
     *
     * @param videoAssetPath
     * @param soundAssetPath
     * @param targetWidth
     * @param targetHeight
     * @throws IOException
     */
    private static MediaResource createVideoWithSound(String videoAssetPath, String soundAssetPath, int targetWidth, int targetHeight) throws IOException {
        // 1, 最外面的CompositeResource
        CompositeResource root = new CompositeResource();

        // 2, 所有VideoResource
        int frameRate = 25;
        // The main video's duration also bounds the sound resource, so both end together.
        long duration = 0;
        if (!TextUtils.isEmpty(videoAssetPath)) {
            VideoResource videoBottom = new VideoResource(videoAssetPath);

            MediaInfoReader reader = openReader(videoAssetPath);

            MediaFormat videoFormat = reader.getVideoFormat();
            int rotate = 0;
            if (videoFormat != null) {
                rotate = videoFormat.containsKey(MediaFormat.KEY_ROTATION) ? videoFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
                videoBottom.setRotation(rotate);
            }
            // 判断，是以宽/高比为依据，还是高/宽比为依据
            int videoWidth = rotate == 90 || rotate == 270 ? reader.getVideoHeight() : reader.getVideoWidth();
            int videoHeight = rotate == 90 || rotate == 270 ? reader.getVideoWidth() : reader.getVideoHeight();
            duration = reader.getDuration();
            frameRate = reader.getFrameRate();

            int finalHeight = (int)((float)targetWidth / videoWidth * videoHeight);
            //视频的源分辨率
            videoBottom.setWidth(videoWidth);
            videoBottom.setHeight(videoHeight);
            // Rounds the height down to a multiple of 16; this happens only when a video path is
            // given, and the root rect below uses the result.
            targetHeight = alignTo16(targetHeight);
            // 设置该段视频的rect（缩放效果以及位置信息）
            RectLayout rl = new RectLayout();
            // The video is stretched over the entire output frame.
            rl.setRect(new Rect(0, 0, targetWidth, targetHeight));
            videoBottom.setRectLayout(rl);

            // 设置该段视频的时间轴
            TimeLayout tl = new TimeLayout();
            tl.setDuration(duration);
            tl.setPosition(0);
            tl.setStartTime(0);
            videoBottom.setTimeLayout(tl);
            // The main video's audio is muted and never merged into the root format; only the
            // sound file provides audio.
            videoBottom.setEnableSound(false);
            videoBottom.setFps(frameRate);
            root.addResource(videoBottom);
            reader.release();
        }

        if (!TextUtils.isEmpty(soundAssetPath)) {
            // The second file is added as a VideoResource with no RectLayout, so it only
            // contributes its audio track.
            VideoResource videoBottom = new VideoResource(soundAssetPath);
            MediaInfoReader reader = openReader(soundAssetPath);

            reader.getDuration();
            int videoWidth = reader.getVideoWidth();
            int videoHeight = reader.getVideoHeight();
            int frameRate1 = reader.getFrameRate();

            int sizeW = targetWidth / 2;
            int finalHeight = (int) ((float) targetWidth / videoWidth / 2.0f * videoHeight);
            //设置视频源的旋转角度
            MediaFormat videoFormat = reader.getVideoFormat();
            if (videoFormat != null) {
                int rotate = videoFormat.containsKey(MediaFormat.KEY_ROTATION) ? videoFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
                videoBottom.setRotation(rotate);
            }
            //视频的源分辨率
            videoBottom.setWidth(videoWidth);
            videoBottom.setHeight(videoHeight);
            // 设置该段视频的rect（缩放效果以及位置信息）
            videoBottom.setRectLayout(null);
            // 设置该段的时间轴，时长与主视频一致
            TimeLayout tl = new TimeLayout();
            // Uses the main video's duration, which is 0 when no video path was given.
            tl.setDuration(duration);
            tl.setPosition(0);
            tl.setStartTime(0);
            videoBottom.setTimeLayout(tl);
            // This is the only merge call here, so the root's audio format comes from the sound
            // file alone.
            mergeAudioFormat(root, videoBottom, reader.getAudioFormat());
            videoBottom.setEnableSound(true);
            videoBottom.setFps(frameRate1);
            root.addResource(videoBottom);
            reader.release();
        }

        TimeLayout tl = new TimeLayout();
        tl.setDuration(duration);
        tl.setPosition(0);
        tl.setStartTime(0);
        root.setTimeLayout(tl);
        root.setEnableSound(true);
        RectLayout rl = new RectLayout();
        rl.setRect(new Rect(0, 0, targetWidth, targetHeight));
        root.setRectLayout(rl);
        root.setFps(frameRate);
        return root;
    }


    /**
     * Copies the child's channel count, sample rate and bit rate onto it. The root keeps the
     * largest of each seen so far. Example: a root at 1 channel and 44100 Hz, after a 2-channel
     * 48000 Hz child, becomes 2 and 48000. A null format (no audio track) changes nothing.
     */
    private static void mergeAudioFormat(MediaResource root, MediaResource mediaResource, MediaFormat audioFormat) {
        int channelSize = root.getAudioChannelCount();
        int sampleRate = root.getAudioSampleRate();
        int audioBitrate = root.getAudioBitRate();
        if (audioFormat != null) {
            mediaResource.setHasAudioTrack(true);
            root.setHasAudioTrack(true);
            if (audioFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                int channelSizeTemp = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                mediaResource.setAudioChannelCount(channelSizeTemp);
                channelSize = channelSize < channelSizeTemp ? channelSizeTemp : channelSize;
            }

            if (audioFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                int sampleRateTemp = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                mediaResource.setAudioSampleRate(sampleRateTemp);
                sampleRate = sampleRate < sampleRateTemp ? sampleRateTemp : sampleRate;
            }

            if (audioFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                int audioBitrateTemp = audioFormat.getInteger(MediaFormat.KEY_BIT_RATE);
                mediaResource.setAudioBitRate(audioBitrateTemp);
                audioBitrate = audioBitrate < audioBitrateTemp ? audioBitrateTemp : audioBitrate;
            }

            // Root values are read first and written back last, so keys missing from this format
            // leave the root unchanged.
            root.setAudioBitRate(audioBitrate);
            root.setAudioChannelCount(channelSize);
            root.setAudioSampleRate(sampleRate);
        }
    }

    /**
     * @param resource         合成视频场景资源
     * @param targetWidth      最终视频合成的宽度
     * @param targetHeight     最终视频合成的高度
     * */
    private static void layoutSplitJoin(CompositeResource resource, int targetWidth, int targetHeight) {
        //此时传入的targetHeight表示的是单个视频的理论高度，这里我们要将其调整为实际高度（非 1:1.5即还要将其高度对齐到16）
        int finalHeight = alignTo16(targetHeight);
        //我们结算左侧widget的位置信息
        VideoResource leftVideoResource = (VideoResource) resource.getResources().get(0);
        //设置每段视频的rect信息(显示位置及缩放信息)
        RectLayout rl = new RectLayout();
        //得到视频的宽，高
        int videoWidth = leftVideoResource.getWidth();
        int videoHeight = leftVideoResource.getHeight();
        // Tall videos fill their half-column for the full height. Others are scaled to half width
        // and centred vertically. Example: 1920x1080 at width 544 scales to 272x153, and in a 304
        // frame it spans 75..228.
        if (videoHeight*1.0F/videoWidth > 1.5F){
            //裁剪，全屏显示
            rl.setRect(new Rect(0, 0, targetWidth/2, finalHeight));
        }else{
            //不裁剪的情况
            int scaleHeight = (int)((targetWidth/2.0f)/videoWidth*videoHeight);
            rl.setRect(new Rect(0, (finalHeight-scaleHeight)/2, targetWidth/2, (finalHeight-scaleHeight)/2+scaleHeight));
        }
        leftVideoResource.setRectLayout(rl);
        // A second resource, if present, takes the right half under the same rule; a third or
        // later resource gets no layout.
        if (resource.getResources().size() > 1) {
            //右侧widget的位置信息
            VideoResource rightVideoResource = (VideoResource) resource.getResources().get(1);
            RectLayout rl2 = new RectLayout();
            int videoWidth2 = rightVideoResource.getWidth();
            int videoHeight2 = rightVideoResource.getHeight();
            if (videoHeight2*1.0F/videoWidth2 > 1.5F){
                //裁剪，全屏显示
                rl2.setRect(new Rect(targetWidth/2, 0, targetWidth, finalHeight));
            }else{
                //不裁剪的情况
                int scaleHeight = (int)((targetWidth/2.0f)/videoWidth2*videoHeight2);
                rl2.setRect(new Rect(targetWidth/2, (finalHeight-scaleHeight)/2, targetWidth, (finalHeight-scaleHeight)/2+scaleHeight));
            }
            rightVideoResource.setRectLayout(rl2);
        }
        //对最外层视频的宽和高进行回写
        RectLayout rootLayout = new RectLayout();
        // The root frame is the full width by the aligned height.
        rootLayout.setRect(new Rect(0, 0, targetWidth, finalHeight));
        resource.setRectLayout(rootLayout);
    }

    /**
     * A reader on path; released again when the file can't be read.
     */
    private static MediaInfoReader openReader(String path) throws IOException {
        // On success the caller owns the reader and must release it. On an IOException or
        // RuntimeException it is released here before the exception is rethrown.
        MediaInfoReader reader = new MediaInfoReader();
        try {
            reader.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            reader.release();
            throw e;
        }
        return reader;
    }

    /**
     * Fills size in displayed orientation, a full-length TimeLayout starting at 0, and fps;
     * callers trim the duration afterwards where needed.
     */
    private static void applyVideoInfo(VideoResource videoBottom, MediaInfoReader reader) {
        long duration = reader.getDuration();
        int frameRate = reader.getFrameRate();
        MediaFormat videoFormat = reader.getVideoFormat();

        int rotate = 0;
        if (videoFormat != null) {
            rotate = videoFormat.containsKey(MediaFormat.KEY_ROTATION) ? videoFormat.getInteger(MediaFormat.KEY_ROTATION) : 0;
            videoBottom.setRotation(rotate);
        }
        int videoWidth = rotate == 90 || rotate == 270 ? reader.getVideoHeight() : reader.getVideoWidth();
        int videoHeight = rotate == 90 || rotate == 270 ? reader.getVideoWidth() : reader.getVideoHeight();

        videoBottom.setWidth(videoWidth);
        videoBottom.setHeight(videoHeight);
        TimeLayout tl = new TimeLayout();
        tl.setDuration(duration);
        tl.setPosition(0);
        tl.setStartTime(0);
        videoBottom.setTimeLayout(tl);
        videoBottom.setFps(frameRate);
    }

    /**
     * 将宽或高向下对齐到16的倍数。
     */
    private static int alignTo16(int v) {
        // Rounds down. Examples: 967 becomes 960, 960 stays 960, and 15 becomes 0.
        v = v % 16 != 0 ? v / 16 * 16 : v;
        return v;
    }

    /**
     * Here resolution is already the output width in pixels, not the preset index.
     */
    private static MediaResource createSplitJoinResource(String videoUpAssetPath, boolean isKeepUpSound, String videoDownAssetPath, boolean isKeepDownSound, int resolution) throws IOException {
        CompositeResource root = createSplitJoinGroup(videoUpAssetPath, isKeepUpSound, videoDownAssetPath, isKeepDownSound);
        //计算出最大的高度（（size*1.0f/2）/originalWidth） *originalHeight）
        int targetHeight = 0;
        for (MediaResource mediaResource : root.getResources()) {
            VideoResource resource = (VideoResource) mediaResource;
            int originalHeight = resource.getHeight();
            int originalWidth = resource.getWidth();
            // Each video is scaled to half the width. The tallest result sets the output height.
            // Example: at width 544, a 1920x1080 video gives 153 and a 1080x1920 video gives 483,
            // so targetHeight is 483.
            int thisHeight = (int) ((resolution * 1.0f / 2) / originalWidth * originalHeight);
            thisHeight = thisHeight > targetHeight ? thisHeight : targetHeight;
            targetHeight = thisHeight;
        }
        //每个视频展示的最大宽度为size*1.0f/2。此时最终视频分辨率为size、targetHeight
        layoutSplitJoin(root, resolution, targetHeight);
        return root;
    }

    /**
     * 用于最上层的视频合成，当前不带水印
     *
     * @param videoUpAssetPath 上层视频
     * @param isKeepUpSound    上层视频声音
     * @param videoDownAssetPath
     * @param isKeepDownSound
     * @throws IOException
     */
    private static CompositeResource createSplitJoinGroup(String videoUpAssetPath, boolean isKeepUpSound, String videoDownAssetPath, boolean isKeepDownSound) throws IOException {
        // 1, 最外面的CompositeResource
        CompositeResource root = new CompositeResource();
        // 2, 所有VideoResource
        long anchorVideoDuration = 999999999l;
        //遍历俩个视频
        if (!TextUtils.isEmpty(videoUpAssetPath)) {
            VideoResource videoResource = new VideoResource(videoUpAssetPath);
            // Each reader is released right after probing, before the next file is opened.
            MediaInfoReader reader = openReader(videoUpAssetPath);
            applyVideoInfo(videoResource, reader);
            // 合成下声道格式
            if (isKeepUpSound) {
                // Only videos whose sound is kept take part in the root's audio format.
                mergeAudioFormat(root, videoResource, reader.getAudioFormat());
            }
            videoResource.setEnableSound(isKeepUpSound);
            reader.release();
            root.addResource(videoResource);
        }
        //遍历第二个合成资源
        if (!TextUtils.isEmpty(videoDownAssetPath)) {
            VideoResource videoResource = new VideoResource(videoDownAssetPath);
            MediaInfoReader reader = openReader(videoDownAssetPath);
            applyVideoInfo(videoResource, reader);
            // 合成下声道格式
            if (isKeepDownSound) {
                mergeAudioFormat(root, videoResource, reader.getAudioFormat());
            }
            videoResource.setEnableSound(isKeepDownSound);
            reader.release();
            root.addResource(videoResource);
        }

        //这里面是记录当前的最大帧率
        int maxFrameRate = 25;
        for (MediaResource mediaResource : root.getResources()) {
            // Both videos are trimmed to the shorter one. With no children, the root keeps the
            // large initial value as its duration.
            anchorVideoDuration = Math.min(anchorVideoDuration, mediaResource.getTimeLayout().getDuration());
            maxFrameRate = maxFrameRate < mediaResource.getFps() ? mediaResource.getFps() : maxFrameRate;
        }
        //设置同样的播放时间
        for (MediaResource mediaResource : root.getResources()) {
            TimeLayout tl = ((VideoResource) mediaResource).getTimeLayout();
            tl.setDuration(anchorVideoDuration);
        }
        //设置最高的帧率以及播放时间
        TimeLayout tl = new TimeLayout();
        tl.setDuration(anchorVideoDuration);
        root.setFps(maxFrameRate);
        tl.setPosition(0);
        tl.setStartTime(0);
        root.setTimeLayout(tl);
        // Root sound stays untouched unless at least one side keeps its audio.
        if (isKeepUpSound || isKeepDownSound) {
            root.setEnableSound(true);
        }
        return root;
    }

    /**
     * 创建左右拼接合成视频资源
     *
     * @param videoUpAssetPath
     * @param isKeepUpSound
     * @param videoDownAssetPath
     * @param isKeepDownSound
     * @param resolution         0:360x640，1:640x480，2:544x960，3:720x1280，其他:544x960
     * @throws IOException
     */
    public static MediaResource buildSplitJoinMediaResource(String videoUpAssetPath, boolean isKeepUpSound, String videoDownAssetPath, boolean isKeepDownSound, int resolution) throws IOException {
        Pair<Integer, Integer> resolutionSize = getResolution(resolution);
        // Passes only the preset width; the height is derived from the videos.
        return createSplitJoinResource(videoUpAssetPath, isKeepUpSound, videoDownAssetPath, isKeepDownSound, resolutionSize.first);
    }

    /**
     * 创建视频拼接合成资源
     *
     * @param videoUpAssetPath
     * @param isKeepUpSound
     * @param videoDownAssetPath
     * @param isKeepDownSound
     * @throws IOException
     */
    public static MediaResource buildSplitJoinMediaResource(String videoUpAssetPath, boolean isKeepUpSound, String videoDownAssetPath, boolean isKeepDownSound) throws IOException {
        CompositeResource root = createSplitJoinGroup(videoUpAssetPath, isKeepUpSound, videoDownAssetPath, isKeepDownSound);
        //最终分辨率为：videoWidth、videoHeight
        VideoResource resource = (VideoResource)root.getResources().get(0);
        int videoWidth = resource.getWidth();
        int videoHeight = resource.getHeight()/2;
        layoutSplitJoin(root, videoWidth, videoHeight);
        return root;
    }

}
