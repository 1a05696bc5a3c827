/*
 * Declares an empty class that carries no state or behavior.
 */
package com.tencent.livemaster.business.home.tabs.shortvideopage.event;

public class Holder {
}
