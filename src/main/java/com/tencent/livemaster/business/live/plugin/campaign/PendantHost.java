/*
 * Declares an empty event that RankPendant posts on the event bus once its pendant becomes
 * visible.
 */
package com.tencent.livemaster.business.live.plugin.campaign;

public interface PendantHost {
    class PendantShowEvent {
         public PendantShowEvent()
         {

         }
    }
}
