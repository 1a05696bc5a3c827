package com.tencent.livemaster.business.tag.logic;

/**
 * The TagDataService that ServiceLocator hands out; the requests are TagRequestManager's.
 */
public class TagDataServiceImpl extends TagRequestManager {
}
