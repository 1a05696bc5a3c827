/*
 * Declares one boolean check deciding whether starting may proceed.
 */
package com.tencent.livemaster.business.live.anchor;

public interface StartGuard {

    boolean canStart();

}
