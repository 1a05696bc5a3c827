/*
 * An empty model type that holds no fields and defines no methods.
 */
package com.tencent.livemaster.business.shortvideo.publish.model;

public class ShortVideoTag {
}
