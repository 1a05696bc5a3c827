/*
 * Two static translations of integer result codes, each a switch whose default keeps the input.
 * filterErrorCode returns every input unchanged, because each listed case assigns the same value
 * it matched. mapErrorCode differs only for -1 and -2, which become -1006 and -1007; for example,
 * -2 yields -1007, while -1003 or 42 pass through as they are.
 */
package com.tencent.livemaster.business.shortvideo.util;

public class ErrorCodeMapper {
    public static int filterErrorCode(int errorCode) {
        int errCode = errorCode;
        switch (errorCode) {
            case 0:
                errCode = 0;
                break;
            case -1001:
                errCode = -1001;
                break;
            case -1002:
                errCode = -1002;
                break;
            case -1003:
                errCode = -1003;
                break;
            case -1004:
                errCode = -1004;
                break;
            case -1005:
                errCode = -1005;
                break;
        }
        return errCode;
    }

    public static int mapErrorCode(int errorCode) {
        int errCode = errorCode;
        switch (errorCode) {
            case 0:
                errCode = 0;
                break;
            // Only these two small negative codes are renumbered into the -100x range; -1005 and
            // any unlisted value keep their value through the default.
            case -1:
                errCode = -1006;
                break;
            case -2:
                errCode = -1007;
                break;
            case -1001:
                errCode = -1001;
                break;
            case -1002:
                errCode = -1002;
                break;
            case -1003:
                errCode = -1003;
                break;
            case -1004:
                errCode = -1004;
                break;
        }
        return errCode;
    }
}
