// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served; it acts as an
// installed WeChat (see WXAPIFactory).
package com.tencent.mm.opensdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
