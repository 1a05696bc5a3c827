/*
 * Empty class with no fields, constructors or methods declared.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

public class PluginStub {
}
