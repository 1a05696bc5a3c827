/*
 * Marker event posted on the event bus each time a request is deferred.
 */
package com.tencent.ibg.voov.livecore.protocol;

public class ChannelRetryEvent {
}
