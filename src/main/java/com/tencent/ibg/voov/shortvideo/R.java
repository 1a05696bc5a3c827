package com.tencent.ibg.voov.shortvideo;

public final class R {
    public static final class drawable {
        public static final int save2=0x7f0202df;
    }

    public static final class string {
        public static final int app_name=0x7f090427;
    }
}
