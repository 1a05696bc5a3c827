/*
 * Resolves barrage artwork for a gift id through the barrage config provider. The provider's gift
 * map supplies the image name, and its path decides whether images come from the bundled assets
 * folder or from a directory on disk. loadDrawable chains getBarrageConfig with one of the two
 * loaders, each of which decodes a bitmap and wraps it as a nine-patch drawable. getResourceUri
 * builds a URI for the same two sources. All methods are static and keep no state between calls.
 */
package com.tencent.livemaster.live.uikit.plugin.barrage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.configcenter.barrage.BarrageGift;
import com.tencent.ibg.voov.livecore.helper.ninepatch.BitmapType;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

public class BarrageResourceLoader
{
    /**
     * Returns null when the context is null, when the gift id has no config entry, or when the
     * chosen loader yields nothing.
     */
    public static NinePatchDrawable loadDrawable(long giftId, Context context)
    {
        NinePatchDrawable npd = null;
        if (context == null)
        {
            return npd;
        }

        // 首先从配置信息中获取资源名字
        BarrageGift barrageGift = getBarrageConfig(giftId);
        String drawableName = null;

        if (barrageGift != null)
        {
            // 之后从配置信息中获资源文件路径
            String filePath = LiveServiceLocator.getBarrageConfigProvider().getPath();
            // if file path is empty, read from assets
            if (StringUtil.isEmpty(filePath))
            {
                // From assets default resources
                drawableName = String.format("%s/%s", "configresource/zip/barrage", barrageGift.getShowImgAndroid());
                // For an image name such as x.png this reads configresource/zip/barrage/x.png from
                // the assets.
                npd = loadDrawableFromAssets(drawableName, context);
            }
            else
            {
                // A non-empty provider path is treated as a directory and joined to the image name
                // with a slash before being read from disk.
                drawableName = filePath + "/" + barrageGift.getShowImgAndroid();
                npd = loadDrawableFromFile(drawableName, context);
            }
        }

        return npd;
    }

    /**
     * Returns null when the file does not exist or reading throws an IOException; the stream is
     * closed once decodeStream has consumed it and before the bitmap is wrapped.
     */
    public static NinePatchDrawable loadDrawableFromFile(String fileName, Context context)
    {
        NinePatchDrawable npd = null;
        File f = new File(fileName);
        if (f.exists())
        {
            BufferedInputStream is = null;
            try
            {
                is = new BufferedInputStream(new FileInputStream(f));
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                npd = BitmapType.getNinePatchDrawable(context.getResources(), bitmap, fileName);
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
        return npd;
    }

    public static NinePatchDrawable loadDrawableFromAssets(String fileName, Context context)
    {
        NinePatchDrawable npd = null;
        BufferedInputStream is = null;
        // The stream is opened through the application-wide context, while the passed context only
        // supplies Resources; a null context yields null without reading anything.
        if (context != null)
        {
            try
            {
                is = new BufferedInputStream(AppContext.getContext().getAssets().open(fileName));
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                npd = BitmapType.getNinePatchDrawable(context.getResources(), bitmap, fileName);
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return npd;
    }

    /**
     * Returns null when the provider has no gifts or has none for this id; the long id is boxed
     * for the Long-keyed map lookup.
     */
    public static BarrageGift getBarrageConfig(long giftId)
    {
        Map<Long, BarrageGift> maps = LiveServiceLocator.getBarrageConfigProvider().getGifts();
        if (maps != null && maps.size() > 0)
        {
            return maps.get(giftId);
        }
        return null;
    }

    /**
     * Uses the same empty-path rule as loadDrawable, choosing the android_asset scheme or a file
     * URI under the provider path, so a name resolves to the same source either way.
     */
    public static Uri getResourceUri(String name)
    {
        Uri uri = null;
        String filePath = LiveServiceLocator.getBarrageConfigProvider().getPath();

        if (TextUtils.isEmpty(filePath))
        {
            uri = Uri.parse(String.format("%s/%s/%s", "file:///android_asset", "configresource/zip/barrage", name));
        }
        else
        {
            uri = Uri.parse(String.format("%s/%s/%s", "file:///", filePath, name));
        }

        return uri;
    }

    /**
     * Valid only when the gift id is configured and its configured gift type equals giftType; any
     * other outcome is logged at debug level under the gift module tag.
     */
    public static boolean isResourceValid(long giftId, long giftType)
    {
        boolean isValid = false;
        Map<Long, BarrageGift> maps = LiveServiceLocator.getBarrageConfigProvider().getGifts();
        if (maps != null && maps.size() > 0)
        {
            BarrageGift barrageGift = maps.get(giftId);
            if (barrageGift != null && barrageGift.getGiftType() == giftType)
            {
                isValid = true;
            }
        }
        if (!isValid)
        {
            Logger.debug("GIFT_MODULE", String.format("%s%d", "error - barrage resource is not exist : gift id = ", giftId));
        }
        return isValid;
    }


}
