package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import io.reactivex.rxjava3.functions.Consumer

internal object AnswerQuestionFragmentGetCollectionInfoClosure2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }
}
