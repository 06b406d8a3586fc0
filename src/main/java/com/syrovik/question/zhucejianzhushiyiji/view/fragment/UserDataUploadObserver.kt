/*
 * Receives a ResponseBody result through BaseObserver, but both overrides have empty bodies, so
 * this class itself acts on neither the response nor the ResponseException.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import okhttp3.ResponseBody

/**
 * The internal constructor limits creation to code in the same module.
 */
class UserDataUploadObserver internal constructor() : BaseObserver<ResponseBody>() {
    override fun onSuccess(data: ResponseBody){
    }

    override fun onFail(e: HandleHttpException.ResponseException?) {

    }
}
