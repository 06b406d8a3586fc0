/*
 * Logs how a Completable ended: a fixed info line when it completes, and on failure the error
 * message with a prefix. Nothing is logged if that message is null. The Disposable is not kept.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

class PractiseRecordRemoveObserver : CompletableObserver {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
        LogUtils.logInfo("删除报告成功")
    }

    override fun onError(e: Throwable) {
        e.message?.let {
            LogUtils.logInfo("更新练题历史记录： $it")
        }
    }

}
