/*
 * Lets callers read the office account info from the JSON config.
 */
package com.tencent.livemaster.officeaccount;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

public interface OfficeAccountConfig extends JsonConfig {
    OfficeAccountInfo getOfficeAccountInfo();
}
