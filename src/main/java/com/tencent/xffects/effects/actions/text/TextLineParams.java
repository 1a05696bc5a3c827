package com.tencent.xffects.effects.actions.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Style of one lyric line: which line it is (0 the current one, 1 the next) and its keyframes.
 */
public class TextLineParams {
    public int index;
    public final List<Keyframe> keyframes = new ArrayList<>();
}
