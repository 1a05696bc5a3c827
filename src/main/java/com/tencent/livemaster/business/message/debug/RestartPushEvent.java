/*
 * Payload-free marker event posted on the event bus for the restart_rtmp_push2 debug task.
 */
package com.tencent.livemaster.business.message.debug;

public class RestartPushEvent {

}
