package com.tencent.ibg.voov.livecore.live.gift.logic.hummer;

import android.content.Context;
import android.content.res.Resources;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.R;

/**
 * The chat faces written as "[:name:]" in text and sent as face ids in messages. The id of a face
 * is its position in the chat_face_names list; its picture is the drawable named
 * "chat_face_&lt;id&gt;", when the app has one.
 */
public class GiftResourceMapper {

    private static String[] faceNames;

    private static int style;

    private static String[] getFaceNames() {
        if (faceNames == null) {
            faceNames = AppContext.getContext().getResources().getStringArray(R.array.chat_face_names);
        }
        return faceNames;
    }

    /**
     * The face set the chat input shows.
     */
    public static void setStyle(int faceStyle) {
        style = faceStyle;
    }

    /**
     * The id of the face called name, or -1 when there is none.
     */
    public static int getFaceIndex(String name, int faceStyle) {
        String[] names = getFaceNames();
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The name of face faceId, or null for an unknown id.
     */
    public static String getFaceName(int faceId) {
        String[] names = getFaceNames();
        return faceId >= 0 && faceId < names.length ? names[faceId] : null;
    }

    /**
     * The drawable of face faceId, or -1 when the app has no picture for it.
     */
    public static int getDrawableRes(int faceId) {
        if (getFaceName(faceId) == null) {
            return -1;
        }
        Context context = AppContext.getContext();
        Resources res = context.getResources();
        int id = res.getIdentifier("chat_face_" + faceId, "drawable", context.getPackageName());
        return id == 0 ? -1 : id;
    }
}
