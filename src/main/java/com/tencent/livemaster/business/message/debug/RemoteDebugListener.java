/*
 * Contract for components that start listening when register is called.
 */
package com.tencent.livemaster.business.message.debug;

public interface RemoteDebugListener {
    abstract public void register();

}
