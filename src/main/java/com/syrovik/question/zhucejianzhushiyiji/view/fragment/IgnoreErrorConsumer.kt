/*
 * An error consumer for Rx subscriptions that discards every throwable it receives.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import io.reactivex.rxjava3.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // Errors are ignored
    }
}
