package com.tencent.ibg.voov.livecore.configcenter.base;

/**
 * 配置中心配置的数据项
 *
 * 一个配置项只有一条数据，则为JSONObject
 *
 * 多条数据用JSONArray解析
 */
public class ConfigItem {
}
