/*
 * Pairs a starting and an ending login step status, with fields readable within the channel
 * package.
 */
package com.tencent.ibg.voov.livecore.qtx.channel;

import com.tencent.ibg.voov.livecore.qtx.constant.QTXLoginStepStatus;

public class LoginStepPair
{
    QTXLoginStepStatus from;
    QTXLoginStepStatus to;

    public LoginStepPair(final QTXLoginStepStatus from, final QTXLoginStepStatus to) {
        this.from = from;
        this.to = to;
    }
}
