/*
 * Carries one environment's endpoints, domains and other settings. They are filled either by the
 * JSON constructor from a protocol asset or by setters in a subclass such as DevEnvironmentConfig.
 * EnvManager builds one per asset and tags it with setFileName, and the rest of the app reads it
 * through getters. Several getters are aliases that return the same field. Nothing is validated:
 * absent keys leave empty strings, zeros or the stated defaults.
 */
package com.tencent.ibg.voov.livecore.env;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnvConfig {
	protected String fileName;
	protected String protocolName;
	protected Endpoint dirServer;
	/**
	 * Non-null after either constructor. It stays empty unless the JSON has a login_ticket_server
	 * array, and no getter in this class exposes it.
	 */
	protected List<Endpoint> loginTicketServers;
	protected Endpoint loginTicketDomainServer;
	protected Endpoint proxyServer;
	protected WnsConfig wnsConfig;
	protected WxConfig wxConfig;

	protected String serverDomain;
	protected String cgiDomain;
	protected String webDomain;
	protected String picDomain;
	protected String dynamicDomain;
	protected String reportChannelUrl;

	protected int midasAppId;
	protected String midasIdc;
	protected String midasEnv;
	protected int protocolSort = 0;
	protected String headDomain;
	protected String roomDomain;
	protected String uploadUrl;
	protected String uploadLog;
	protected int avsdkAppId;
	protected String avsdkAccountType;
	protected String xgV2AccessId;//信鸽推送
	protected String xgV2AccessKey;//信鸽推送


	public EnvConfig(){
		this.loginTicketServers = new ArrayList<Endpoint>();
	}

	/**
	 * The list is created before the try so that it exists even when parsing fails. Malformed text
	 * throws JSONException at new JSONObject, which is only printed. Every other field then keeps
	 * its Java default (null or 0).
	 */
	public EnvConfig(String content) {
		loginTicketServers = new ArrayList<Endpoint>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			protocolName = jsonObject.optString("protocol_name");
			protocolSort = jsonObject.optInt("protocol_sort");
			uploadUrl = jsonObject.optString("upload_url");
			midasAppId  =jsonObject.optInt("midas_app_id");
			// Only midas_env and midas_IDC get explicit fallbacks, "test" and "local". Any other
			// missing string key yields an empty string, not null.
			midasEnv = jsonObject.optString("midas_env","test"); // 缺省时的默认值
			midasIdc = jsonObject.optString("midas_IDC","local"); // 缺省时的默认值
			// optJSONObject gives null for a missing or non-object value, and the Endpoint,
			// WnsConfig and WxConfig constructors accept null. So these objects are non-null once
			// parsing gets this far, just with empty contents.
			dirServer = new Endpoint(jsonObject.optJSONObject("dir_server"));
			proxyServer = new Endpoint(jsonObject.optJSONObject("proxy_server"));
			wnsConfig = new WnsConfig(jsonObject.optJSONObject("wns_config"));
			wxConfig = new WxConfig(jsonObject.optJSONObject("wx_config"));
			webDomain = jsonObject.optString("web_domain");
			headDomain = jsonObject.optString("head_domain");
			roomDomain = jsonObject.optString("room_domain");
			picDomain = jsonObject.optString("pic_domain");
			dynamicDomain = jsonObject.optString("dynamic_domain");
			uploadLog = jsonObject.optString("upload_log");
			reportChannelUrl = jsonObject.optString("report_channel_url");
			serverDomain = jsonObject.optString("server_domain");
			cgiDomain = jsonObject.optString("cgi_domain");
			avsdkAppId = jsonObject.optInt("avsdk_app_id",0);
			avsdkAccountType = jsonObject.optString("avsdk_account_type","YOUR_AVSDK_ACCOUNT_TYPE");

			loginTicketDomainServer = new Endpoint(jsonObject.optJSONObject("login_ticket_domain_server"));
			// Each element becomes an Endpoint in order. A non-object element is not skipped but
			// becomes an Endpoint with null ip and port 0, so the list length equals the array
			// length.
			JSONArray loginTicketArray = jsonObject.optJSONArray("login_ticket_server");
			if (loginTicketArray != null) {
				for (int i = 0; i < loginTicketArray.length(); i++) {
					loginTicketServers.add(new Endpoint(loginTicketArray.optJSONObject(i)));
				}
			}
			xgV2AccessId = jsonObject.optString("XG_V2_ACCESS_ID");
			xgV2AccessKey = jsonObject.optString("XG_V2_ACCESS_KEY");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}

	public void setDirServer(Endpoint dirServer) {
		this.dirServer = dirServer;
	}

	public void setProxyServer(Endpoint proxyServer) {
		this.proxyServer = proxyServer;
	}

	public WnsConfig getWnsConfig() {
		return wnsConfig;
	}

	public void setWnsConfig(WnsConfig wnsConfig) {
		this.wnsConfig = wnsConfig;
	}

	public WxConfig getWxConfig() {
		return wxConfig;
	}

	public void setWxConfig(WxConfig wxConfig) {
		this.wxConfig = wxConfig;
	}

	public void setMidasAppId(int midasAppId) {
		this.midasAppId = midasAppId;
	}

	public int getProtocolSort() {
		return protocolSort;
	}
	private String readUploadUrl() {
		return uploadUrl;
	}
	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getUploadUrl() {
		return readUploadUrl();
	}

	public String getWebDomain() {
		return webDomain;
	}

	public String getServerDomain() {
		return serverDomain;
	}

	public String getCgiDomain() {
		return cgiDomain;
	}

	/** The business API host, "server_domain". */
	public String getApiHost() {
		return serverDomain;
	}

	/**
	 * Returns the same serverDomain as getApiHost; EnvManager.getServerUrl reads this one.
	 */
	public String getServerUrl() {
		return serverDomain;
	}

	/** The login host, "cgi_domain". */
	public String getLoginHost() {
		return cgiDomain;
	}

	/** The web pages' host, "web_domain". */
	public String getBaseUrl() {
		return webDomain;
	}

	/**
	 * These call getWxConfig and getWnsConfig rather than the fields, so an override of those
	 * getters also applies here.
	 */
	public WxConfig getWxSettings() {
		return getWxConfig();
	}

	public WnsConfig getWnsSettings() {
		return getWnsConfig();
	}

	public int getMidasAppId() {
		return midasAppId;
	}

	public String getMidasEnv() {
		return midasEnv;
	}

	public String getMidasIdc() {
		return midasIdc;
	}

	public String getProtocolName() {
		return protocolName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getDynamicDomain() {
		return dynamicDomain;
	}

	public String getPicDomain() {
		return picDomain;
	}

	public String getUploadLog() {
		return uploadLog;
	}

	public String getXgV2AccessId() {
		return xgV2AccessId;
	}

	public String getXgV2AccessKey() {
		return xgV2AccessKey;
	}
}
