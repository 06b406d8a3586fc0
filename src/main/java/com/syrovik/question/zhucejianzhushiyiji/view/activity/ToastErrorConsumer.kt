/*
 * An RxJava error consumer that shows the Throwable's message as a toast, and shows nothing when
 * the message is null.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.syrovik.question.zhucejianzhushiyiji.utils.toast

import io.reactivex.rxjava3.functions.Consumer

object ToastErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        t.message?.let { toast(it) }
    }
}
