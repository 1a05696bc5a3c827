/*
 * Turns a numeric live-event code into a log-ready message. Listed codes get a fixed Chinese
 * description with the code appended in parentheses; any other code comes back as its bare decimal
 * text.
 */
package com.tencent.ibg.voov.livecore.live;

public class LiveEventMessages {
    /**
     * Pure lookup with no state that builds a new string on each call. For example, 1003 gives the
     * room-entry text followed by "(1003)", while 1234 gives just "1234".
     */
    public static String getEventMessage(int eventId) {
        // Fallback for codes the switch does not list, including zero and negative codes:
        // String.valueOf keeps the plain digits, so -5 becomes "-5".
        String eventMsg = String.valueOf(eventId);
        // Codes cluster by range: 1001-1013 are successes and network switches, 2006-2501 are
        // failures, timeouts and unavailable devices, 4201-4203 are the anchor leaving, returning
        // or ending the live, and 8001-8202 are warm-up, ad and billing callbacks. Every case ends
        // in break, so exactly one message replaces the fallback.
        switch (eventId) {
            case 1001: // 获取直播间信息成功
                // String.format with %d formats in the default locale, so in locales with their
                // own digit shapes the number in parentheses can differ from the ASCII digits of
                // the String.valueOf fallback.
                eventMsg = String.format("查询房间信息成功(%d)", eventId);
                break;
            case 1002: // 更新当前房间信息成功
                eventMsg = String.format("更新房间信息成功(%d)", eventId);
                break;
            case 1003: // 进房成功
                eventMsg = String.format("进房成功(%d)", eventId);
                break;
            case 1004:
                eventMsg = String.format("开播成功(%d)", eventId);
                break;
            case 1005: // 退房成功
                eventMsg = String.format("退房成功(%d)", eventId);
                break;
            case 1006:
                eventMsg = String.format("拉取视频流成功，开始播放！(%d)", eventId);
                break;
            case 1007:
                eventMsg = String.format("查询回放信息成功(%d)", eventId);
                break;
            case 1011:
                eventMsg = String.format("切换到无网络(%d)", eventId);
                break;
            case 1012:
                eventMsg = String.format("切换到WIFI网络(%d)", eventId);
                break;
            case 1013:
                eventMsg = String.format("切换到移动网络(%d)", eventId);
                break;
            // 2006 is the failure counterpart of 1007 (replay info query), but no fixed offset
            // links success and failure codes (1004 pairs with 2201), so no arithmetic maps one to
            // the other.
            case 2006:
                eventMsg = String.format("查询回放信息失败(%d)", eventId);
                break;
            case 2103:
                eventMsg = String.format("禁止进房(%d)", eventId);
                break;
            case 2111:
                eventMsg = String.format("预进房失败！(%d)", eventId);
                break;
            case 2112:
                eventMsg = String.format("预进房超时！(%d)", eventId);
                break;
            case 2113:
                eventMsg = String.format("拉取视频流信息失败！(%d)", eventId);
                break;
            case 2201:
                eventMsg = String.format("开播失败(%d)", eventId);
                break;
            case 2202:
                eventMsg = String.format("开播超时(%d)", eventId);
                break;
            case 2401:
                eventMsg = String.format("摄像头不可用(%d)", eventId);
                break;
            case 2402:
                eventMsg = String.format("麦克风不可用(%d)", eventId);
                break;
            case 2403:
                eventMsg = String.format("硬件问题导致不可用(%d)", eventId);
                break;
            case 2501:
                eventMsg = String.format("流状态失效，请重新开播(%d)", eventId);
                break;
            case 4201: // 主播离开直播
                eventMsg = String.format("主播已离开！(%d)", eventId);
                break;
            case 4202: // 主播返回直播
                eventMsg = String.format("主播已回来！(%d)", eventId);
                break;
            case 4203: // 主播停止直播
                eventMsg = String.format("直播已结束！(%d)", eventId);
                break;
            case 8001:
                eventMsg = String.format("预热状态中(%d)", eventId);
                break;
            case 8002:
                eventMsg = String.format("从预热恢复(%d)", eventId);
                break;
            // The two ad codes and the two billing codes each share a comment and differ only in
            // text, so the code kept in parentheses is what tells them apart in logs.
            case 8101: // 广告上报
                eventMsg = String.format("视频广告回调(%d)", eventId);
                break;
            case 8102: // 广告上报
                eventMsg = String.format("Banner广告回调(%d)", eventId);
                break;
            case 8201: // 计费回调
                eventMsg = String.format("票据信息回调(%d)", eventId);
                break;
            case 8202: // 计费回调
                eventMsg = String.format("票据状态回调(%d)", eventId);
                break;
        }
        return eventMsg;
    }
}
