package com.tencent.ibg.mobileanalytics.library.commonlogic.logicmanager;

/**
 * 业务逻辑管理类的接口
 */

public interface LogicManager {

}
