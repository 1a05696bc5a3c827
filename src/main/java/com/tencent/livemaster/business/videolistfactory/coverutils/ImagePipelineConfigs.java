/*
 * Builds one Fresco ImagePipelineConfig and keeps it in a static field. It renders progressive
 * JPEGs from scan 5, uses RGB_565 bitmaps, and gives a bitmap memory cache a quarter of the heap
 * limit. It also sets a 40 MB disk cache under the app cache directory, a request logging
 * listener, and downsampling. getImagePipelineConfig builds it on the first call and returns the
 * same instance afterwards, so any later context argument is ignored.
 */
package com.tencent.livemaster.business.videolistfactory.coverutils;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.ProgressiveJpegConfig;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;

import java.util.HashSet;
import java.util.Set;

public class ImagePipelineConfigs {

    private static ImagePipelineConfig pipelineConfig;
    /**
     * Runtime.maxMemory is a long that is cast to int here. For example, a 256 MB heap limit gives
     * a 64 MB memory cache.
     */
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();
    public static final int memoryCacheSize = maxMemory / 4;

    /**
     * Skips one scan between decodes: after scan 1 comes 3, then 5, then 7.
     */
    static ProgressiveJpegConfig progressiveJpegConfig = new ProgressiveJpegConfig() {
        @Override
        public int getNextScanNumberToDecode(int scanNumber) {
            return scanNumber + 2;
        }

        @Override
        public QualityInfo getQualityInfo(int scanNumber) {
            // decide whether to display the image
            boolean isGoodEnough = (scanNumber >= 5);
            // Quality is reported as the scan number and is never marked as full quality. Scans
            // below 5 are intermediate, and scan 5 onward counts as good enough to show.
            return ImmutableQualityInfo.of(scanNumber, isGoodEnough, false);
        }
    };

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        if (null == pipelineConfig) {
            ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);

            configBuilder.setProgressiveJpegConfig(progressiveJpegConfig);

            // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. That halves bitmap memory
            // but drops the alpha channel.
            configBuilder.setBitmapsConfig(Bitmap.Config.RGB_565);

            // All three helpers mutate the builder, so they must run before build().
            configureCaches(configBuilder, context);
            configureRequestListeners(configBuilder);
            configureDownsampling(configBuilder);

            pipelineConfig = configBuilder.build();
        }
        return pipelineConfig;
    }

    public static ImagePipelineConfig getDefaultImagePipelineConfig(Context context) {

        return getImagePipelineConfig(context);
    }

    private static void configureCaches(
            ImagePipelineConfig.Builder configBuilder,
            Context context) {
        // The cache and the eviction queue are each capped at a quarter of the heap limit. The
        // cache holds at most 128 entries, and single entries have no size limit.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                memoryCacheSize, // Max total size of elements in the cache
                128,                     // Max entries in the cache
                memoryCacheSize, // Max total size of elements in eviction queue
                Integer.MAX_VALUE,        // Max length of eviction queue
                Integer.MAX_VALUE);       // Max cache entry size
        // The supplier hands back the same params object on every call, so the limits stay fixed
        // for the app's lifetime.
        configBuilder
                .setBitmapMemoryCacheParamsSupplier(
                        new Supplier<MemoryCacheParams>() {
                            @Override
                            public MemoryCacheParams get() {
                                return bitmapCacheParams;
                            }
                        })
                .setMainDiskCacheConfig(
                        DiskCacheConfig.newBuilder(context)
                                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                                .setBaseDirectoryName("imagepipeline_cache")
                                .setMaxCacheSize(40 * ByteConstants.MB)
                                .build());

    }

    private static void configureRequestListeners(
            ImagePipelineConfig.Builder configBuilder) {
        Set<RequestListener> listeners = new HashSet<>();
        listeners.add(new RequestLoggingListener());
        configBuilder.setRequestListeners(listeners);
    }


    private static void configureDownsampling(ImagePipelineConfig.Builder configBuilder) {
        // Downsampling lets resize options, such as the 60x80 dp ones in CoverImageLoader, apply
        // to non-JPEG images too, not only to JPEG decodes.
        configBuilder.setDownsampleEnabled(true);
	}

}
