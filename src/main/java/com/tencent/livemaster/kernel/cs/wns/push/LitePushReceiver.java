/*
 * Adapts the PushReceiver callbacks to the EventBus. The array override posts one PushMessage for
 * each non-null entry, built from the bytes that entry's d() returns, and then returns true. An
 * exception stops posting the remaining entries, but it is only printed, so true is still
 * returned. The string override returns false, the status override does nothing, and a() returns
 * WnsClient's getWnsService() result.
 */
package com.tencent.livemaster.kernel.cs.wns.push;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.kernel.cs.wns.WnsClient;
import com.tencent.wns.client.a;
import com.tencent.wns.data.c;
import com.tencent.wns.ipc.PushReceiver;

/**
 * lite版本的push
 *
 * - 把push包了一层，结合eventbus只send了一个pushMessage
 */
public class LitePushReceiver extends PushReceiver {

    @Override
    public boolean a(c[] wnsPushDataArray) {

        try {
            for (c wnsPushData : wnsPushDataArray) {
                if (wnsPushData != null) {
                    EventBus.getInstance().post(new PushMessage(wnsPushData.d()));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return true;
    }

    @Override
    public boolean a(String path, String busiHeadBuff, String loadBuff) {
        return false;
    }

    @Override
    public void a(String path, boolean status) {
    }

    @Override
    public a a() {
        return WnsClient.getInstance().getWnsService();
    }
}
