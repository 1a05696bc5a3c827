/*
 * User gender codes 0-3, each paired with an int value.
 */
package com.tencent.ibg.voov.livecore.qtx.account.user;

public enum Gender {
    unknown(0),

    male(1),
    female(2),

    mixmale(3);

    private final int value;

    private Gender(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static Gender valueOf(int value) {
        // The index into values() works because each code equals its ordinal. Out-of-range codes
        // such as 7 or -1 give unknown.
        return value < values().length && value >= 0 ? values()[value] : unknown;
    }

    public static final int SIZE_LIST = 0;
    public static final int SIZE_INFO = 1;
}
