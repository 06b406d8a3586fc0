/*
 * Application subclass that runs setup once when the process starts. It stores itself as the
 * global Context, opens the question database, gives each of the two network helpers its own
 * QuestionBankRequestIno instance, and then registers an app id with the WeChat SDK.
 */
package com.syrovik.question.zhucejianzhushiyiji

import android.app.Application
import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseHelper
import com.syrovik.question.zhucejianzhushiyiji.network.CommonNetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.QuestionBankRequestIno

class QuestionBankApplication : Application() {

    companion object {
        //全局Context
        lateinit var globalContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup, so globalContext is ready for the rest of onCreate.
        // Because it is lateinit, reading it before this line runs throws
        // UninitializedPropertyAccessException.
        globalContext = this
        DatabaseHelper.initDataBase(this)
        CommonNetworkRequestUtils
            .init(QuestionBankRequestIno())
        NetworkRequestUtils.init(QuestionBankRequestIno())
        val msgApi: IWXAPI =
            WXAPIFactory.createWXAPI(this, null, false)
        msgApi.registerApp("YOUR_WECHAT_APP_ID")
    }

}
