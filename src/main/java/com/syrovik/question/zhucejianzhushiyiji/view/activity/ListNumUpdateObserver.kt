/*
 * Logs how a Completable ended: a fixed info line when it completes, and the error message when it
 * fails. Nothing is logged if that message is null. The Disposable is not kept, so the work cannot
 * be cancelled through this observer.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

class ListNumUpdateObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {
        LogUtils.logInfo("列表做题错题数表更新成功")
    }

    override fun onError(e: Throwable) {
        e.message?.let {
            LogUtils.logInfo("列表做题错题数表更新失败： $it")
        }
    }

}
