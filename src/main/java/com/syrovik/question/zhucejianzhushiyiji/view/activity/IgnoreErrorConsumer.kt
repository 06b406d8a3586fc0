/*
 * An RxJava error consumer that throws away every Throwable it is given.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import io.reactivex.rxjava3.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {

    // 错误被忽略
    override fun accept(t: Throwable) {
    }
}
