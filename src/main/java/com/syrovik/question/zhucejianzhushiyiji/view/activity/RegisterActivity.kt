/*
 * Registration screen: it collects a phone number, a password typed twice and an agreement
 * checkbox, checks them locally, then sends them with app, version and channel fields to the
 * register call of APIService. Because initData sets this activity as the click listener, clicks
 * on the button and the two agreement links reach onClick. The checkbox only updates
 * isAgreeUserAgreement, which register reads before it calls doRegister. A successful response
 * closes the screen, and a failure shows the exception's message.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityRegisterBinding
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.UserBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.ChannelUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity

/**
 * 注册页面
 * */
class RegisterActivity : BaseActivity<ActivityRegisterBinding>() {

    /**
     * Only the checkbox listener in initData writes this flag, so registration stays blocked until
     * the box is ticked.
     */
    private var isAgreeUserAgreement = false //用户是否同意用户协议 默认不同意

    override fun setLayoutViewBinding(): ActivityRegisterBinding {
        return ActivityRegisterBinding.inflate(LayoutInflater.from(this))
    }

    override fun initData() {
        initTitleBar("注册", true, false)
        // Passing this as the listener sends these three clicks to onClick, which tells them apart
        // by view id.
        binding.btnRegister.setOnClickListener(this)
        binding.includeUserAgreementRegister.tvUserAgreement.setOnClickListener(this)
        binding.includeUserAgreementRegister.tvUserPrivacy.setOnClickListener(this)
        binding.includeUserAgreementRegister.cbUserAgreement.setOnCheckedChangeListener { buttonView, isChecked ->
            isAgreeUserAgreement = isChecked
        }
    }

    override fun onBack() {
        super.onBack()
        finish()
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnRegister -> register()
            // Both links open WebViewActivity and pass the page address under the "webViewUrl"
            // extra key.
            R.id.tvUserAgreement -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("webViewUrl", "http://agreement.example/register.html")
                startActivity(intent)
            }
            R.id.tvUserPrivacy -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("webViewUrl", "http://agreement.example/privacy.html")
                startActivity(intent)
            }
        }
    }

    /**
     * 隐藏软键盘
     * */
    private fun hideKeyboard(context: Activity) {
        val imm = context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            context.window.decorView.windowToken,
            0
        )
    }

    /**
     * 注册
     * */
    private fun register() {
        // The keyboard is hidden before any check, so it closes even when validation fails and
        // returns early.
        hideKeyboard(this)

        val phone = binding.etRegisterPhone.text.toString()
        // Only the length is checked, so any 11-character entry passes, while a 10-character entry
        // shows the toast and stops.
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            toast("请输入正确的手机号")
            return
        }

        val password = binding.etRegisterPassword.text.toString()
        // The bounds are inclusive: 6 or 18 characters pass, but 5 or 19 fail.
        if (TextUtils.isEmpty(password) || password.length < 6 || password.length > 18) {
            toast("请输入6-18位的密码")
            return
        }

        val surePassword = binding.etRegisterSurePassword.text.toString()
        if (TextUtils.isEmpty(surePassword) || surePassword.length < 6 || surePassword.length > 18) {
            toast("请输入6-18位的密码")
            return
        }

        // This runs only after both lengths pass, so the mismatch message never hides a length
        // error.
        if (!TextUtils.equals(password, surePassword)) {
            toast("两次输入的密码不一致")
            return
        }

        if (!isAgreeUserAgreement) {
            toast("请先勾用户协议和隐私政策")
            return
        }

        doRegister()
    }

    /**
     * 执行注册
     * */
    private fun doRegister() {
        // The fields are read again here rather than passed in from register; they match because
        // both steps run in the same click.
        val phone = binding.etRegisterPhone.text.toString()
        val password = binding.etRegisterPassword.text.toString()

        val parameters = mutableMapOf<String, String>()
        parameters["userName"] = phone
        parameters["password"] = password
        parameters["appCode"] = "wyjzcjzs"
        parameters["versionNo"] = "wyjzcjzs_v1.0.0"
        parameters["channelNo"] = ChannelUtils.getChannel(this)

        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .register(
                parameters
            )
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object :
                BaseObserver<BaseBean<UserBean>>() {
                override fun onSuccess(dataBean: BaseBean<UserBean>?) {
                    // A non-null body with success false shows nothing and keeps the screen open;
                    // only success true shows the toast and finishes.
                    if (dataBean != null && dataBean.success) {
                        toast("注册成功")
                        finish()
                    }
                }

                // The screen stays open after a failure, so the user can edit the fields and
                // retry.
                override fun onFail(e: HandleHttpException.ResponseException) {
                    toast(e.msg)
                }
            }))
    }

}
