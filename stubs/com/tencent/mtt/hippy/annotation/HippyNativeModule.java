package com.tencent.mtt.hippy.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the Hippy script engine SDK (not published): marks a class as a native module callable from scripts.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HippyNativeModule {
    String name();

    Thread thread() default Thread.BRIDGE;

    enum Thread {
        BRIDGE, DOM, MAIN
    }
}
