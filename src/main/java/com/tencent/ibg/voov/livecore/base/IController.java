package com.tencent.ibg.voov.livecore.base;

/**
 * A controller whose requests can be cancelled by tag.
 */
public interface IController extends TaggedCanceller {
}
