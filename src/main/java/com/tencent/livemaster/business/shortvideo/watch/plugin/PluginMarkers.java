/*
 * Empty class nested in an interface, holding no fields or behavior.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

public interface PluginMarkers {
    class Marker {
    }
}
