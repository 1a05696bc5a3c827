/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.tencent.ibg.voov.livecore.protocol.model;

public class Placeholder {
}
