/*
 * Empty model type: it declares no fields, constructors or methods.
 */
package com.tencent.livemaster.business.shortvideo.publish.model;

public class ShortVideoBlob {
}
