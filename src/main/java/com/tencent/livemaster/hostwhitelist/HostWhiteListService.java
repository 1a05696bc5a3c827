/*
 * Config module that exposes the whitelisted host domains as a list of strings.
 */
package com.tencent.livemaster.hostwhitelist;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

import java.util.ArrayList;

public interface HostWhiteListService extends JsonConfig {

    public ArrayList<String> getDomainWhiteList();

}
