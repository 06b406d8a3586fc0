/*
 * A CompletableObserver that writes one fixed info log line when the Completable completes. Errors
 * are dropped without logging, and the Disposable is not kept.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

class ParentCollectNumUpdateObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {
        LogUtils.logInfo("itemCode======================")
    }

    override fun onError(e: Throwable) {

    }

}
