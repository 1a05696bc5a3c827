/*
 * Bus event with an int type code. The chat holders post type 1 and leave fragmentManager unset.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.event;

import android.support.v4.app.FragmentManager;

public class ChatEvent {
    public int type;
    public FragmentManager fragmentManager;
}
