package com.tencent.xffects.effects;

/**
 * Parameters handed to the native AR game engine; the engine reads them itself.
 */
public class GameParams {
}
