/*
 * Holds a host name and five port numbers as public static fields that are not final, so any code
 * can reassign them.
 */
package com.tencent.livemaster.business.shortvideo.publish.videoupload.impl;

public class CosConstants {

    public static  String vodHost = "vod2.qcloud.com";
    public static  int portOne  = 10001;
    public static  int portTwo = 20001;
    public static  int portThree = 10002;
    public static int portFour = 30001;
    public static int portFive = 40001;
}
