/*
 * Tests one bit of a long, printing the value in binary first.
 */
package com.tencent.ibg.voov.livecore.qtx.utils;

public class BitUtil {

    public static boolean testBit(long value,int targetBit){


        System.out.println("Source is :" + Long.toBinaryString(value));

        long targetNo =1L << targetBit;    //进行位移运算

        long targetNoRe = targetNo & value;  //与运算

        // For value 5 (binary 101) and targetBit 2, the mask is 4 and 4 & 5 is 4, so the result is
        // true.
        return targetNoRe != 0;
    }

}
