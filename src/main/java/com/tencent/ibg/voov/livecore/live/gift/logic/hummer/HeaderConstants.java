/*
 * Holds the three bytes that HummerMessage.readHeader requires at the start of a message.
 */
package com.tencent.ibg.voov.livecore.live.gift.logic.hummer;

public class HeaderConstants {

    public static final byte[] magic = new byte[]{
            (byte) 0x4d, (byte) 0x53, (byte) 0x47
    };
}
