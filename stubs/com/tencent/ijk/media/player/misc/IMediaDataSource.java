// Stand-in for the ijk player's data source (com.tencent.ijk.media.player.misc); only named as a parameter.
package com.tencent.ijk.media.player.misc;

public interface IMediaDataSource {
}
