package com.tencent.ibg.tcbusiness.facebook.share;

/**
 * The name under which share handlers take FacebookShareManager's callbacks ({@link ShareListener}).
 */
public interface FacebookShareCallback extends ShareListener {
}
