/*
 * An event object that carries a single public int value and extends PageKeyHolder.
 */
package com.tencent.livemaster.business.base;

import com.tencent.ibg.voov.livecore.base.PageKeyHolder;

public class IntEvent extends PageKeyHolder {
    public int value;

    public IntEvent(int value) {
        this.value = value;
    }
}
