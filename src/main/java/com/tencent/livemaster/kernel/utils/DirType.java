/*
 * Directory kinds; value() is ordinal plus one, so root is 1 and history 10.
 */
package com.tencent.livemaster.kernel.utils;

/**
 * 磁盘目录
 */

public enum DirType {
    //路径不变，声明时顺序一定不能变
    root, log, image, cache, search, skin, crash, user, account, history;
    public int value(){
        return this.ordinal()+1;
    }
}
