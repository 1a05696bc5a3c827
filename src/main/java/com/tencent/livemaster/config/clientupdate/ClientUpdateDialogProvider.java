package com.tencent.livemaster.config.clientupdate;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;
import com.tencent.livemaster.business.base.BaseAppActivity;

/**
 * Shows and dismisses the client update prompt built from the update config.
 */
public interface ClientUpdateDialogProvider extends JsonConfig {

    /**
     * show dialog
     *
     * @return return true if show success
     */
    boolean showDialog(final BaseAppActivity activity);

    /**
     * dismiss dialog if necessary
     */
    void dismissDialog();
}
