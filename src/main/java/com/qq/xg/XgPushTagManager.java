package com.qq.xg;

/**
 * The XG push tags that HomeActivity sets up with the push registration. No tag is named anywhere
 * in the app and the push SDK here registers nothing, so setup sets none.
 */
public class XgPushTagManager {

    public void setup() {
    }
}
