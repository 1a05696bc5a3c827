/*
 * Short-video push action with base behavior, created with checkForeground false, so it always
 * notifies.
 */
package com.tencent.livemaster.business.push.action;

public class ShortVideoDetailAction extends PushAction {

    public ShortVideoDetailAction(String title, String content, String customContent, boolean checkForeground) {
        super(title, content, customContent, checkForeground);
    }

}
