/*
 * Config module contract for network debugging: it exposes the parsed config, turns a JSON script
 * into diagnose tasks and starts a diagnose run on request.
 */
package com.tencent.livemaster.netdebug;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;
import com.tencent.livemaster.business.setting.netdiagonse.NetDiagnoseTaskBase;

import java.util.ArrayList;

public interface NetDebugProvider extends JsonConfig {
    NetDebugConfig getConfig();

    ArrayList<NetDiagnoseTaskBase> getNetDiagnoseTasks(String info);

    void reportLog(String info);
}
