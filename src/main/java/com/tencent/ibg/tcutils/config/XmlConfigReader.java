/*
 * Reads configuration values from XML files in the app's assets; a value is the text of the first
 * element with the given tag name. Values are passed through StringUtil.replacePlaceholders and
 * kept in a static cache keyed by node name alone, so the same node in two files shares one entry.
 * A failure to load a file or find a node yields null.
 */
package com.tencent.ibg.tcutils.config;

import android.app.Application;

import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.tcutils.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class XmlConfigReader {

  protected static Map<String, Document> documentCache = new HashMap<String, Document>();
  protected static Map<String, String> valueCache = new HashMap<String, String>();

  /**
   * Checks documentCache first, otherwise parses the file from assets; null means the file could
   * not be loaded.
   */
  public static Document getDocument(String path) {

    Document doc = documentCache.get(path);

    if (doc == null) {
      doc = loadDocument(path);
    }
    return doc;
  }

  /**
   * Returns null if no parser can be built, no application is available, or the asset is missing
   * or cannot be parsed. The finally block closes the stream whenever it was opened.
   */
  private static Document loadDocument(String path) {

    Document doc = null;

    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    DocumentBuilder db;
    try {
      db = dbf.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      Logger.error("XmlConfigReader", "ParserConfigurationException", e);
      return doc;
    }

    Application app = AppContext.getApplication();
    if (app != null) {

      InputStream inputStream = null;
      try {
        inputStream =  app.getResources().getAssets().open(path);
        doc = db.parse(inputStream);
      } catch (FileNotFoundException e) {
        Logger.error("XmlConfigReader", String.format("readConfig exception of file not found: %s", path));
      } catch (Exception e) {
        Logger.error("XmlConfigReader", String.format("readConfig exception with configpath: %s", path), e);
      } finally {
        if (inputStream != null) {
          try {
            inputStream.close();
          } catch (IOException e) {
            Logger.error("XmlConfigReader", String.format("failed to close config file: %s", path), e);
          }
        }
      }
    }

    return doc;
  }

  protected static String getValue(String path, String nodeName) {

    String key = getCacheKey(path, nodeName);
    String v;
    // Only non-null values are cached, so a cache hit is never null, and a missing node is read
    // from the document again on each call.
    if (valueCache.containsKey(key)) {
      v = valueCache.get(key);
    }
    else {
      v = StringUtil.replacePlaceholders(getNodeText(path, nodeName), valueCache);
      if (v != null) {
        valueCache.put(key, v);
      }
    }

    return v;

  }

  /**
   * The path is ignored, as in getCacheKey; the value replaces whatever getValue cached for that
   * node name.
   */
  protected static void putValue(String path, String nodeName, String v) {

    if (nodeName == null || v == null) {
      return;
    }
    String key = nodeName;
    valueCache.put(key, v);
  }

  protected static String getNodeText(String path, String nodeName) {

    String text = null;
    Document doc = getDocument(path);
    if (doc == null) {
      Logger.error("XmlConfigReader", String.format("failed to load config file:%s, nodeName:%s", path, nodeName));
    }
    else {
      // Searches the whole document, not only the root's children; getTextContent joins the text
      // of all descendants.
      Node node = doc.getElementsByTagName(nodeName).item(0);
      if (node != null) {
        text = node.getTextContent();
      }
    }
    return text;
  }

  protected static String getCacheKey(String path, String nodeName) {

    return nodeName;
  }
}
