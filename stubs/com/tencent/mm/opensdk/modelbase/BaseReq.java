// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served; it acts as an
// installed WeChat (see WXAPIFactory).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
