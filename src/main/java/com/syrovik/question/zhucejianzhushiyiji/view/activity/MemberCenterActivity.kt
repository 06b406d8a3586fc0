/*
 * Shows the membership purchase screen. It loads VIP plan options from the server, draws one row
 * per plan and tracks the selected plan in three fields. Tapping a row and the initial load both
 * write those fields, and generateOrder reads them. Ordering requires a logged-in user and a
 * checked agreement box; a created order then opens the pending-payment page.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityMemberCenterBinding
import com.syrovik.question.zhucejianzhushiyiji.network.CommonNetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.CommonBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.OrderBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.VipBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.ResourceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity
import com.syrovik.question.zhucejianzhushiyiji.view.helper.LoginSingleton
import com.syrovik.question.zhucejianzhushiyiji.view.helper.OrderHelper
import java.io.Serializable
import top.androidman.SuperConstraintLayout

/**
 * Layout inflation comes from setLayoutViewBinding, and the screen setup runs in initData.
 */
class MemberCenterActivity : BaseActivity<ActivityMemberCenterBinding>() {

    override fun setLayoutViewBinding(): ActivityMemberCenterBinding {
        return ActivityMemberCenterBinding.inflate(LayoutInflater.from(this))
    }

    override fun initData() {
        initTitleBar("会员中心", true, false)

        // The request is asynchronous, so the plan rows and the selected-plan fields fill in only
        // after a successful response.
        getVipItemOptions()

        //如果是vip，按钮文字改为：立即续费
        if (PreferenceUtils.getInstance().isVip) {
            // Only the button label changes for VIP users; the order is built with the same
            // arguments either way.
            binding.btnSureMemberCenter.text = "立即续费"
        }

        //确定按钮
        binding.btnSureMemberCenter.setOnClickListener {
            //是否登录
            if(LoginSingleton.getInstance().isLogin) {
                //生成订单
                generateOrder()
            } else {
                // The button's only effect without a login is this dialog; no order is attempted.
                showNoLoginDialog()
            }

        }

        //会员协议
        binding.hyAgreement.setOnCheckedChangeListener { _, isChecked ->
            isHyAgreement = isChecked
        }
        // Opens the membership agreement page inside WebViewActivity, passing its address under
        // the "webViewUrl" extra.
        binding.memberAgreement.setOnClickListener {
            val intentWv = Intent(this, WebViewActivity::class.java)
            intentWv.putExtra("webViewUrl", "http://www.memberapp.example/member_agreement.html")
            startActivity(intentWv)
        }
    }

    /**
     * Mirrors the agreement checkbox. It starts false, so ordering is refused until the box is
     * checked.
     */
    private var isHyAgreement = false

    /**
     * Selected plan id. It is assigned only in setVipOptions, either at load or when a row is
     * tapped.
     */
    private lateinit var defaultOptionId: String
    private var defaultVipMonth: Int = 0
    private var defaultPrice = ""

    /**
     * Checks the agreement flag and then hands the currently selected plan to OrderHelper.
     */
    private fun generateOrder() {
        if(!isHyAgreement) {
            toast("请选择同意《会员协议》")
            return
        }
        val orderHelper = OrderHelper()
        // The title is the prefix followed by the month count and "个月", for example a 12-month
        // plan ends in "12个月".
        val title = "${ConstantUtils.TITLE_ORDER_PREFIX}${defaultVipMonth}个月"
        // The order type 2 passed here matches the type 2 given to the payment page below.
        orderHelper.generateOrder(
            title,
            "",
            defaultOptionId,
            defaultPrice,
            2,
            defaultVipMonth.toString(),
            object : OrderHelper.IOrderListener{
                override fun onGenerateOrderSuccess(orderData: OrderBean?) {
                    orderData?.let {
                        // A null order from the helper leads to no navigation.
                        WaitToPaymentOrderActivity.skipToWaitToPaymentOrderPage(null, this@MemberCenterActivity, 2, it)
                    }
                }
            }
        )
    }

    /**
     * 跳转到待支付订单页
     */
    private fun skipToWaitToPaymentOrderPage(orderJsonString: String) {
        // Builds the pending-payment intent with order type 1 and the order parsed from JSON into
        // an OrderBean.
        val intentWtpo = Intent(this@MemberCenterActivity, WaitToPaymentOrderActivity::class.java)
        intentWtpo.putExtra("orderType", 1)
        // The extra is stored as Serializable, so the receiving page reads it back under the
        // "orderData" key.
        intentWtpo.putExtra("orderData", Gson().fromJson(orderJsonString, OrderBean::class.java) as Serializable)
        startActivity(intentWtpo)
    }

    /**
     * 获取vip选项
     */
    private fun getVipItemOptions() {
        CommonNetworkRequestUtils.getInstance().run {
            this.getService(APIService::class.java)
                .getCommonData("wyjzcjzs", this.getNetworkRequestInfo().version)
                .compose(schedulersTransform(object : BaseObserver<BaseBean<CommonBean>>() {
                    override fun onSuccess(data: BaseBean<CommonBean>?) {
                        data?.run {
                            // Rows are built only when the response's success flag is true;
                            // otherwise nothing is shown and no message appears.
                            if(this.success) {
                                val vips = this.data.vips
                                setVipOptions(vips)
                            }
                        }
                    }

                    override fun onFail(e: HandleHttpException.ResponseException) {
                        // Network or response failures surface only as a toast with the exception
                        // message.
                        toast(e.msg)
                    }
                }))
        }
    }

    /**
     * 设置vip选项
     */
    private fun setVipOptions(vips: List<VipBean>) {
        // Clearing first keeps rows from doubling if this runs more than once.
        binding.llMemberCenterContainer.removeAllViews()
        // The third entry (index 2) is the initial selection, so the list must hold at least three
        // plans.
        defaultOptionId = vips[2].vipId
        defaultPrice = vips[2].vipPrice
        defaultVipMonth = vips[2].vipMonth
        for (bean in vips) {
            val vipOptionView: View = layoutInflater.inflate(
                R.layout.item_member_center,
                binding.llMemberCenterContainer,
                false
            )
            val vipOptionLayout = vipOptionView as SuperConstraintLayout
            val tvItemMemberCenterVipTime: TextView = vipOptionLayout.findViewById(R.id.tvItemMemberCenterVipTime)
            val tvItemMemberCenterVipPrice: TextView = vipOptionLayout.findViewById(R.id.tvItemMemberCenterVipPrice)

            tvItemMemberCenterVipTime.text = "${bean.vipMonth}个月"
            tvItemMemberCenterVipPrice.text = "￥${bean.vipPrice}"
            // The tag carries the plan id, which the tap handler compares to decide which rows to
            // reset.
            vipOptionLayout.tag = bean.vipId

            binding.llMemberCenterContainer.addView(vipOptionLayout)

            // Only the row whose id matches the initial selection is highlighted at load.
            if(TextUtils.equals(defaultOptionId, bean.vipId)) {
                vipOptionLayout.setNormalColor(ResourceUtils.getColor(R.color.color_FE3E4F))
                tvItemMemberCenterVipTime.setTextColor(ResourceUtils.getColor(R.color.white))
                tvItemMemberCenterVipPrice.setTextColor(ResourceUtils.getColor(R.color.white))
            }

            // A tap highlights this row and stores its plan, then restores every row with a
            // different tag. For example, with ids a, b and c, tapping b turns a and c back to
            // white with dark text.
            vipOptionLayout.setOnClickListener {
                vipOptionLayout.setNormalColor(ResourceUtils.getColor(R.color.color_FE3E4F))
                tvItemMemberCenterVipTime.setTextColor(ResourceUtils.getColor(R.color.white))
                tvItemMemberCenterVipPrice.setTextColor(ResourceUtils.getColor(R.color.white))

                defaultOptionId = bean.vipId
                defaultPrice = bean.vipPrice
                defaultVipMonth = bean.vipMonth

                val childCount = binding.llMemberCenterContainer.childCount
                for (i in 0 until childCount) {
                    val childAt = binding.llMemberCenterContainer.getChildAt(i)
                    val childLayout = childAt as SuperConstraintLayout
                    // Rows sharing the tapped id are skipped, so duplicate ids would stay
                    // highlighted together.
                    val tag = childLayout.tag as CharSequence?
                    if(!TextUtils.equals(tag, bean.vipId)) {
                        childLayout.setNormalColor(ResourceUtils.getColor(R.color.white))
                        val tvTime = childLayout.findViewById<TextView>(R.id.tvItemMemberCenterVipTime)
                        val tvPrice = childLayout.findViewById<TextView>(R.id.tvItemMemberCenterVipPrice)
                        tvTime.setTextColor(ResourceUtils.getColor(R.color.color_333333))
                        tvPrice.setTextColor(ResourceUtils.getColor(R.color.color_333333))
                    }

                }
            }
        }
    }

    /**
     * 未登录提示登录
     */
    private fun showNoLoginDialog() {
        // The login button starts LoginActivity and leaves this screen in place, so the user can
        // return to it afterwards.
        val dialog = AlertDialog.Builder(this)
            .setTitle("您未登录，前往【登录】页面进行登录")
            .setMessage("")
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton("登录/注册") { _, _ ->
                val loginIntent = Intent(this, LoginActivity::class.java)
                startActivity(loginIntent)
            }
            .create()
        dialog.show()
    }

    override fun onBack() {
        super.onBack()
        // After the base back handling runs, the screen is closed.
        finish()
    }
}
