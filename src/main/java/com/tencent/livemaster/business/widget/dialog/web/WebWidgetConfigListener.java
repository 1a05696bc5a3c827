package com.tencent.livemaster.business.widget.dialog.web;

import com.tencent.ibg.voov.livecore.configcenter.base.JsonConfig;

/**
 * <p>
 * web widget 资源配置
 */
public interface WebWidgetConfigListener extends JsonConfig {
}
