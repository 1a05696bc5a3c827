// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), which is not served: WeChat is never
// installed here, so no request is sent and no sign-in or share ever happens by itself.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
