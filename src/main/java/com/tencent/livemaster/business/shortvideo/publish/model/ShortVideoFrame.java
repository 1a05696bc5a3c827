/*
 * Declares an empty model type with no fields, constructors or methods.
 */
package com.tencent.livemaster.business.shortvideo.publish.model;

public class ShortVideoFrame {
}
