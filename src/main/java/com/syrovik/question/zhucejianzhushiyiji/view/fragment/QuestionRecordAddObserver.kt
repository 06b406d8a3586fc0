/*
 * A completable observer that logs a fixed info message once the record-adding work completes;
 * onSubscribe and onError are empty, so errors produce no output.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils

import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable

class QuestionRecordAddObserver internal constructor() : CompletableObserver {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {
        LogUtils.logInfo("做题记录添加成功")
    }

    override fun onError(e: Throwable) {
    }
}
