package com.tencent.livemaster.business.tag.logic;

/**
 * The TagRankService that ServiceLocator hands out; the requests and cache are TagRankManager's.
 */
public class TagRankServiceImpl extends TagRankManager {
}
