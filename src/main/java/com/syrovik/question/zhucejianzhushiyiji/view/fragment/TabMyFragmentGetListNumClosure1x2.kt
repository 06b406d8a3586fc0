package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import io.reactivex.rxjava3.functions.Consumer

object TabMyFragmentGetListNumClosure1x2 : Consumer<Throwable>{
    override fun accept(e: Throwable) {
        // Errors are ignored
    }
}
