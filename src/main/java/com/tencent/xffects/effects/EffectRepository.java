package com.tencent.xffects.effects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EffectRepository {
    private final static String TAG = EffectRepository.class.getSimpleName();

    /**
     * Created on the first getInstance call; the null check is unsynchronised, so concurrent first
     * calls could each build and populate an instance.
     */
    private static EffectRepository instance;
    private Map<String, String> iconUrls = new HashMap<>();
    private Map<String, Integer> iconColors = new HashMap<>();
    /**
     * A LinkedHashMap keeps insertion order, which makes the list from getEffectInfos follow the
     * order in registerEffects; the icon maps are only looked up by key, so plain HashMaps are
     * enough.
     */
    private LinkedHashMap<String, VideoEffect> effectInfos = new LinkedHashMap<>();

    public static EffectRepository getInstance() {
        if (instance == null) {
            instance = new EffectRepository();
            // init runs before the instance is returned, so a caller never sees empty maps.
            instance.init();
        }
        return instance;
    }

    private EffectRepository() {
    }


    /**
     * Public, so it can be called again; put replaces existing keys, so a second call re-parses
     * every asset but leaves the map at the same fifteen entries.
     */
    public void init() {
        registerEffects();
    }

    private void registerEffects() {
        effectInfos.put("dynamic_lens_scale", EffectParser.loadEffect("assets://effects/dynamic_lens_scale", "dynamic_lens_scale", true));
        iconUrls.put("dynamic_lens_scale", "file:///android_asset/effects/dynamic_lens_scale/icon.png");
        // Colours are Android ARGB ints with alpha in the top byte, so 0xff26f4ff is fully opaque.
        iconColors.put("dynamic_lens_scale", 0xff26f4ff);

        effectInfos.put("circle_crash", EffectParser.loadEffect("assets://effects/circle_crash", "circle_crash", true));
        iconUrls.put("circle_crash", "file:///android_asset/effects/circle_crash/icon.png");
        iconColors.put("circle_crash", 0xff268bff);

        effectInfos.put("tv_bad_signal", EffectParser.loadEffect("assets://effects/tv_bad_signal", "tv_bad_signal", true));
        iconUrls.put("tv_bad_signal", "file:///android_asset/effects/tv_bad_signal/icon.png");
        // Unlike the others, this colour's alpha byte is 0xe5 (229 of 255), so it is slightly
        // translucent.
        iconColors.put("tv_bad_signal", 0xe5f8ff30);

        effectInfos.put("mirror_hyperbola", EffectParser.loadEffect("assets://effects/mirror_hyperbola", "mirror_hyperbola", true));
        iconUrls.put("mirror_hyperbola", "file:///android_asset/effects/mirror_hyperbola/icon.png");
        iconColors.put("mirror_hyperbola", 0xff3cf948);

        effectInfos.put("mirror_left_right", EffectParser.loadEffect("assets://effects/mirror_left_right", "mirror_left_right", true));
        iconUrls.put("mirror_left_right", "file:///android_asset/effects/mirror_left_right/icon.png");
        iconColors.put("mirror_left_right", 0xfff8ff30);

        effectInfos.put("dynamic_canying", EffectParser.loadEffect("assets://effects/dynamic_canying", "dynamic_canying", true));
        iconUrls.put("dynamic_canying", "file:///android_asset/effects/dynamic_canying/icon.png");
        iconColors.put("dynamic_canying", 0xffff8300);

        effectInfos.put("dynamic_four_mirror", EffectParser.loadEffect("assets://effects/dynamic_four_mirror", "dynamic_four_mirror", true));
        iconUrls.put("dynamic_four_mirror", "file:///android_asset/effects/dynamic_four_mirror/icon.png");
        iconColors.put("dynamic_four_mirror", 0xff3cf948);

        effectInfos.put("dynamic_4grid", EffectParser.loadEffect("assets://effects/dynamic_4grid", "dynamic_4grid", true));
        iconUrls.put("dynamic_4grid", "file:///android_asset/effects/dynamic_4grid/icon.png");
        iconColors.put("dynamic_4grid", 0xffffda26);

        effectInfos.put("dynamic_nine_tile", EffectParser.loadEffect("assets://effects/dynamic_nine_tile", "dynamic_nine_tile", true));
        iconUrls.put("dynamic_nine_tile", "file:///android_asset/effects/dynamic_nine_tile/icon.png");
        iconColors.put("dynamic_nine_tile", 0xff8227ff);

        effectInfos.put("dynamic_blur", EffectParser.loadEffect("assets://effects/dynamic_blur", "dynamic_blur", true));
        iconUrls.put("dynamic_blur", "file:///android_asset/effects/dynamic_blur/icon.png");
        iconColors.put("dynamic_blur", 0xff8cd500);

        effectInfos.put("dynamic_lut", EffectParser.loadEffect("assets://effects/dynamic_lut", "dynamic_lut", true));
        iconUrls.put("dynamic_lut", "file:///android_asset/effects/dynamic_lut/icon.png");
        iconColors.put("dynamic_lut", 0xff00b26f);

        effectInfos.put("dynamic_shutter", EffectParser.loadEffect("assets://effects/dynamic_shutter", "dynamic_shutter", true));
        iconUrls.put("dynamic_shutter", "file:///android_asset/effects/dynamic_shutter/icon.png");
        iconColors.put("dynamic_shutter", 0xff0000ff);

        effectInfos.put("dynamic_roll_line", EffectParser.loadEffect("assets://effects/dynamic_roll_line", "dynamic_roll_line", true));
        iconUrls.put("dynamic_roll_line", "file:///android_asset/effects/dynamic_roll_line/icon.png");
        iconColors.put("dynamic_roll_line", 0xffc400ab);

        effectInfos.put("dynamic_ghost_trail", EffectParser.loadEffect("assets://effects/dynamic_ghost_trail", "dynamic_ghost_trail", true));
        iconUrls.put("dynamic_ghost_trail", "file:///android_asset/effects/dynamic_ghost_trail/icon.png");
        iconColors.put("dynamic_ghost_trail", 0xff06f2ca);

        effectInfos.put("dynamic_scale", EffectParser.loadEffect("assets://effects/dynamic_scale", "dynamic_scale", true));
        iconUrls.put("dynamic_scale", "file:///android_asset/effects/dynamic_scale/icon.png");
        iconColors.put("dynamic_scale", 0xff4ccdff);
    }


    public String getIconUrl(String key) {
        // Returns null for an id that was never registered.
        return iconUrls.get(key);
    }

    public int getIconColor(String key) {
        // The stored Integer is auto-unboxed, so an unregistered key gives a null that throws
        // NullPointerException here; pass only registered ids.
        return iconColors.get(key);
    }

    /**
     * Builds a new ArrayList on every call, so callers may modify the returned list without
     * touching the repository; the order follows registration.
     */
    public List<VideoEffect> getEffectInfos() {
        Iterator<Map.Entry<String, VideoEffect>> iterator = effectInfos.entrySet().iterator();
        List<VideoEffect> result = new ArrayList<VideoEffect>();
        while (iterator.hasNext()) {
            result.add(iterator.next().getValue());
        }
        return result;
    }
}
