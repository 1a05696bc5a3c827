package com.tencent.ibg.voov.livecore.live.gift.logic.hummer;

/**
 * DES,文本类型
 */


public enum TextType {
    /**
     * 无
     */
    none,
    /**
     * 普通文本
     */
    word,
    /**
     * 链接文本
     */
    link,
    /**
     * 提示文本，比如xx走起，
     */
    tip,


}
