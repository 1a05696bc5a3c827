// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served: WeChat is never
// installed here, so no request is sent and no sign-in or share ever happens by itself.
package com.tencent.mm.opensdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
