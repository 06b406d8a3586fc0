/*
 * Shows a feedback screen where the user ticks any of a fixed set of problem labels and types a
 * free-text comment, then sends both to the server. initOptions builds one tappable row per label,
 * and each tap adds or removes that label from listSelectedOptions while swapping its icon.
 * Tapping submit runs submitFeedback, which reads that shared list to build the request. The
 * screen closes only after the server reports success.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityAnswerResolveFeedbackBinding
import com.syrovik.question.zhucejianzhushiyiji.network.CommonNetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.UserBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.AndroidUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity

/**
 * 答案解析反馈页面
 */
class AnswerResolveFeedBackActivity : BaseActivity<ActivityAnswerResolveFeedbackBinding>() {

    /**
     * Labels shown as selectable rows; each string is also the value stored in
     * listSelectedOptions, so two equal labels would share one selection state.
     */
    private val options = arrayListOf(
        "答案有问题", "答案与解析不相符",
        "有错别字", "选项有问题", "其他"
    )

    /**
     * Labels in the order the user ticked them; this order is kept in the submitted text.
     */
    private val listSelectedOptions = arrayListOf<String>()

    override fun setLayoutViewBinding(): ActivityAnswerResolveFeedbackBinding {
        return ActivityAnswerResolveFeedbackBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar("反馈", true, false)

        // Rows must exist before the user can tick them, so they are built here during setup.
        initOptions()

        binding.btnAnswerFeedbackSubmit.setOnClickListener(this)
    }

    private fun initOptions() {
        // Clearing first keeps the rows from being duplicated if this method runs again.
        binding.llAnswerFeedbackOptionsContent.removeAllViews()
        for (option in options) {
            val optionTitle = TextView(this)
            optionTitle.text = option
            optionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0)
            optionTitle.setPadding(0, AndroidUtils.dp2px(10f), 0, AndroidUtils.dp2px(10f))
            optionTitle.compoundDrawablePadding = AndroidUtils.dp2px(5f)

            // Toggles by string value: a ticked label is removed and its icon reset, otherwise it
            // is appended and its icon switched to the selected one.
            optionTitle.setOnClickListener {
                if (listSelectedOptions.contains(option)) {
                    listSelectedOptions.remove(option)
                    optionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0)
                } else {
                    listSelectedOptions.add(option)
                    optionTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select, 0, 0, 0)
                }
            }

            binding.llAnswerFeedbackOptionsContent.addView(optionTitle)
        }
    }

    override fun onClick(v: View) {
        // The base class's click handling runs first; only the submit button is handled here.
        super.onClick(v)

        when (v.id) {
            R.id.btnAnswerFeedbackSubmit -> submitFeedback()
        }
    }

    private fun submitFeedback() {
        // Trimming first means input made only of spaces counts as empty and is rejected with a
        // toast, so nothing is sent.
        val content = binding.etAnswerFeedback.text.toString().trim()
        if (TextUtils.isEmpty(content)) {
            toast("请输入反馈内容")
            return
        }

        val userId = PreferenceUtils.getInstance().userId
        // Ticked labels are joined in tap order and put before the text, for example ticking 有错别字
        // and then 其他 with text abc gives 【有错别字、其他】abc; with nothing ticked only the text is sent.
        val params = mutableMapOf(
            // 接口只收反馈内容，所选的反馈类型放在内容前面
            "content" to if (listSelectedOptions.isEmpty()) content else "【${listSelectedOptions.joinToString("、")}】$content",
            "userId" to userId
        )

        CommonNetworkRequestUtils.getInstance()
            .getService(APIService::class.java)
            .feedback(params)
            .compose(
                NetworkRequestUtils.getInstance()
                .schedulersTransform(object : BaseObserver<BaseBean<UserBean>>() {
                // The screen is closed only when the response's success flag is true; otherwise
                // nothing happens here and it stays open.
                override fun onSuccess(data: BaseBean<UserBean>) {
                    if (data.success) {
                        // 提交成功
                        toast("提交成功")
                        finish()
                    }
                }

                // Shows the error message from the failed request and keeps the screen open so the
                // user can retry.
                override fun onFail(e: HandleHttpException.ResponseException) {
                    val msg = e.msg
                    toast(msg)
                }
            }))

    }

    /**
     * Runs the base back handling, then closes this screen.
     */
    override fun onBack() {
        super.onBack()
        finish()
    }
}
