/*
 * Event carrying a comment, its target video and a fromSelf flag; ShortVideoBarragePlugin queues
 * only fromSelf events that carry a comment.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoComment;

public interface BarrageEvents {
    class BarrageEvent {
        /**
         * The video the comment was sent to.
         */
        public String videoId;
        public boolean fromSelf;
        public ShortVideoComment barrage;
    }
}
