/*
 * toJson skips ahead to the root element, then readElement consumes that element recursively, and
 * put merges members that repeat a name. The parser's position is the state they share: each
 * readElement call starts with the parser on a START_TAG and returns with it on the matching
 * END_TAG. Because of this, the caller can go on reading the following siblings. Each toJson call
 * builds its own parser, so calls do not affect each other.
 */
package com.tencent.xffects.base.xml2json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

/**
 * Turns XML into JSON: the root element becomes the one key of the result; attributes and child
 * elements become members (a name met twice becomes an array, in document order); an element
 * with only text becomes that text, and text beside attributes or children goes under "content".
 * Values stay strings.
 */
public class Xml2Json {

    public static JsonObject toJson(String xml) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        JsonObject result = new JsonObject();
        int event = parser.getEventType();
        // This skips the prolog (declaration, comments, whitespace) to reach the first element;
        // input with no element gives an empty object.
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        if (event == XmlPullParser.START_TAG) {
            String name = parser.getName();
            result.add(name, readElement(parser));
        }
        return result;
    }

    private static JsonElement readElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        JsonObject obj = new JsonObject();
        // Attributes must be read while the parser is still on the start tag, because after next()
        // they no longer refer to this element.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            put(obj, parser.getAttributeName(i), new JsonPrimitive(parser.getAttributeValue(i)));
        }
        StringBuilder text = new StringBuilder();
        int event;
        // The loop stops at this element's own end tag, because each nested end tag is consumed by
        // the recursive call for that child.
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                put(obj, name, readElement(parser));
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                // Text runs are joined across the children, so <a>x<b/>y</a> gives
                // {"b":"","content":"xy"}.
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                // A truncated document ends the element here rather than looping forever.
                break;
            }
        }
        String content = text.toString().trim();
        // An element with no attributes and no children becomes its trimmed text: <n> 5 </n> gives
        // "5", and <n/> gives "".
        if (obj.size() == 0) {
            return new JsonPrimitive(content);
        }
        if (!content.isEmpty()) {
            // Because this goes through put, an attribute or child that is itself named "content"
            // turns into an array, with the text appended last.
            put(obj, "content", new JsonPrimitive(content));
        }
        return obj;
    }

    private static void put(JsonObject obj, String name, JsonElement value) {
        JsonElement old = obj.get(name);
        // The first value is stored as it is; a second value turns the member into [old, new];
        // later values are appended. So <r><i>1</i><i>2</i><i>3</i></r> gives {"i":["1","2","3"]}.
        // readElement never returns an array, so an existing array can only have come from this
        // method.
        if (old == null) {
            obj.add(name, value);
        } else if (old.isJsonArray()) {
            old.getAsJsonArray().add(value);
        } else {
            JsonArray array = new JsonArray();
            array.add(old);
            array.add(value);
            obj.add(name, array);
        }
    }
}
