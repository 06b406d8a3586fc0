/*
 * Login screen that checks a phone number, a password and an agreement checkbox on the device,
 * then sends them to the login API. On a successful reply it saves the session fields to
 * PreferenceUtils and LoginSingleton, may open the member centre, and closes itself.
 * isAgreeUserAgreement changes only through the checkbox listener that initData registers, and
 * login reads it before any request is sent. The title bar's end text opens registration, and the
 * agreement and privacy links open WebViewActivity.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityLoginBinding
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.UserBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity
import com.syrovik.question.zhucejianzhushiyiji.view.helper.LoginSingleton
import kotlin.collections.mutableMapOf

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    private var isFirstLogin = false
    /**
     * Starts false. The checkbox listener sets it, and login refuses to continue while it is
     * false.
     */
    private var isAgreeUserAgreement = false

    companion object {

        /**
         * Starts this screen from any Context with a plain intent and no extras.
         */
        fun skipToLoginActivityPage(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    LoginActivity::class.java
                )
            )
        }
    }

    override fun setLayoutViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * The login button and both agreement links use this activity as their click listener, so
     * their taps reach onClick.
     */
    override fun initData() {
        initTitleBar("登录", true, false, "注册")
        binding.btnLogin.setOnClickListener(this)
        isFirstLogin = PreferenceUtils.getInstance().isFirstLogin
        val cb = binding.includeUserAgreementLogin.cbUserAgreement
        cb.visibility = View.VISIBLE
        // Copies the checkbox state into isAgreeUserAgreement on every change.
        binding.includeUserAgreementLogin.cbUserAgreement.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                isAgreeUserAgreement = isChecked
            }
        })
        binding.includeUserAgreementLogin.tvUserAgreement.setOnClickListener(this)
        binding.includeUserAgreementLogin.tvUserPrivacy.setOnClickListener(this)
    }

    /**
     * Opens registration without finishing, so this login screen stays underneath it on the back
     * stack.
     */
    override fun doClickTitleBarEndTitle() {
        super.doClickTitleBarEndTitle()
        startActivity(Intent(this@LoginActivity, RegisterActivity::class.java))
    }

    /**
     * Uses the decor view's window token with flag 0 to close the soft keyboard for the whole
     * window.
     */
    private fun hideKeyboard(context: Activity) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            context.getWindow().getDecorView().getWindowToken(),
            0
        )
    }

    /**
     * Calls super first, then dispatches on the view id. Ids not listed here do nothing in this
     * method.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnLogin -> login()
            R.id.tvUserAgreement -> {
                val intent =
                    Intent(this@LoginActivity, WebViewActivity::class.java)
                // Passes the page address under the key "webViewUrl".
                intent.putExtra(
                    "webViewUrl",
                    "http://host.example/register.html"
                )
                startActivity(intent)
            }
            R.id.tvUserPrivacy -> {
                val intent =
                    Intent(this@LoginActivity, WebViewActivity::class.java)
                intent.putExtra(
                    "webViewUrl",
                    "http://host.example/privacy.html"
                )
                startActivity(intent)
            }
            else -> {}
        }
    }

    /**
     * The checks run in a fixed order, and the first failure shows its toast and returns, so only
     * one message appears. The phone check tests length only: 10 characters are rejected and 11
     * pass. Passwords of 6 to 18 characters inclusive pass, so 5 fails and 18 passes.
     */
    private fun login() {
        hideKeyboard(this@LoginActivity)
        // 验证
        val phone = binding.etLoginPhone.text.toString()
        if (TextUtils.isEmpty(phone) || (phone.length != 11)) {
            toast("请输入正确的手机号")
            return // 手机号错误，禁止继续
        }
        val pwd = binding.etLoginPassword.text.toString()
        if (TextUtils.isEmpty(pwd) || pwd.length < 6 || pwd.length > 18) {
            toast("请输入6-18位的密码")
            return // 密码错误，禁止继续
        }
        if (!isAgreeUserAgreement) {
            toast("请先勾用户协议和隐私政策")
            return
        }
        doLogin()
    }

    /**
     * Reads both fields again at this point and sends them with a fixed appCode in a three-entry
     * map.
     */
    private fun doLogin() {
        // 正式登录
        val phone = binding.etLoginPhone.text.toString()
        val pwd = binding.etLoginPassword.text.toString()
        val params = mutableMapOf(Pair(
            "userName",
            phone
        ), kotlin.Pair("password", pwd), kotlin.Pair("appCode", "wyjzcjzs"))
        // The observer is handed to schedulersTransform, and its two callbacks below handle the
        // reply.
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .login(params)
            .compose(
                NetworkRequestUtils.getInstance()
                    .schedulersTransform(object : BaseObserver<BaseBean<UserBean>>() {
                        override fun onSuccess(result: BaseBean<UserBean>?) {
                            // If the result is null or success is false, nothing happens: no toast
                            // is shown and the screen stays open.
                            if (result != null && result.success) {
                                toast("登录成功")
                                val userBean = result.data
                                // The entered phone is written into the bean before LoginSingleton
                                // receives it.
                                userBean.phone = phone
                                PreferenceUtils.getInstance().isLogin = true
                                PreferenceUtils.getInstance().loginUserId = userBean.id
                                LoginSingleton.getInstance().loginSuccess(userBean)
                                PreferenceUtils.getInstance().userName = phone
                                PreferenceUtils.getInstance().loginToken = userBean.token
                                PreferenceUtils.getInstance().isFirstLogin = false
                                PreferenceUtils.getInstance().isVip = userBean.isVip
                                PreferenceUtils.getInstance().vipId = userBean.typeCode
                                PreferenceUtils.getInstance().vipDueDateStr = userBean.vipDueDateStr
                                // gotoPage runs before finish so that any new screen is started
                                // from this activity.
                                gotoPage()
                                finish()
                            }
                        }

                        override fun onFail(e: HandleHttpException.ResponseException) {
                            toast(e.msg)
                        }
                    })
            )
    }

    fun gotoPage() {
        // The member centre opens only when loginFlow is "questionLogin" and the stored isVip is
        // false. In every other case nothing opens, and the caller then finishes this screen.
        if (PreferenceUtils.getInstance().loginFlow == "questionLogin") {
            if(PreferenceUtils.getInstance().isVip == false){
                startActivity(Intent(this@LoginActivity, MemberCenterActivity::class.java))
            }
        }
    }

    /**
     * Finishes this screen after the base class has handled the back action.
     */
    override fun onBack() {
        super.onBack()
        finish()
    }
}
