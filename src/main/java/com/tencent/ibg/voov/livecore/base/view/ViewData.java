/*
 * DataView uses this as the bound of its type parameter.
 */
package com.tencent.ibg.voov.livecore.base.view;

public interface ViewData {

    // 空接口，用于约束类型

}
