package com.tencent.ibg.tcutils.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The JSON, date, file, string and collection helpers on the edge input their callers give them.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void jsonParsingGivesNullForNullEmptyOrMalformedText() {
        assertNull(JsonUtil.parseJsonObject(null));
        assertNull(JsonUtil.parseJsonObject(""));
        assertNull(JsonUtil.parseJsonObject("{\"a\":"));
        assertNull(JsonUtil.parseJsonArray("not json"));
        assertEquals(2, JsonUtil.parseJsonArray("[1,2]").length());
        assertEquals(7, JsonUtil.getInt(JsonUtil.parseJsonObject("{\"a\":7}"), "a"));
    }

    @Test
    public void jsonReadsFallBackToDefaultsOnMissingKeysAndNullObjects() throws Exception {
        JSONObject json = new JSONObject("{\"s\":\"x\",\"n\":null,\"i\":\"12\",\"o\":{\"k\":1}}");
        assertEquals("x", JsonUtil.getString(json, "s"));
        assertEquals("", JsonUtil.getString(json, "missing"));
        assertEquals("", JsonUtil.getString(json, "n"));
        assertNull(JsonUtil.getString(json, "missing", null));
        assertEquals("", JsonUtil.getString((JSONObject) null, "s"));
        assertEquals(12, JsonUtil.getInt(json, "i"));
        assertEquals(5, JsonUtil.getInt(null, "i", 5));
        assertEquals(-1L, JsonUtil.getLong(json, "missing"));
        assertEquals(0.5, JsonUtil.getDouble(json, "missing", 0.5), 0);
        assertNull(JsonUtil.getJsonObject(json, "s"));
        assertEquals(1, JsonUtil.getJsonObject(json, "o").getInt("k"));
        assertEquals(0, JsonUtil.getJsonObjectAndFillEmptyOnNull(null, "o").length());
        assertNull(JsonUtil.getJsonArray(json, "o"));
        assertNull(JsonUtil.getJsonObject((JSONArray) null, 0));
    }

    @Test
    public void flagReadsAcceptServerZeroOneValues() throws Exception {
        JSONObject json = new JSONObject("{\"on\":1,\"off\":0,\"t\":true,\"s\":\"1\"}");
        assertTrue(JsonUtil.getBoolean2(json, "on"));
        assertFalse(JsonUtil.getBoolean2(json, "off"));
        assertTrue(JsonUtil.getBoolean2(json, "t"));
        assertTrue(JsonUtil.getBoolean2(json, "s"));
        assertFalse(JsonUtil.getBoolean2(json, "missing"));
        assertFalse(JsonUtil.getBoolean(json, "on"));
        assertTrue(JsonUtil.getBoolean(json, "missing", true));
    }

    @Test
    public void jsonConverterTurnsMapsAndListsIntoJson() throws Exception {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("list", Arrays.asList(1, "a"));
        params.put("none", null);
        JSONObject json = (JSONObject) JsonConverter.toJsonCompatible(params);
        assertEquals("a", json.getJSONArray("list").getString(1));
        assertTrue(json.isNull("none"));
    }

    @Test
    public void dateFormattingHandlesNullDatesAndBadPatterns() {
        Date date = new Date(0);
        assertEquals("", DateUtil.formatDate(null));
        assertEquals(new java.text.SimpleDateFormat("yyyy/MM").format(date), DateUtil.formatDate(date, "yyyy/MM"));
        assertEquals(DateUtil.formatDate(date), DateUtil.formatDate(date, "qqq"));
        assertEquals(DateUtil.formatDate(date), DateUtil.formatDate(date, ""));
        assertEquals(19, DateUtil.formatDateTime(date).length());
    }

    @Test
    public void fileHelpersDeleteWholeTreesAndRefuseEmptyPaths() throws Exception {
        File dir = tmp.newFolder("gifts");
        assertTrue(new File(dir, "sub").mkdir());
        assertTrue(new File(dir, "sub/a.bin").createNewFile());
        assertTrue(FileUtil.fileExists(dir.getPath()));
        assertTrue(FileUtil.deleteFile(dir.getPath()));
        assertFalse(dir.exists());
        assertFalse(FileUtil.deleteFile(dir.getPath()));
        assertFalse(FileUtil.deleteFile(null));
        assertFalse(FileUtil.fileExists(""));
        assertFalse(FileUtil.deleteDir(null));
    }

    @Test
    public void stringHelpersHandleNullAndPlaceholders() {
        assertTrue(StringUtil.isEmpty(null));
        assertTrue(StringUtil.isEmpty(""));
        assertFalse(StringUtil.isEmpty(" "));
        Map<String, String> values = new HashMap<>();
        values.put("host", "127.0.0.1");
        assertEquals("http://127.0.0.1/${port}", StringUtil.replacePlaceholders("http://${host}/${port}", values));
        assertNull(StringUtil.replacePlaceholders(null, values));
    }

    @Test
    public void subtractKeepsOnlyNewItemsInIncomingOrder() {
        List<Integer> shown = Arrays.asList(1, 2, 3);
        assertEquals(Arrays.asList(4, 0), CollectionUtil.subtract(shown, Arrays.asList(2, 4, 3, 0)));
        assertEquals(Collections.emptyList(), CollectionUtil.subtract(shown, null));
        assertEquals(Arrays.asList(5), CollectionUtil.subtract(null, Arrays.asList(5)));
        assertTrue(CollectionUtil.isNullOrEmpty(null));
        assertTrue(CollectionUtil.isNullOrEmpty(Collections.emptyList()));
    }
}
