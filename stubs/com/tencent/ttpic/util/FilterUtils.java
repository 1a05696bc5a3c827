// Stand-in for the face/beauty SDK's library checks (com.tencent.ttpic.util.FilterUtils): the
// SDK's native libraries are never present, so the check answers false.
package com.tencent.ttpic.util;

import java.io.File;

public class FilterUtils {
    public static boolean checkLibraryInit() {
        return false;
    }

    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }
}
