package com.tencent.util;

import io.reactivex.aa;
import io.reactivex.ab;
import io.reactivex.android.b.a;
import io.reactivex.w;

public class SchedulerTransformers {

    /**
     * Each call builds a new instance. The output element type is the same T as the input.
     */
    public static <T> ab<T, T> ioToMainTransformer() {
        return new ab<T, T>() {
            @Override
            public aa<T> a(w<T> upstream) {
                return upstream.b(io.reactivex.e.a.b())
                        .a(a.a());
            }
        };
    }
}
