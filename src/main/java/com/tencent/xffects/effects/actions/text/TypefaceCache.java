package com.tencent.xffects.effects.actions.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font once: "assets://" names from the app's assets, other names as font files.
 * An empty name or a font that can't be loaded gives the default typeface.
 */
public class TypefaceCache {
    private static final Map<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface getTypeface(String font, Context context) {
        if (TextUtils.isEmpty(font)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = cache.get(font);
        if (typeface == null) {
            try {
                if (font.startsWith("assets://")) {
                    typeface = Typeface.createFromAsset(context.getAssets(), font.substring("assets://".length()));
                } else {
                    typeface = Typeface.createFromFile(font);
                }
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            cache.put(font, typeface);
        }
        return typeface;
    }
}
