/*
 * Shows one pending order passed in through Intent extras and lets the user pay for it with WeChat
 * Pay or Alipay. initData fills the order fields and all the views, and the radio group keeps the
 * chosen channel in defaultPaymentType. The pay button asks the server for signed payment
 * parameters and hands them to that channel's SDK. Alipay runs on a worker thread and posts its
 * result to the handler, which on success refreshes the VIP data, returns RESULT_OK with a success
 * flag and closes the page. WeChat only logs whether its request was sent, and its payment result
 * is not handled here.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import androidx.activity.result.ActivityResultLauncher
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.alipay.PayResult
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityWaitToPaymentOrderBinding
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.OrderBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.UserBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity
import okhttp3.ResponseBody
import org.json.JSONObject
import java.util.HashMap

/**
 * Implements the radio-group listener itself, so the payment channel picked in the layout is
 * recorded here and read later by performPay.
 */
class WaitToPaymentOrderActivity : BaseActivity<ActivityWaitToPaymentOrderBinding>(),
    RadioGroup.OnCheckedChangeListener {
    /**
     * Stays null when no order extra was passed; every payment path runs inside order?.let, so the
     * pay button then does nothing.
     */
    private var order: OrderBean? = null
    /**
     * This initial value is always replaced in initData, which reads the extra with a default of
     * 1; only the value 2 selects the bundled picture instead of loading orderIcon.
     */
    private var defaultOrderType = 2
    /**
     * Starts as Alipay, so the pay button goes to Alipay until the radio group reports the WeChat
     * button as checked.
     */
    private var defaultPaymentType = 2//1：微信支付，2：支付宝支付
    /**
     * Copied from the order in initData so the copy-order-number button can read it without
     * unwrapping order.
     */
    private var orderNo = ""

    override fun setLayoutViewBinding(): ActivityWaitToPaymentOrderBinding {
        return ActivityWaitToPaymentOrderBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar("待支付订单", true, false)
        initListener()
        // Listeners are attached first, so a click before these fields are set finds order still
        // null and does nothing.
        defaultOrderType = intent.getIntExtra(KEY_ORDER_TYPE, 1)
        // A missing extra gives null here, and the let block below is skipped, leaving the views
        // with their layout defaults.
        order = intent.getSerializableExtra(KEY_ORDER_BEAN_DATA) as OrderBean?
        order?.let {
            orderNo = it.orderNo
            if (defaultOrderType == 2) {
                binding.ivWaitToPaymentOrderCourseImg.setImageResource(R.mipmap.order_picture)
            } else {
                Glide.with(this).load(it.orderIcon)
                    .into(binding.ivWaitToPaymentOrderCourseImg)
            }
            binding.tvWaitToPaymentOrderCourseName.text = it.orderTitle
            binding.tvWaitToPaymentOrderCoursePrice.text = "￥${it.amount}"
            binding.tvWaitToPaymentOrderNumber.text = it.orderNo
            binding.tvWaitToPaymentOrderTime.text = "订单时间：${it.orderDate}"
            binding.tvWaitToPaymentOrderName.text = "订单名称：${it.orderTitle}"
            binding.tvWaitToPaymentOrderPrice.text = "订单金额：￥${it.amount}"
            // The validity row is hidden when vipMonth is empty or "0"; for example, "12" keeps it
            // visible as "订单有效期：12月". Its text is set in every case.
            binding.tvWaitToPaymentOrderValidTime.visibility =
                if (TextUtils.isEmpty(it.vipMonth) || TextUtils.equals(
                        "0",
                        it.vipMonth
                    )
                ) View.GONE else View.VISIBLE
            binding.tvWaitToPaymentOrderValidTime.text = "订单有效期：${it.vipMonth}月"
            binding.tvWaitToPaymentPaySure.text = "确定支付￥${it.amount}"
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvWaitToPaymentPaySure -> {
                performPay()
            }
            R.id.tvWaitToPaymentPayContactService -> {//联系客服
                startActivity(Intent(this, ContactServiceActivity::class.java))
            }
            R.id.tvWaitToPaymentOrderCopyOrderNumber -> {//复制订单号
                val clipboard =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Uses the orderNo captured in initData, not the text shown in the view.
                val clip = ClipData.newPlainText("Label", orderNo)
                clipboard.setPrimaryClip(clip)
                toast("复制成功")
            }
        }
    }

    private fun performPay() {
        // Only the value 1 selects WeChat, and any other value falls through to Alipay.
        if (defaultPaymentType == 1)
            doWeiXinPay()
        else
            doZhiFuBaoPay()
    }

    /**
     * 微信支付
     */
    private fun doWeiXinPay() {
        // Sends the order number, the app code and the app version to the WeChat payment endpoint.
        // The !! means the network request info must already be set, or this throws before any
        // request is made. The body is parsed as raw JSON, and a true "success" flag leads on to
        // the SDK call.
        order?.let {
            NetworkRequestUtils.getInstance()
                .getService(APIService::class.java)
                .performWXPayment(
                    it.orderNo,
                    "wyjzcjzs",
                    NetworkRequestUtils.getInstance().getNetworkRequestInfo()!!.version
                )
                .compose(
                    NetworkRequestUtils.getInstance()
                        .schedulersTransform(object : BaseObserver<ResponseBody>() {
                            override fun onSuccess(data: ResponseBody) {
                                // The body is read as a string once and is not kept for a second
                                // read.
                                val repObj = JSONObject(data.string())
                                if (repObj.optBoolean("success")) {
                                    performWeiXinPayment(repObj)
                                } else {
                                    val msg = repObj.optString("message")
                                    toast(msg)
                                }
                            }

                            // A null exception shows no message at all.
                            override fun onFail(e: HandleHttpException.ResponseException?) {
                                e?.let {
                                    toast(it.msg)
                                }
                            }
                        })
                )
        }
    }

    /**
     * Copies each server field into the matching PayReq field; a missing key becomes an empty
     * string through optString, and a missing "data" object skips the SDK call entirely.
     */
    private fun performWeiXinPayment(response: JSONObject) {
        val data = response.optJSONObject("data")
        data?.let {
            val api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER")
            val request = PayReq()
            request.appId = "WX_APP_ID_PLACEHOLDER"
            request.partnerId = data.optString("partnerid")
            request.prepayId = data.optString("prepayid")
            request.packageValue = data.optString("package")
            request.nonceStr = data.optString("noncestr")
            request.timeStamp = data.optString("timestamp")
            request.sign = data.optString("sign")
            LogUtils.logInfo("data:$data")
            // The boolean from sendReq is only logged, and nothing here waits for or reacts to the
            // payment outcome.
            LogUtils.logInfo("sendReq:" + api.sendReq(request))
        }
    }

    /**
     * 支付宝支付
     */
    private fun doZhiFuBaoPay() {
        order?.let {
            // Alipay's endpoint takes the same three values, sent together as one map under the
            // keys orderNo, appCode and versionNo.
            val params: MutableMap<String, String> = HashMap()
            params["orderNo"] = it.orderNo
            params["appCode"] = "wyjzcjzs"
            // 获取当前程序的版本号
            val version = NetworkRequestUtils.getInstance().getNetworkRequestInfo()!!.version
            // 将版本号保存到Map集合里面
            params["versionNo"] = version
            NetworkRequestUtils.getInstance()
                .getService(APIService::class.java)
                .performAliPayment(params)
                .compose(
                    NetworkRequestUtils.getInstance()
                        .schedulersTransform(object : BaseObserver<ResponseBody>() {
                            override fun onSuccess(data: ResponseBody) {
                                val repObj = JSONObject(data.string())
                                if (repObj.optBoolean("success")) {
                                    performAliPayment(repObj)
                                } else {
                                    val msg = repObj.optString("message")
                                    toast(msg)
                                }
                            }

                            override fun onFail(e: HandleHttpException.ResponseException?) {
                                e?.let {
                                    toast(it.msg)
                                }
                            }
                        })
                )
        }
    }

    /**
     * Only the alipayInfo string is taken from "data", and it is passed unchanged to payByAlipay;
     * if the key is missing, an empty string is passed.
     */
    private fun performAliPayment(response: JSONObject) {
        val data = response.optJSONObject("data")
        data?.let {
            val alipayInfo = data.optString("alipayInfo")
            payByAlipay(alipayInfo)
        }
    }

    /**
     * Called only after an Alipay payment succeeds, to refresh the stored VIP flag and due date
     * from the server.
     */
    private fun loadUserInfo() {
        val query: MutableMap<String, String> = java.util.HashMap<String, String>()
        query["appCode"] = "wyjzcjzs"
        // 获取当前程序的版本号
        val version =
            NetworkRequestUtils.getInstance().getNetworkRequestInfo()!!.version
        query["versionNo"] = version
        NetworkRequestUtils.getInstance()
            .getService(APIService::class.java)
            .findById()
            .compose(
                NetworkRequestUtils.getInstance()
                    .schedulersTransform(object : BaseObserver<BaseBean<UserBean>?>() {
                        override fun onSuccess(data: BaseBean<UserBean>?) {
                            data?.let {
                                // The preferences are written only when the response reports
                                // success; otherwise they keep their old values.
                                if (it.success) {
                                    val userBean = it.data
                                    PreferenceUtils.getInstance().isVip = userBean.isVip
                                    PreferenceUtils.getInstance().vipDueDateStr = userBean.vipDueDateStr
                                }
                            }
                        }

                        override fun onFail(e: HandleHttpException.ResponseException) {
                            toast(e.msg)
                        }
                    })
            )
    }

    /**
     * 支付宝支付结果处理
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        // Created through the no-argument Handler constructor while the activity is built, so
        // messages are handled on the main thread's looper. Only what == 1, which payByAlipay
        // sends, is handled. Status "9000" counts as success; "6001" shows the cancel toast; any
        // other status, for example "4000", shows the failure toast and leaves the page open so
        // the user can try again.
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                LogUtils.logInfo("cd==result===: " + msg.obj)
                @Suppress("UNCHECKED_CAST")
                val result = PayResult(msg.obj as Map<String, String>)
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                val resultStatus: String = result.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // loadUserInfo only starts the request, and finish() follows without waiting
                    // for its reply.
                    loadUserInfo()
                    toast("支付成功")
                    // The caller receives this flag only when the page was started through the
                    // ActivityResultLauncher; with plain startActivity the result is dropped.
                    setResult(RESULT_OK, Intent().putExtra(KEY_ORDER_PAYMENT_RESULT_FLAG, true))
                    finish()
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    toast("取消支付")
                } else {
                    toast("支付失败")
                }
            }
        }
    }

    // 调用支付宝支付功能
    private fun payByAlipay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map goes
        // back to the main thread through the handler, because toasts, setResult and finish must
        // run there.
        val payRunnable = Runnable {
            // 构造PayTask 对象---新建线程开启支付
            val alipay = PayTask(this@WaitToPaymentOrderActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(orderInfo, true)
            LogUtils.logInfo(" cd=result==$result")
            val msg = Message()
            // Must match the what == 1 check in handleMessage, or the result is ignored.
            msg.what = 1
            msg.obj = result
            handler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun initListener() {
        binding.tvWaitToPaymentPaySure.setOnClickListener(this)
        binding.tvWaitToPaymentPayContactService.setOnClickListener(this)
        binding.tvWaitToPaymentOrderCopyOrderNumber.setOnClickListener(this)
        // The same activity handles all three buttons and the payment-type group, and onClick and
        // onCheckedChanged dispatch by view id.
        binding.rgWaitToPaymentPayType.setOnCheckedChangeListener(this)
    }

    override fun onBack() {
        super.onBack()
        finish()
    }

    /**
     * Both branches keep each button's left icon and move the check mark to the end slot of the
     * chosen button. Any other checkedId leaves the payment type and the icons unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rbWaitToPaymentPayTypeWeiXin -> {
                defaultPaymentType = 1
                binding.rbWaitToPaymentPayTypeWeiXin.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.wei_xin,
                    0,
                    R.mipmap.select,
                    0
                )
                binding.rbWaitToPaymentPayTypeZhiFuBao.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.zhi_fu_bao,
                    0,
                    0,
                    0
                )
            }
            R.id.rbWaitToPaymentPayTypeZhiFuBao -> {
                defaultPaymentType = 2
                binding.rbWaitToPaymentPayTypeWeiXin.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.wei_xin,
                    0,
                    0,
                    0
                )
                binding.rbWaitToPaymentPayTypeZhiFuBao.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.mipmap.zhi_fu_bao,
                    0,
                    R.mipmap.select,
                    0
                )
            }
        }
    }

    companion object {
        const val KEY_ORDER_TYPE = "orderType"//订单类型
        const val KEY_ORDER_BEAN_DATA = "orderData"//订单的数据实体类
        const val KEY_ORDER_PAYMENT_RESULT_FLAG = "orderPaymentResultFlag"//支付是否成功标识

        /**
         * A null context does nothing. When a launcher is given, the page is opened through it so
         * the payment result comes back to the caller; otherwise it is opened with plain
         * startActivity.
         */
        fun skipToWaitToPaymentOrderPage(
            activityResultLauncher: ActivityResultLauncher<Intent>?,
            context: Context?,
            orderType: Int,
            orderBean: OrderBean?
        ) {
            context?.let {
                val intent = Intent(it, WaitToPaymentOrderActivity::class.java)
                intent.putExtra(KEY_ORDER_TYPE, orderType)
                intent.putExtra(KEY_ORDER_BEAN_DATA, orderBean)
                // launch returns Unit, which is never null, so the elvis branch runs only when the
                // launcher itself is null.
                activityResultLauncher?.launch(intent)
                    ?: it.startActivity(intent)
            }
        }
    }
}
