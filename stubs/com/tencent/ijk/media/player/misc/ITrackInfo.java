// Stand-in for the ijk player's track info (com.tencent.ijk.media.player.misc); only named as an array type.
package com.tencent.ijk.media.player.misc;

public interface ITrackInfo {
}
