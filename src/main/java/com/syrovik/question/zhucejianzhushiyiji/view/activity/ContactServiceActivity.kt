/*
 * Shows a contact-service screen. On data init it sets the title bar, then asks the API service
 * for common data using a fixed key and the app version taken from the shared request utility. The
 * observer handed to that utility's schedulers transform receives the response and writes the
 * returned contactUs HTML into the content view. Going back closes the screen.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityContactServiceBinding
import com.syrovik.question.zhucejianzhushiyiji.network.CommonNetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.CommonBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.HtmlUtils
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity

/**
 * 描述：联系客服
 */
class ContactServiceActivity : BaseActivity<ActivityContactServiceBinding>() {
    override fun setLayoutViewBinding(): ActivityContactServiceBinding {
        return ActivityContactServiceBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar("联系客服", true, false)
        CommonNetworkRequestUtils.getInstance().getService(APIService::class.java)
            .getCommonData("wyjzcjzs", CommonNetworkRequestUtils.getInstance().networkRequestInfo.version)
            .compose(CommonNetworkRequestUtils.getInstance()
                .schedulersTransform(object : BaseObserver<BaseBean<CommonBean>>() {
                    override fun onSuccess(data: BaseBean<CommonBean>?) {
                        // The text changes only when a response arrived and is flagged as
                        // successful; otherwise the view keeps its laid-out content.
                        if (null != data && data.success) {
                            // The converter is given the activity and the target view as well as
                            // the HTML.
                            binding.tvContactServiceContent.text = HtmlUtils.convertHtml(
                                data.data.contactUs,
                                this@ContactServiceActivity,
                                binding.tvContactServiceContent
                            )
                        }
                    }

                    override fun onFail(e: HandleHttpException.ResponseException) {
                    }
                })
            )
    }

    override fun onBack() {
        super.onBack()
        // Called after the base handling so the activity closes.
        finish()
    }
}
