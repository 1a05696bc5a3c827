package com.tencent.ibg.tcutils;

/**
 * Another name under which callers reach {@link AppContext}.
 */
public class ContextHolder extends AppContext {
}
