/*
 * Tests that effect packages parse into chains of timed actions and filters. A package is a folder
 * with a config.xml, either among the built-in assets or written by a test into a temporary
 * folder. A loaded VideoEffect is expanded over a video length with expandActions, sorted and
 * prepared, and then asked for its filter chain at a given time. AppContext is given the
 * Robolectric application before each test, ahead of any repository or parser call.
 */
package com.tencent.xffects.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.filter.BaseFilter;
import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.effects.actions.BaseAction;
import com.tencent.xffects.effects.actions.ColorTintAction;
import com.tencent.xffects.effects.actions.OffsetAction;
import com.tencent.xffects.effects.actions.ShaderParamAction;
import com.tencent.xffects.effects.filters.ColorMixFilter;
import com.tencent.xffects.effects.filters.TransformFilter;
import com.tencent.xffects.effects.filters.VideoBlendFilter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class EffectParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication(), null);
    }

    /**
     * Searches the repository's effects linearly by name and returns null when none matches, so a
     * missing built-in makes the caller fail with a NullPointerException.
     */
    private static VideoEffect find(String name) {
        for (VideoEffect effect : EffectRepository.getInstance().getEffectInfos()) {
            if (name.equals(effect.getName())) {
                return effect;
            }
        }
        return null;
    }

    @Test
    public void effectPackageLoadsIntoItsChainOfActions() {
        // Every built-in effect loads from its package in the assets.
        for (VideoEffect effect : EffectRepository.getInstance().getEffectInfos()) {
            assertNotNull(effect);
        }
        VideoEffect effect = find("tv_bad_signal").copy();
        // Expands the copy's actions over a 2000 ms video, then sorts and prepares them with an
        // empty parameter map.
        effect.expandActions(2000);
        effect.sortAndPrepare(new HashMap<String, Object>());

        assertEquals(2, effect.actions.size());
        BaseAction move = effect.actions.get(0);
        assertTrue(move instanceof OffsetAction);
        assertTrue(effect.actions.get(1) instanceof ColorTintAction);
        // the 0.4 s step repeats in each of the five loops that cover the 2 s video
        assertEquals(5, move.startTimes.size());
        assertEquals(400, move.endTime);

        // At 500 ms both actions give a filter, linked in action order: the transform, then the
        // colour mix, and nothing after it.
        BaseFilter chain = effect.buildFilter(1, 500);
        assertTrue(chain instanceof TransformFilter);
        assertTrue(chain.getmNextFilter() instanceof ColorMixFilter);
        assertNull(chain.getmNextFilter().getmNextFilter());
    }

    @Test
    public void stepsThatDoNotRepeatRunOnceFromTheirTimestamp() throws Exception {
        File dir = folder.newFolder("fx");
        // The first step repeats for one second; the second starts at 2.5 s, lasts 0.5 s and runs
        // once. Times in the XML are seconds, while the actions hold milliseconds.
        write(new File(dir, "config.xml"), "<style effect_id=\"fx\" effect_name=\"Fx\" effect_duration=\"1\">"
                + "<effectGroup>"
                + "<effect index=\"0\" timestamp=\"0\" duration=\"1\" repeat=\"true\">"
                + "<action name=\"scale\" begin=\"0\" end=\"1\" value_begin=\"1\" value_end=\"2\"/>"
                + "<action name=\"no_such_element\" begin=\"0\" end=\"1\"/>"
                + "</effect>"
                + "<effect index=\"1\" timestamp=\"2.5\" duration=\"0.5\" repeat=\"false\">"
                + "<action name=\"move\" begin=\"0\" end=\"0.5\" x_end=\"0.1\"/>"
                + "</effect>"
                + "</effectGroup></style>");

        VideoEffect effect = EffectParser.loadEffect(dir.getAbsolutePath(), "fx", false);
        assertEquals("Fx", effect.getLabel());
        // Expanded over 3000 ms, only the scale and move actions remain, because the unknown
        // element yields no action.
        effect.expandActions(3000);

        // the unknown element is dropped; the step that does not repeat is shifted to 2.5 s
        assertEquals(2, effect.actions.size());
        BaseAction move = effect.actions.get(1);
        assertTrue(move instanceof OffsetAction);
        // Begin is the step's timestamp plus the action's own begin, 2500 + 0, and end is 2500 +
        // 500 = 3000; no start times are listed because the step does not loop.
        assertEquals(2500, move.beginTime);
        assertEquals(3000, move.endTime);
        assertTrue(move.startTimes.isEmpty());
    }

    @Test
    public void rotatingTrailLaysEarlierFramesOverTheVideo() throws Exception {
        File dir = folder.newFolder("trail");
        // Two trail layers at half opacity: one below the video from 0.1 s with scale 1.2 and 30
        // degrees, and one above it from 0.2 s with scale 1.5 and 60 degrees.
        write(new File(dir, "config.xml"), "<style effect_id=\"trail\" effect_name=\"Trail\" effect_duration=\"1\">"
                + "<effectGroup><effect index=\"0\" timestamp=\"0\" duration=\"1\" repeat=\"true\">"
                + "<action name=\"three_rotate\" begin=\"0\" end=\"1\">"
                + "<layer position=\"down\" begin=\"0.1\" end=\"1\" alpha=\"0.5\" scale=\"1.2\" degree=\"30\"/>"
                + "<layer position=\"up\" begin=\"0.2\" end=\"1\" alpha=\"0.5\" scale=\"1.5\" degree=\"60\"/>"
                + "</action></effect></effectGroup></style>");

        VideoEffect effect = EffectParser.loadEffect(dir.getAbsolutePath(), "trail", false);
        effect.expandActions(1000);
        HashMap<String, Object> params = new HashMap<>();
        // init reads the video size from these keys; 4 by 4 keeps the frames small.
        params.put("videoWidth", 4);
        params.put("videoHeight", 4);
        effect.sortAndPrepare(params);
        effect.init(params);

        // once the first layer starts at 0.1 s, each frame carries the trail of earlier ones
        for (long time = 0; time < 1000; time += 40) {
            BaseFilter filter = effect.buildFilter(1, time);
            assertTrue(time <= 100 ? filter == null : filter instanceof VideoBlendFilter);
        }
    }

    @Test
    public void shaderStepKeepsTheLinesOfItsShaderFile() throws Exception {
        File dir = folder.newFolder("sh");
        // The shader's first line is a // comment, so the check catches line breaks lost while the
        // file is read.
        String shader = "// tint\nprecision mediump float;\nvoid main() { gl_FragColor = vec4(1.0); }\n";
        write(new File(dir, "tint.glsl"), shader);
        write(new File(dir, "config.xml"), "<style effect_id=\"sh\" effect_name=\"Sh\" effect_duration=\"1\"><effectGroup>"
                + "<effect index=\"0\" timestamp=\"0\" duration=\"1\" repeat=\"true\">"
                + "<action name=\"shader\" begin=\"0\" end=\"1\" fragment_shader=\"tint.glsl\"/>"
                + "</effect></effectGroup></style>");

        VideoEffect effect = EffectParser.loadEffect(dir.getAbsolutePath(), "sh", false);
        effect.expandActions(1000);

        // joined lines would turn the whole shader into the comment of its first line
        assertEquals(shader, ((ShaderParamAction) effect.actions.get(0)).shaderSource);
    }

    @Test
    public void missingPackageLoadsNothing() {
        // A package folder that does not exist gives null rather than an exception.
        assertNull(EffectParser.loadEffect(folder.getRoot().getAbsolutePath(), "none", false));
    }

    private static void write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
    }
}
