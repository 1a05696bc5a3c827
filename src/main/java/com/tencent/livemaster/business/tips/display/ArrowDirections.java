/*
 * Holds a mutable integer arrow direction in a nested class.
 */
package com.tencent.livemaster.business.tips.display;

public interface ArrowDirections {

    class Direction {
        public int value;
    }

}
