/*
 * Loads an effect package description from the app's assets or from disk, turns it into JSON and
 * builds a VideoEffect from it. loadEffect gets the text from readEffectSource, which picks
 * readAssetText or readFileText; both pass the stream to readStreamText. loadEffect then unwraps
 * an optional "style" object and calls expandEffectGroups, so that fields holding one or many
 * entries can be read as arrays. It then maps the JSON to EffectPackageConfig. buildEffect uses
 * buildLayers to turn each action config into an ActionGroup, creates every element through
 * ActionFactory.createAction, and splits the groups into start and end lists by their enabled
 * flag. All members are static and keep no shared mutable state.
 */
package com.tencent.xffects.effects;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.base.Logger;
import com.tencent.xffects.base.xml2json.Xml2Json;
import com.tencent.xffects.effects.actions.ActionGroup;
import com.tencent.xffects.effects.actions.BaseAction;
import com.tencent.xffects.effects.actions.BlinkAction;
import com.tencent.xffects.effects.actions.CarouselAction;
import com.tencent.xffects.effects.actions.ColorTintAction;
import com.tencent.xffects.effects.actions.DualLayerAction;
import com.tencent.xffects.effects.actions.FadeAction;
import com.tencent.xffects.effects.actions.FilterAction;
import com.tencent.xffects.effects.actions.FlagFilterAction;
import com.tencent.xffects.effects.actions.FourGridAction;
import com.tencent.xffects.effects.actions.FrameBufferAction;
import com.tencent.xffects.effects.actions.FrameCaptureAction;
import com.tencent.xffects.effects.actions.ImageAction;
import com.tencent.xffects.effects.actions.ImageStickerAction;
import com.tencent.xffects.effects.actions.LayerAction;
import com.tencent.xffects.effects.actions.MatrixLayerAction;
import com.tencent.xffects.effects.actions.MosaicAction;
import com.tencent.xffects.effects.actions.MotionTrailAction;
import com.tencent.xffects.effects.actions.OffsetAction;
import com.tencent.xffects.effects.actions.OverlayAction;
import com.tencent.xffects.effects.actions.ParamInterpolateAction;
import com.tencent.xffects.effects.actions.PassThroughAction;
import com.tencent.xffects.effects.actions.PingPongAction;
import com.tencent.xffects.effects.actions.RadiusAction;
import com.tencent.xffects.effects.actions.RotateAction;
import com.tencent.xffects.effects.actions.ShaderParamAction;
import com.tencent.xffects.effects.actions.TextAction;
import com.tencent.xffects.effects.actions.ZoomAction;
import com.tencent.xffects.effects.actions.blend.AsyncHardBlendAction;
import com.tencent.xffects.effects.actions.blend.BlendAction;
import com.tencent.xffects.effects.actions.text.LyricBrushAction;
import com.tencent.xffects.effects.actions.text.LyricTextAction;
import com.tencent.xffects.effects.actions.text.LyricZoomAction;
import com.tencent.xffects.effects.actions.text.ScaledLyricTextAction;
import com.tencent.xffects.effects.actions.text.TextEffect;
import com.tencent.xffects.effects.actions.text.TextEffectData;
import com.tencent.xffects.model.AnimationParams;
import com.tencent.xffects.model.FilterDesc;
import com.tencent.xffects.model.filter.ActionConfig;
import com.tencent.xffects.model.filter.EffectPackageConfig;
import com.tencent.xffects.model.filter.ElementConfig;
import com.tencent.xffects.model.filter.LayerConfig;
import com.tencent.xffects.model.filter.RegionConfig;
import com.tencent.xffects.model.filter.ScaleAnimationConfig;
import com.tencent.xffects.model.filter.TextLineConfig;
import com.tencent.xffects.model.filter.TextStyleConfig;
import com.tencent.xffects.util.FileUtils;
import com.tencent.xffects.util.GsonUtils;
import com.tencent.xffects.util.StreamUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.Inflater;

public class EffectParser {
    private static final String LOG_TAG = EffectParser.class.getSimpleName();

    /**
     * Maps one parsed element config to a concrete BaseAction, chosen by the element's name
     * string.
     */
    public static class ActionFactory {
        /**
         * Checks the names in order, so the first match wins. "gaussian_blur" yields an action
         * only when AppContext reports blur support; otherwise it falls through to the other
         * names, matches none, and ends in the log-and-null path. A "filter" whose fid the filter
         * manager does not know also returns null, as does any unknown name. dir_path is the
         * package root used to resolve mask, image and shader files, and loadID names the cache
         * folder for assets that must be copied out.
         */
        public static BaseAction createAction(ElementConfig element_cfg, String dir_path,
                                              String loadID) {
            BaseAction ret = null;
            if (AppContext.isBlurSupported() && element_cfg.name.equals("gaussian_blur"))
                ret = new MosaicAction();
            else if (element_cfg.name.equals("scale")) {
                ret = new ZoomAction();
            } else if (element_cfg.name.equals("rotate")) {
                ret = new RotateAction();
            } else if (element_cfg.name.equals("mirror")) {
                FlagFilterAction action = new FlagFilterAction();
                action.setMirrorHorizontally(element_cfg.horizontally);
                action.setMirrorVertically(element_cfg.vertically);
                ret = action;
            } else if (element_cfg.name.equals("middle_mirror")) {
                PassThroughAction action = new PassThroughAction();
                action.setFlags(element_cfg.horizontally, element_cfg.vertically);
                ret = action;
            } else if (element_cfg.name.equals("fade_transform")) {
                DualLayerAction action = new DualLayerAction();
                ret = action;
                // Null entries in layers are skipped, and the others are added in list order as
                // animation params. The same pattern is repeated for the layer-based names below.
                for (LayerConfig cfg:element_cfg.layers){
                    if (cfg != null){
                        action.addLayer(cfg.toAnimationParams());
                    }
                }
            } else if (element_cfg.name.equals("triple_fade_transform")) {
                LayerAction action = new LayerAction();
                ret = action;
                for (LayerConfig cfg:element_cfg.layers){
                    if (cfg != null){
                        action.addLayer(cfg.toAnimationParams());
                    }
                }
            } else if (element_cfg.name.equals("triple_fade_transform2")) {
                MatrixLayerAction action = new MatrixLayerAction();
                ret = action;
                for (LayerConfig cfg:element_cfg.layers){
                    if (cfg != null){
                        action.addLayer(cfg.toAnimationParams());
                    }
                }
            } else if (element_cfg.name.equals("4grid")) {
                ret = new FourGridAction();
            } else if (element_cfg.name.equals("blink")) {
                BlinkAction action = new BlinkAction();
                ret = action;
                for (LayerConfig cfg:element_cfg.layers){
                    if (cfg != null){
                        action.addLayer(cfg.toAnimationParams());
                    }
                }
            } else if (element_cfg.name.equals("two_trail")) {
                OverlayAction action = new OverlayAction();
                ret = action;
                for (LayerConfig cfg:element_cfg.layers){
                    if (cfg != null){
                        action.addOverlay(cfg.toAnimationParams());
                    }
                }
                // Unlike the other layer-based names, the overlays here use addOverlay, and the
                // element's blend type is passed along.
                action.blendType = element_cfg.blendType;
            }  else if (element_cfg.name.equals("filter")) {
                FilterDesc filter = AppContext.getFilterManager().findFilter(element_cfg.filterFid);
                if (filter!=null)
                    ret = new FilterAction(filter);
            } else if (element_cfg.name.equals("blend")) {
                // For alpha blending, the mask name is folded into the type string: blendType
                // "alpha" with alphaMask "left" becomes "alpha_left". Any other blend type is used
                // unchanged.
                String blendType = element_cfg.blendType;
                if ("alpha".equals(element_cfg.blendType)) {
                    blendType = "alpha_" + element_cfg.alphaMask;
                }
                AsyncHardBlendAction action = new AsyncHardBlendAction(blendType, dir_path + File.separator
                        + element_cfg.maskVideo);
                ret = action;
                // The blend action's enabled flag comes from the element's repeat setting.
                action.setEnabled(element_cfg.repeat);
            } else if ("color".equals(element_cfg.name)) {
                ColorTintAction action = new ColorTintAction();
                ret = action;
                // Converts 0..255 channel values to the 0..1 range: a red of 255 gives 1.0 and 128
                // gives about 0.502.
                action.redValue = element_cfg.red / 255f;
                action.greenValue = element_cfg.green / 255f;
                action.blueValue = element_cfg.blue / 255f;
            } else if ("still_image".equals(element_cfg.name)) {
                ret = new FrameCaptureAction();
            } else if ("lut".equals(element_cfg.name)) {
                TextAction action = new TextAction();
                ret = action;
                String file = dir_path + File.separator + element_cfg.imageName;
                // The lookup image is handed over as a filesystem path. An asset is therefore
                // copied to <externalCache>/effectsCache/<loadID>/<imageName> first, and the
                // copy's absolute path is used.
                if (file.startsWith("assets://")) {
                    String local = AppContext.getContext().getExternalCacheDir() + File.separator
                            + "effectsCache" + File.separator + loadID;
                    File copy = new File(local, element_cfg.imageName);
                    FileUtils.copyAsset(file.substring("assets://".length()), copy.getAbsolutePath());
                    file = copy.getAbsolutePath();
                }
                action.setLookupImagePath(file);
            } else if ("freeze".equals(element_cfg.name)) {
                FadeAction action = new FadeAction();
                ret = action;
                action.startValue = element_cfg.alphaBegin;
                action.endValue = element_cfg.alphaEnd;
            } else if ("carousel".equals(element_cfg.name)) {
                ret = new CarouselAction();
            } else if ("repeat".equals(element_cfg.name)) {
                PingPongAction action = new PingPongAction();
                ret = action;
                // The ping-pong interval is half the element span in ms: begin 1.0 s and end 2.0 s
                // give (1.0*1000)/2 = 500.
                action.setInterval((int) ((element_cfg.end - element_cfg.begin) * 1000 / 2));
            } else if ("ghost_trail".equals(element_cfg.name)) {
                FrameBufferAction action = new FrameBufferAction();
                ret = action;
                // Delay and strength are applied only when both are nonzero; otherwise the action
                // keeps its own defaults. A delay of 0.05 gives delayFrames 50.
                if (element_cfg.delay != 0 && element_cfg.alpha != 0) {
                    action.delayFrames = (int) (element_cfg.delay * 1000);
                    action.strength = element_cfg.alpha;
                }
            } else if ("three_rotate".equals(element_cfg.name)) {
                MotionTrailAction action = new MotionTrailAction();
                ret = action;
                // Each layer gets a sort key from its position: "down" becomes z, "middle" becomes
                // b, and anything else becomes a.
                if (element_cfg.layers != null) {
                    //z 在下，b其次，a 最上
                    for (LayerConfig cfg : element_cfg.layers) {
                        if ("down".equals(cfg.position)) {
                            cfg.positionExtra = "z";
                        } else if ("middle".equals(cfg.position)) {
                            cfg.positionExtra = "b";
                        } else {
                            cfg.positionExtra = "a";
                        }
                    }
                    // The comparator compares r to l, so keys sort in descending order (z, b, a).
                    // Down layers are therefore added as segments first and the remaining layers
                    // last.
                    Collections.sort(element_cfg.layers, new Comparator<LayerConfig>() {
                        @Override
                        public int compare(LayerConfig l, LayerConfig r) {
                            return r.positionExtra.compareTo(l.positionExtra);
                        }
                    });
                    for (LayerConfig cfg : element_cfg.layers) {
                        // Each segment starts from full alpha, unit scale and zero rotation, and
                        // animates to the layer's alpha, scale and degree.
                        AnimationParams params = cfg.toAnimationParams();
                        params.alphaBegin = 1;
                        params.alphaEnd = cfg.alpha;
                        params.scaleBegin = 1;
                        params.scaleEnd = cfg.scale;
                        params.degreeFrom = 0;
                        params.degreeTo = cfg.degree;
                        action.addSegment(params);
                    }
                }
            } else if ("add_wording".equals(element_cfg.name)) {
                LyricTextAction action = new LyricTextAction();
                ret = action;
                if (element_cfg.lines != null) {
                    for (TextLineConfig line : element_cfg.lines) {
                        action.addStyle(line.toTextLineParams());
                    }
                }
            } else if ("nine_tile".equals(element_cfg.name)) {
                ParamInterpolateAction action = new ParamInterpolateAction();
                ret = action;
                // Each grid region becomes one interpolation key, in list order.
                for (RegionConfig region : element_cfg.grids) {
                    action.addKey(region.toFloatRect());
                }
            } else if ("radial_scale_wipe".equals(element_cfg.name)) {
                RadiusAction action = new RadiusAction();
                ret = action;
                action.startRadius = element_cfg.radiusBegin;
                action.endRadius = element_cfg.radiusEnd;
            } else if ("shader".equals(element_cfg.name)) {
                ShaderParamAction action = new ShaderParamAction();
                ret = action;
                // The fragment shader is read as text from the package directory when the element
                // is built.
                String path = dir_path + File.separator + element_cfg.fragmentShader;
                action.shaderSource = FileUtils.readText(path);
                if (element_cfg.parameters != null) {
                    action.shaderParams.addAll(element_cfg.parameters);
                }
            } else if ("text_queue".equals(element_cfg.name)) {
                LyricZoomAction action = new LyricZoomAction();
                ret = action;
                if (element_cfg.lines != null) {
                    action.entries.addAll(element_cfg.lines);
                }
            } else if ("moving_text_queue".equals(element_cfg.name)) {
                ScaledLyricTextAction action = new ScaledLyricTextAction();
                ret = action;
                if (element_cfg.animations != null) {
                    for (ScaleAnimationConfig animation : element_cfg.animations) {
                        action.addKeyframe(animation);
                    }
                }
                if (element_cfg.lines != null) {
                    action.styles.addAll(element_cfg.lines);
                }
            } else if ("text_disappear".equals(element_cfg.name)) {
                LyricBrushAction action = new LyricBrushAction();
                ret = action;
                action.path = element_cfg.frameAnimation;
            } else if ("move".equals(element_cfg.name)) {
                OffsetAction action = new OffsetAction();
                ret = action;
                action.startX = element_cfg.xBegin;
                action.endX = element_cfg.xEnd;
                action.startY = element_cfg.yBegin;
                action.endY = element_cfg.yEnd;
            } else if ("wording".equals(element_cfg.name)) {
                TextEffect action = new TextEffect();
                ret = action;
                // Each style config becomes one TextEffectData line.
                for (TextStyleConfig cfg : element_cfg.styles) {
                    action.lines.add(new TextEffectData(cfg));
                }
            } else if ("input_image".equals(element_cfg.name)) {
                ImageStickerAction action = new ImageStickerAction();
                ret = action;
                // A mask image, when given, takes precedence over imageName as the sticker source.
                // Both are resolved against dir_path.
                if (element_cfg.maskImage != null) {
                    action.path = dir_path + File.separator + element_cfg.maskImage;
                } else {
                    action.path = dir_path + File.separator + element_cfg.imageName;
                }
                action.blendType = element_cfg.blendType;
                // 如果宽高小于等于0, 那么就使用全图绘制.
                if (element_cfg.width <=0 || element_cfg.height <=0) {
                    // 全图绘制
                    action.startX = 0;
                    action.endX = 0;
                    action.startY = 0;
                    action.endY = 0;
                    action.width = 1f;
                    action.height = 1f;
                    action.startAlpha = 1f;
                    action.endAlpha = 1f;
                } else {
                    action.startX = element_cfg.xBegin;
                    action.endX = element_cfg.xEnd;
                    action.startY = element_cfg.yBegin;
                    action.endY = element_cfg.yEnd;
                    action.width = element_cfg.width;
                    action.height = element_cfg.height;
                    action.startAlpha = element_cfg.alphaBegin;
                    action.endAlpha = element_cfg.alphaEnd;
                }
            } else if ("blendImage".equals(element_cfg.name)) {
                ImageAction action = new ImageAction();
                ret = action;
                action.blendMode = element_cfg.blendType;
                // As for input_image, a mask image, when given, takes precedence over imageName.
                if (element_cfg.maskImage != null) {
                    action.path = dir_path + File.separator + element_cfg.maskImage;
                } else {
                    action.path = dir_path + File.separator + element_cfg.imageName;
                }
                // The same full-frame fallback as input_image, but this action has no alpha fields
                // to set.
                if (element_cfg.width <=0 || element_cfg.height <=0) {
                    // 全图绘制
                    action.startX = 0;
                    action.endX = 0;
                    action.startY = 0;
                    action.endY = 0;
                    action.width = 1f;
                    action.height = 1f;
                } else {
                    action.startX = element_cfg.xBegin;
                    action.endX = element_cfg.xEnd;
                    action.startY = element_cfg.yBegin;
                    action.endY = element_cfg.yEnd;
                    action.width = element_cfg.width;
                    action.height = element_cfg.height;
                }
            }
            // Fields common to every action are copied only when an action was created.
            if (ret != null) {
                // category always ends in a slash unless null: "effects/a" becomes "effects/a/",
                // while "effects/a/" and null are kept as they are.
                ret.category = (dir_path==null || dir_path.endsWith("/"))?
                        dir_path : dir_path + "/";
                ret.name = element_cfg.name;
                // Config times are in seconds and actions use ms: begin 1.25 gives beginTime 1250.
                ret.beginTime = (long) (element_cfg.begin * 1000);
                ret.endTime = (long) (element_cfg.end * 1000);
                ret.opacity = element_cfg.valueBegin;
                ret.scale = element_cfg.valueEnd;
                ret.mirrored = element_cfg.animated == 1;
                ret.timeBase = element_cfg.priority;
                // For "repeat", the end time is stretched by repeatTime. With begin 1000 ms, end
                // 2000 ms and repeatTime 3, endTime becomes 1000 + 1000*3 = 4000.
                if (ret instanceof PingPongAction) {
                    ret.endTime = ret.beginTime + (long) (ret.endTime - ret.beginTime)
                            * element_cfg.repeatTime;
                }
            } else
                Logger.e("EffectsParser", "no action for name: " + element_cfg.name);
            return ret;
        }
    }

    /**
     * Returns null when no source text is found or the JSON cannot be mapped to
     * EffectPackageConfig. Otherwise it returns the built effect, with loop passed through to
     * buildEffect.
     */
    public static VideoEffect loadEffect(String effectRootDir, String loadID, boolean loop) {
        //读取配置 获取 JSONObject
        String jsonStr = readEffectSource(effectRootDir, loadID);
        if (jsonStr == null) {
            return null;
        }
        JsonObject jo = new JsonParser().parse(jsonStr).getAsJsonObject();
        if (jo == null) {
            return null;
        }
        //检查特效的style
        JsonElement ja = jo.get("style");
        if (ja!=null && ja.isJsonObject()){
            jo = ja.getAsJsonObject();
        }
        // musicId and the nested effect fields are normalized in place before Gson mapping, so
        // that they match the shapes EffectPackageConfig expects.
        GsonUtils.normalizeField(jo, "musicId");
        expandEffectGroups(jo);
        EffectPackageConfig scriptcfg = null;
        // Mapping failures are caught and printed, and the result stays null.
        try {
            scriptcfg = GsonUtils.fromJson(jo.toString(), EffectPackageConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scriptcfg == null ? null : buildEffect(scriptcfg, effectRootDir, loadID, loop);
    }


    /**
     * The returned effect always has its name, label, timing and tags set. Action groups are
     * attached only when the package has a non-empty effect list.
     */
    public static VideoEffect buildEffect(EffectPackageConfig effectPackage, String effectRootDir, String loadID, boolean loop) {
        VideoEffect result = new VideoEffect();
        result.setName(effectPackage.effectId);
        result.setLabel(effectPackage.effectName);
        // The loop count is miniVersion scaled by 100 and truncated: 0.25 gives 25.
        result.setLoopCount((int) (effectPackage.miniVersion * 100));
        //文件中配置的是s为单位,这里转成ms为单位
        result.setFrameDuration((int) (effectPackage.effectDuration * 1000));
        result.setStartOnFirstFrame(effectPackage.relativeStart);
        result.setTags(effectPackage.musicIds);
        //是否再次进行循环
        result.setLooping(loop);
        result.setCategory(effectRootDir);
        //set effect actions
        if (effectPackage.group != null
                && effectPackage.group.effects != null
                && !effectPackage.group.effects.isEmpty()) {
            List<ActionGroup> allGroup = buildLayers(
                    effectPackage.getEffectList(), effectRootDir, loadID);
            List<ActionGroup> startGroup = new ArrayList<>();
            List<ActionGroup> endGroup = new ArrayList<>();
            // Enabled groups go to the start list and disabled groups to the end list. Null groups
            // are dropped. buildLayers may have disabled a group because it contains blend or text
            // actions.
            if (allGroup != null) {
                for (ActionGroup group : allGroup) {
                    if (group != null) {
                        if (group.isEnabled()) {
                            startGroup.add(group);
                        } else {
                            endGroup.add(group);
                        }
                    }
                }
            }
            result.setStartGroups(startGroup);
            result.setEndGroups(endGroup);
        }
        return result;
    }

    /**
     * Builds one ActionGroup per action config, keeping the config order. Elements for which
     * ActionFactory returns null are left out of the group's action list.
     */
    private static List<ActionGroup> buildLayers(List<ActionConfig> action_list, String effectRootPath, String loadID) {
        List<ActionGroup> result = new ArrayList<>();
        for (ActionConfig action_cfg : action_list) {
            ActionGroup group = new ActionGroup();
            // Both duration and timestamp are converted from seconds to ms. Duration is stored as
            // the group's end time, not added to the start time.
            group.setEndTime((long) (action_cfg.duration * 1000));
            group.setType(action_cfg.index);
            group.setStartTime((long) (action_cfg.timestamp * 1000));
            // The group's enabled state starts from the config's repeat flag and may be turned off
            // below.
            group.setEnabled(action_cfg.repeat);

            List<BaseAction> actions = new ArrayList<>();
            if (action_cfg.actions != null && !action_cfg.actions.isEmpty()) {
                for (ElementConfig element : action_cfg.actions) {
                    BaseAction action = ActionFactory.createAction(element, effectRootPath, loadID);
                    if (action != null)
                        actions.add(action);
                    // 含有混合或文字特效时, 该组不再标记为启用
                    if(action instanceof BlendAction || action instanceof AsyncHardBlendAction || action instanceof TextEffect){
                        group.setEnabled(false);
                    }
                }
            }
            group.setActions(actions);
            result.add(group);
        }
        return result;
    }

    /**
     * Walks "effectGroup", which may be a single object or an array of objects, and normalizes
     * each group's nested fields in place. Missing or other values are left untouched.
     */
    public static void expandEffectGroups(JsonObject jo) {
        JsonElement effectGroup = jo.get("effectGroup");
        if (effectGroup == null || (!effectGroup.isJsonObject() && !effectGroup.isJsonArray())) {
            return;
        }
        if (effectGroup.isJsonArray()) {
            //如果包含组
            JsonArray jarray = effectGroup.getAsJsonArray();
            for (int i = 0, count = jarray.size(); i < count; ++i) {
                JsonElement element = jarray.get(i);
                if (element != null && element.isJsonObject()) {
                    expandEffect(element.getAsJsonObject());
                }
            }
        } else if (effectGroup.isJsonObject()) {
            //如果只有一组
            expandEffect(effectGroup.getAsJsonObject());
        }
    }

    /**
     * Normalizes one group in place, from the group's "effect" down through action, layer, line,
     * style, text, parameter and animation, so that each can be read as an array whatever count
     * the source held.
     */
    private static void expandEffect(JsonObject group) {
        //如果只有一项
        JsonElement effect = group.get("effect");
        if (effect == null || (!effect.isJsonObject() && !effect.isJsonArray())) {
            return;
        }
        if (effect.isJsonObject()) {
            // getAsJsonArray("effect") below depends on this call having turned a single effect
            // object into an array.
            GsonUtils.normalizeField(group, "effect");
        }
        JsonArray actionArray = group.getAsJsonArray("effect");
        for (JsonElement itemEle : actionArray) {
            if (itemEle == null || !itemEle.isJsonObject()) {
                continue;
            }
            GsonUtils.normalizeField(itemEle.getAsJsonObject(), "action");
            JsonArray action = itemEle.getAsJsonObject().getAsJsonArray("action");
            if (action != null) {
                for (JsonElement ele : action) {
                    if (ele == null || !ele.isJsonObject())
                        continue;
                    JsonObject jsonObj = ele.getAsJsonObject();
                    GsonUtils.normalizeField(jsonObj, "layer");
                    GsonUtils.normalizeField(jsonObj, "line");
                    JsonArray lines = jsonObj.getAsJsonArray("line");
                    if (lines != null) {
                        for (JsonElement rawItem : lines) {
                            if (rawItem == null || !rawItem.isJsonObject()) {
                                continue;
                            }
                            JsonObject item = rawItem.getAsJsonObject();
                            GsonUtils.normalizeField(item, "animate");// animate
                            GsonUtils.normalizeField(item, "fragment");// fragment
                        }
                    }
                    GsonUtils.normalizeField(jsonObj, "style");
                    // Style entries and their text entries are read with getAsJsonArray and
                    // getAsJsonObject without type checks. Each style item and each text item must
                    // therefore be a JSON object once normalized.
                    JsonElement style = jsonObj.get("style");
                    if (style != null) {
                        JsonArray styles = style.getAsJsonArray();
                        for (int k = 0; k < styles.size(); ++k) {
                            JsonElement styleItem = styles.get(k);
                            JsonObject styleObj = styleItem.getAsJsonObject();
                            GsonUtils.normalizeField(styleObj, "text");
                            JsonElement textArray = styleObj.get("text");// text数组
                            if (textArray != null) {
                                for (JsonElement j : textArray.getAsJsonArray()) {
                                    JsonObject jo = j.getAsJsonObject();
                                    GsonUtils.normalizeField(jo, "animate");
                                }
                            }
                            GsonUtils.normalizeField(styleObj, "frame_animation");// frame_animation
                            GsonUtils.normalizeField(styleObj, "mask");// mask
                        }
                    }
                    GsonUtils.normalizeField(jsonObj, "parameter");// parameter
                    GsonUtils.normalizeField(jsonObj, "animation");// animation
                }
            }
        }
    }

    /**
     * 先找config文件, 如果没有找到, 就找loadId对应的文件.
     */
    protected static String readEffectSource(String rootDir, String loadId) {
        if ((rootDir + File.separator + loadId)
                .startsWith("assets://")) {
            return readAssetText(rootDir.substring("assets://".length()), loadId);
        } else {
            return readFileText(rootDir, loadId);
        }
    }

    /**
     * Tries <path>/config.xml first, then <path>/<id>.xml. Both are read as uncompressed XML, with
     * no .dat lookup in assets.
     */
    protected static String readAssetText(String path, String id) {
        InputStream is = null;
        try {
            String configFile = path + File.separator + "config" + ".xml";//加载config
            is = AppContext.getContext().getAssets().open(configFile);
            if (is != null) {
                return readStreamText(is, false);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(is);
        }
        // This is reached only when opening config.xml threw, because a successful open returns
        // from the block above.
        Logger.e(LOG_TAG, "no config.xml found, try id.xml");
        try {
            String basePath = path + File.separator + id;
            String configFile = basePath + ".xml";
            String dataFile = basePath + ".dat";
            if (is == null) {
                is = AppContext.getContext().getAssets().open(configFile);
            }
            return readStreamText(is, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(is);
        }
        return null;
    }

    /**
     * Tries, in order, config.dat (compressed), config.xml, <id>.dat (compressed) and <id>.xml.
     * The first stream found is used, and null is returned when none exists or reading fails.
     */
    protected static String readFileText(String path, String id) {
        boolean isCompressed = false;
        InputStream is = null;
        String basePath = path + File.separator + "config";//加载config
        String configFile = basePath + ".xml";
        String dataFile = basePath + ".dat";
        try {
            File source_file = new File(dataFile);
            boolean exist = source_file.exists();
            if (exist) {
                //data文件是压缩过的，必须先解压
                isCompressed = true;
                // The raw file stream is closed as soon as transformStream returns. Only the
                // returned stream is read.
                FileInputStream compressed_is = new FileInputStream(source_file);
                is = StreamUtils.transformStream(compressed_is);
                StreamUtils.closeQuietly(compressed_is);
            }
            if (is == null) {
                //用xml 文件
                File xml_file = new File(configFile);
                if (xml_file.exists()) {
                    is = new FileInputStream(xml_file);
                }
            }
            // Once a config stream exists, its result is returned even if it is null, and the id
            // files are not tried.
            if (is != null) {
                return readStreamText(is, isCompressed);
            }
        } catch (Exception e) {
            // 继续尝试id对应的文件
        } finally {
            StreamUtils.closeQuietly(is);
        }

        // The config step found no file or threw, so the same .dat-then-.xml lookup is repeated
        // with the id as the base name.
        dataFile = path + File.separator + id;
        isCompressed = false;
        configFile = dataFile + ".xml";
        dataFile = dataFile + ".dat";
        try {
            File source_file = new File(dataFile);
            if (source_file.exists()) {
                //data文件是压缩过的，必须先解压
                isCompressed = true;
                FileInputStream compressed_is = new FileInputStream(source_file);
                is = StreamUtils.transformStream(compressed_is);
                StreamUtils.closeQuietly(compressed_is);
            }
            if (is == null) {
                //用xml 文件
                File xml_file = new File(configFile);
                if (xml_file.exists()) {
                    is = new FileInputStream(xml_file);
                }
            }
            return readStreamText(is, isCompressed);
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

    /**
     * Compressed input is inflated and returned as UTF-8 text as it is. Plain input is read as XML
     * and converted to a JSON string with Xml2Json. Any exception yields null.
     */
    protected static String readStreamText(InputStream is, boolean isCompressed) {
        try {
            if (isCompressed) {
                byte[] read_data = StreamUtils.readBytes(is);

                Inflater decompresser = new Inflater();
                try {
                    decompresser.setInput(read_data);
                    // The output buffer starts at the compressed size and grows as needed.
                    ByteArrayOutputStream bos = new ByteArrayOutputStream(read_data.length);
                    byte[] block = new byte[1024];
                    while (!decompresser.finished()) {
                        int readlen = decompresser.inflate(block);
                        // If a round makes no progress while the inflater still needs input or a
                        // dictionary, the data is truncated or incomplete. Throwing here ends the
                        // loop instead of spinning forever, and the outer catch turns it into
                        // null.
                        if (readlen == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                            throw new IOException("incomplete compressed data");
                        }
                        bos.write(block, 0, readlen);
                    }
                    bos.flush();
                    bos.close();
                    read_data = bos.toByteArray();
                    String source = new String(read_data, "UTF-8");
                    return source;
                } finally {
                    try {
                        // end() frees the inflater's native memory on both the success path and
                        // the failure path.
                        decompresser.end();
                    } catch (Exception e) {
                    }
                }
            } else {
                if (is != null) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuilder building = new StringBuilder();

                    // Lines are joined without separators, so line breaks in the XML are dropped
                    // before conversion.
                    while ((line = br.readLine()) != null) {
                        building.append(line);
                    }
                    br.close();
                    String json = Xml2Json.toJson(building.toString()).toString();
                    return json;
                }
            }
        } catch (Exception e) {
            // 读取失败时返回null
        }
        return null;
    }

}
