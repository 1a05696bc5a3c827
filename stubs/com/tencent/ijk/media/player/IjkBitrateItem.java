// Stand-in for the ijk player's bitrate item (com.tencent.ijk.media.player); only named as a list element.
package com.tencent.ijk.media.player;

public class IjkBitrateItem {
}
