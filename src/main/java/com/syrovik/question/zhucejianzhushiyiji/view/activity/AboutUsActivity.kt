/*
 * Shows the about-us screen. It sets the title bar, requests common data for a fixed key and the
 * client's version, and renders the returned aboutUs HTML into the content text view. The response
 * is applied only when it is non-null and marked successful. onBack runs the base handling and
 * then closes the activity.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityAboutUsBinding
import com.syrovik.question.zhucejianzhushiyiji.network.CommonNetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.CommonBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.HtmlUtils
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity

/**
 * @Description 关于我们页面
 *
 */
class AboutUsActivity : BaseActivity<ActivityAboutUsBinding>() {
    override fun setLayoutViewBinding(): ActivityAboutUsBinding {
        return ActivityAboutUsBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar("关于我们",true, false)
        // 请求网络获取文字内容
        CommonNetworkRequestUtils.getInstance()
            .getService(APIService::class.java)
            .getCommonData("wyjzcjzs",CommonNetworkRequestUtils.getInstance().networkRequestInfo.version)
            .compose(
                CommonNetworkRequestUtils.getInstance()
                    .schedulersTransform(object :
                        BaseObserver<BaseBean<CommonBean>>() {
                        override fun onSuccess(bean: BaseBean<CommonBean>?) {
                            // Because success defaults to false, a response that does not set it
                            // to true is ignored even if it carries data.
                            if (bean != null && bean.success) {
                                val data = bean.data
                                // The converter gets the target text view and this activity, and
                                // its result replaces any text already shown.
                                binding.tvAboutUsContent.text = HtmlUtils.convertHtml(data.aboutUs,this@AboutUsActivity,binding.tvAboutUsContent)
                            }
                        }

                        // On failure, the content view keeps whatever it showed before.
                        override fun onFail(e: HandleHttpException.ResponseException) {

                        }
                    })
            )
    }

    override fun onBack() {
        super.onBack()
        // finish runs after the base class handles the back action.
        finish()
    }
}
