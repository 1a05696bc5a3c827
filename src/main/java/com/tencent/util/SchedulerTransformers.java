/*
 * Supplies a SingleTransformer, applied with compose, that subscribes to the upstream Single on
 * RxJava's io scheduler and delivers its result on the Android main thread.
 */
package com.tencent.util;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformers {

    public static <T> SingleTransformer<T, T> ioToMainTransformer() {
        return new SingleTransformer<T, T>() {
            @Override
            public SingleSource<T> apply(Single<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
