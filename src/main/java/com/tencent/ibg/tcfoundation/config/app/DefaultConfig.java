/*
 * Reads app settings from config/Default.xml once, in a static initializer that runs when the
 * class loads: the debug flag and log level, the environment mode, the protocol config name and
 * the app id given to the logger.
 */
package com.tencent.ibg.tcfoundation.config.app;

import com.tencent.ibg.tcutils.config.PreferenceStoreHolder;
import com.tencent.ibg.tcutils.config.XmlConfigReader;
import com.tencent.ibg.tcutils.util.Logger;

import java.util.HashMap;

public class DefaultConfig extends XmlConfigReader {
	
	public static HashMap<String, String> displayNames;
	
	protected static boolean debugMode = false;
	protected static String activeMode;	// 真正起作用的框架环境
	protected static String configMode;	// 在配置文件中配的环境
	protected static String protocolConfigName;

	static {
		init();
	}

	protected static void init() {
		
		String str = getConfigValue("debug");		
		// "true" in any letter case turns debug on; a missing node leaves it off.
		debugMode = String.valueOf(true).equalsIgnoreCase(str);
		Logger.setLogLevel(debugMode ? 3 : 5);

		displayNames = new HashMap<String, String>();
		displayNames.put("pro", "现网环境");
		displayNames.put("test", "内测环境");
		displayNames.put("dailybuild", "DailyBuild");
		displayNames.put("dev", "开发环境");

		configMode = getConfigValue("mode");
		// Only in debug mode can a saved "mode" preference override the file's mode. The active
		// mode is then written into the value cache, so later getConfigValue("mode") calls return
		// it.
		if (isDebug()) {
			activeMode = PreferenceStoreHolder.getStore().getString("mode", configMode);			
		}
		else {
			activeMode = configMode;
		}
		// 将当前mode重设为生效的mode
		XmlConfigReader.putValue("config/Default.xml", "mode", activeMode);
		
		Logger.info("DefaultConfig", String.format("配置文件环境：%s,实际使用环境：%s", configMode, activeMode));
				
		str = getConfigValue("protocol_config_name");
		protocolConfigName = str;
		
		Logger.setAppId(getAppId());
	}

	public static boolean isDebug() {
		return debugMode;
	}
	public static String getAppId() {
		return getConfigValue("appid");
	}

	public static String getConfigValue(String nodeName) {
		return getValue("config/Default.xml", nodeName);
	}
}
