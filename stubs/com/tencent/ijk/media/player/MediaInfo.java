// Stand-in for the ijk player's media info (com.tencent.ijk.media.player); only named as a return type.
package com.tencent.ijk.media.player;

public class MediaInfo {
}
