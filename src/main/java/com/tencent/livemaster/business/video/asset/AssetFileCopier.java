package com.tencent.livemaster.business.video.asset;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetFileCopier
{
    public static String copyAssetToFile(Context context, String filePathInAssets, String targetDir, String filename) {
        // Joins with "/", e.g. "/data/x" and "a.bin" give "/data/x/a.bin".
        return copyAssetToFile(context, filePathInAssets, targetDir + "/" + filename);
    }

    // Copies the asset to the target path unless that file already exists; returns the target path.
    public static String copyAssetToFile(Context context, String fileInAssets, String targetFile)
    {
        InputStream is = null;
        FileOutputStream os = null;
        File file = new File(targetFile);
        // getParentFile() is null for a bare file name, which would throw here.
        file.getParentFile().mkdirs();
        // An existing file is kept as is and never overwritten.
        if ( !file.exists() )
        {
            try
            {
                if ( !file.exists() )
                {
                    is = context.getResources().getAssets().open(fileInAssets);
                    os = new FileOutputStream(targetFile);
                    byte[] buf = new byte[1024];
                    int ofs = 0;
                    // Copies in 1 KB chunks until read returns 0 or -1.
                    while ((ofs = is.read(buf)) > 0)
                    {
                        os.write(buf, 0, ofs);
                    }
                }
            }
            catch (Exception e)
            {
                // Errors are only printed; the target path is returned whether or not the copy
                // succeeded.
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    // Each null check covers a failure before that stream was opened.
                    if (os != null)
                    {
                        os.close();
                    }
                    if (is != null)
                    {
                        is.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return targetFile;
    }
}
