/*
 * Plain record of a type, an index and an untyped data object.
 */
package com.tencent.ibg.voov.livecore.live.model;

public class ResultHolder {

    public int type;

    public int index;

    public Object data;
}
