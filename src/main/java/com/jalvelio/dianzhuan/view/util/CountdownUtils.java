/*
 * countdownFrom emits the remaining seconds once per second, on the Android main thread, from
 * start down to 0 inclusive. For example, 3 gives 3, 2, 1, 0. A negative start is raised to 0 and
 * emits a single 0.
 */
package com.jalvelio.dianzhuan.view.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class CountdownUtils {

    // 每秒发出一次剩余秒数，从start递减到0
    public static Observable<Integer> countdownFrom(final int start){
        final int startVal = start < 0 ? 0: start;
        return Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .map(new rx.functions.Func1<Long, Integer>() {
                @Override
                public Integer call(Long diff) {
                    return startVal - (int)(long)diff;
                }
            })
            .take(startVal + 1);
    }

}
