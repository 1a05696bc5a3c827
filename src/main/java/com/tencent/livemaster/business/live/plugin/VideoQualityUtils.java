/*
 * Maps a quality channel name to a localized label and to icon resources, matching "High" and
 * "Low" without regard to case; any other name gets the same result as "High". name must not be
 * null, since equalsIgnoreCase is called on it.
 */
package com.tencent.livemaster.business.live.plugin;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

public class VideoQualityUtils {
    public static boolean enabled = false;

    public static String getQualityLabel(String name) {
        if (name.equalsIgnoreCase("High")) {
            return LanguageHelper.getString(R.string.ID_ROOM_VISITOR_DEFINITION_HD);
        } else if (name.equalsIgnoreCase("Low")) {
            return LanguageHelper.getString(R.string.ID_ROOM_VISITOR_DEFINITION_F);
        } else {
            return LanguageHelper.getString(R.string.ID_ROOM_VISITOR_DEFINITION_HD);
        }
    }

    public static int getQualityIcon(String name) {
        int id = 0;
        if (name.equalsIgnoreCase("High")) {
            id = R.drawable.btn_com_hd_nor;
        } else if (name.equalsIgnoreCase("Low")) {
            id = R.drawable.btn_com_ld_nor;
        } else {
            id = R.drawable.btn_com_hd_nor;
        }
        return id;
    }

    /**
     * Same mapping as getQualityIcon, except that "High" and unknown names use the SD icon instead
     * of the HD one.
     */
    public static int getQualitySdIcon(String name) {
        int id = 0;
        if (name.equalsIgnoreCase("High")) {
            id = R.drawable.btn_com_sd_nor;
        } else if (name.equalsIgnoreCase("Low")) {
            id = R.drawable.btn_com_ld_nor;
        } else {
            id = R.drawable.btn_com_sd_nor;
        }
        return id;
    }
}
