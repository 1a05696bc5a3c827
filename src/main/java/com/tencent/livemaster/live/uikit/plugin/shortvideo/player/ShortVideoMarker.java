/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.livemaster.live.uikit.plugin.shortvideo.player;

public class ShortVideoMarker {
}
