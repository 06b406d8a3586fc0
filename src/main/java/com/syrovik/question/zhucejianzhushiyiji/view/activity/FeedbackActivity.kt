/*
 * Lets the user type feedback and send it to the server together with their stored user id.
 * Tapping the submit button runs submitFeedback, which checks the text, builds the request
 * parameters and sends the request. If the server reports success, the screen shows a confirmation
 * and closes. A failed request shows the server's error message instead.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.text.TextUtils

import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityFeedbackBinding
import com.syrovik.question.zhucejianzhushiyiji.network.CommonNetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.UserBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity

/**
 * 用户反馈页面
 */
class FeedbackActivity : BaseActivity<ActivityFeedbackBinding>() {
    override fun setLayoutViewBinding(): ActivityFeedbackBinding = ActivityFeedbackBinding.inflate(layoutInflater)

    override fun initData() {
        initTitleBar("意见反馈", true, false)

        binding.btnFeedbackSubmit.setOnClickListener {
            //提交反馈
            submitFeedback()
        }
    }

    private fun submitFeedback() {
        val etFeedback = binding.etFeedback
        // Trimming first means input made only of spaces or line breaks counts as empty, so it is
        // rejected here instead of being sent.
        val content = etFeedback.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            toast("请输入评论问题详情")
            return
        }

        // The user id comes from PreferenceUtils, not from anything on this screen.
        val params = mutableMapOf(
            Pair("content", content),
            Pair("userId", PreferenceUtils.getInstance().userId)
        )
        CommonNetworkRequestUtils.getInstance().getService(APIService::class.java)
            .feedback(params)
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<BaseBean<UserBean>>() {
                override fun onFail(e: HandleHttpException.ResponseException) {
                    toast(e.msg)
                }

                override fun onSuccess(data: BaseBean<UserBean>) {
                    // If the reply arrives but success is false, nothing is shown and the screen
                    // stays open with the text still in place.
                    if (data.success) {
                        toast("提交成功")
                        finish()
                    }
                }

            }))
    }

    override fun onBack() {
        super.onBack()
        // The screen closes after the base class has done its own back handling.
        finish()
    }
}
