/*
 * Acts as an RxJava Consumer of throwables. Each non-null throwable is sent to the crash reporter
 * and then written to the error log under the MyApplication tag. A null throwable returns at once.
 */
package cn.alrotor.draw;

import cn.alrotor.draw.utils.CrashReporter;
import cn.alrotor.draw.utils.LogUtil;

import io.reactivex.functions.Consumer;

class UndeliverableErrorConsumer implements Consumer<Throwable> {
    UndeliverableErrorConsumer(MyApplication application) {
        this.application = application;
    }

    final MyApplication application;

    public void accept(Throwable throwable) throws Exception {
        if (null == throwable) {
            return;
        }
        CrashReporter.reportUmengException(throwable);
        LogUtil.error("MyApplication", "Undeliverable exception received", throwable);
    }
}
