package com.tencent.mtt.hippy.adapter.image;

/**
 * Stand-in for the Hippy script engine SDK (not published): an image target the engine draws from.
 */
public interface HippyDrawableTarget extends com.tencent.mtt.supportui.a.a.a {
}
