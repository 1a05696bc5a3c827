/*
 * Loads a filter's settings from the directory lutPath/filterName and maps them into a
 * FilterConfig. Within that directory, a plain filter.xml is preferred; it is read line by line
 * and converted to JSON with Xml2Json. Failing that, filter.dat is passed through
 * StreamUtils.transformStream and zlib-inflated, and the resulting text goes straight to the JSON
 * parser without XML conversion. The parsed JSON is then bound to FilterConfig with Gson. Every
 * failure is caught and turned into null, or into false from applyFilterDesc, rather than an
 * exception.
 */
package com.tencent.xffects.effects;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.xffects.base.xml2json.Xml2Json;
import com.tencent.xffects.model.FilterDesc;
import com.tencent.xffects.model.filter.FilterConfig;
import com.tencent.xffects.util.GsonUtils;
import com.tencent.xffects.util.StreamUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class FilterLoader {

    /**
     * On failure, desc is left unchanged; on success, three of its fields are overwritten with
     * style, maskImage and lookupImage.
     */
    public static boolean applyFilterDesc(FilterDesc desc) {
        FilterConfig filterConfig = loadFilterConfig(desc);
        if (filterConfig == null) {
            return false;
        }
        desc.paramA = filterConfig.style;
        desc.textureA = filterConfig.maskImage;
        desc.textureB = filterConfig.lookupImage;
        return true;
    }

    public static FilterConfig loadFilterConfig(FilterDesc desc) {
        // A flipped desc never loads a config, so applyFilterDesc always returns false for it.
        if (desc.flipped) {
            return null;
        }
        String xmlInfo = resolveFilterDir(desc.lutPath, desc.filterName);
        if (xmlInfo == null) {
            return null;
        }
        JsonObject jsonObject;
        try {
            // Invalid JSON, and a root that is not an object (getAsJsonObject throws), both end up
            // here and yield null.
            jsonObject = new JsonParser().parse(xmlInfo).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (jsonObject == null) {
            return null;
        }
        // Accepts either {"filter":{...}} or a flat object; if "filter" exists but is not an
        // object, the whole root is bound instead.
        JsonElement filterKey = jsonObject.get("filter");
        JsonObject jsonFilter;
        if (filterKey != null && filterKey.isJsonObject()) {
            jsonFilter = filterKey.getAsJsonObject();
        } else {
            jsonFilter = jsonObject;
        }
        FilterConfig config = GsonUtils.fromJson(jsonFilter.toString(), FilterConfig.class);
        if (config == null) {
            return null;
        }
        return config;
    }

    protected static String resolveFilterDir(String fileDir, String fileName) {
        // The trailing separator lets readFilterFile append file names directly, e.g. lutPath
        // "/sdcard/luts" and name "warm" give "/sdcard/luts/warm/filter.xml".
        return readFilterFile(fileDir + File.separator + fileName + File.separator);
    }

    protected static String readFilterFile(String dir) {
        String xmlPath = dir + "filter.xml";
        String datPath = dir + "filter.dat";
        String result = null;
        try {
            InputStream inputStream;
            boolean isEncrypt = false;
            File file = new File(xmlPath);
            // filter.xml wins when both files exist; filter.dat is only consulted if the XML is
            // absent.
            if (!file.exists()) {
                File datFile = new File(datPath);
                if (datFile.exists()) {
                    FileInputStream fileInputStream = new FileInputStream(datFile);
                    inputStream = StreamUtils.transformStream(fileInputStream);
                    // The raw file stream is closed before the transformed stream is read, so
                    // decoding relies on transformStream having taken what it needs from it.
                    StreamUtils.closeQuietly(fileInputStream);
                    isEncrypt = true;
                } else {
                    // With neither file present, the null stream goes down the non-decrypt branch,
                    // which returns null.
                    inputStream = null;
                }
            } else {
                inputStream = new FileInputStream(file);
            }
            // The returned stream is closed here rather than in decodeFilterStream, which also
            // covers the case where the decoder exits early.
            result = decodeFilterStream(inputStream, isEncrypt);
            StreamUtils.closeQuietly(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected static String decodeFilterStream(InputStream stream, boolean decrypt) {
        String xmlInfo = null;
        if (decrypt) {
            //dat content is deflated, so decode it using Inflater
            Inflater decompresser = null;
            try {
                byte[] decryptData = StreamUtils.readBytes(stream);
                decompresser = new Inflater();
                decompresser.setInput(decryptData);
                // The output buffer starts at the compressed size and grows as
                // ByteArrayOutputStream needs.
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream(decryptData.length);
                byte[] buffer = new byte[1024];
                int len = 0;
                while (!decompresser.finished()) {
                    len = decompresser.inflate(buffer);
                    // Without this check, a truncated stream or one needing a preset dictionary
                    // makes inflate return 0 forever while finished() stays false, and the loop
                    // would never end.
                    if (len == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                        throw new DataFormatException("incomplete deflate data");
                    }
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                outputStream.close();
                byte[] output = outputStream.toByteArray();
                xmlInfo = new String(output, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                // end() frees the Inflater's native memory; it is called here because the normal
                // end() call below is skipped on this path.
                if (decompresser != null) {
                    decompresser.end();
                }
                return xmlInfo;
            }
            try {
                decompresser.end();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (stream == null) {
                return null;
            }
            BufferedReader reader = null;
            try {
                // InputStreamReader uses the platform default charset, and readLine strips line
                // terminators, so lines are joined with no separator; "<a>\n<b>" becomes "<a><b>".
                reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                xmlInfo = Xml2Json.toJson(builder.toString()).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return xmlInfo;
    }
}
