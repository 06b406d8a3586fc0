/*
 * Robolectric tests that drive the VIP purchase path as a user would: the member centre's plan
 * list and checks, the order made through OrderHelper, the payment screen, the order list with its
 * tabs, and cancelling. Each test logs in with its own phone number, so its orders are kept apart
 * from the orders of other tests. Each test ends by comparing the screens with what the server
 * holds, read back through the app's own APIService in serverOrders. A paid outcome comes from the
 * test itself: it calls markOrderPaid and, in one test, posts a success message to the payment
 * screen's handler.
 */
package com.syrovik.question.zhucejianzhushiyiji.view

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.TestSupport
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.entity.OrderBean
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ContactServiceActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.LoginActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MemberCenterActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MyOrderActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.WaitToPaymentOrderActivity
import com.syrovik.question.zhucejianzhushiyiji.view.helper.OrderHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {

    /**
     * A getter rather than a stored value, so each read goes back to Steps.prefs and sees the
     * state left by the latest login or payment.
     */
    private val prefs get() = Steps.prefs

    @Before
    fun startServer() {
        // Called before every test, ahead of any login or order; the returned object is not kept
        // here, and tests call TestSupport.server() again when they need it.
        TestSupport.server()
    }

    /** The user's orders on the server, as the app asks for them ("-1" all, "0" unpaid, "1" paid). */
    private fun serverOrders(status: String): List<String> {
        // Builds the service the same way the app does and blocks on the first emission, so the
        // call finishes before the assertions run. The body is read as raw text, not mapped to
        // entities.
        val body = NetworkRequestUtils.getInstance().getService(APIService::class.java).getOrderList(status).blockingFirst().string()
        // The order numbers sit under data.content. If either key is missing, JSONObject throws,
        // so a changed response shape fails the test here rather than yielding an empty list.
        val content = JSONObject(body).getJSONObject("data").getJSONArray("content")
        // Keeps the server's order. For example, one unpaid order and status "0" give a
        // one-element list holding its orderNo.
        return (0 until content.length()).map { content.getJSONObject(it).getString("orderNo") }
    }

    /** A VIP order made the way the member centre makes it (OrderHelper). */
    private fun newOrder(months: Int, price: String): OrderBean {
        // The listener is the only way the order comes back, so it lands in this var and the test
        // waits on it. With months 6 the type code becomes "wyjzcjzs_vip_6" and the month argument
        // "6".
        var order: OrderBean? = null
        OrderHelper().generateOrder("一级注册建筑师题库-${months}个月", "", "wyjzcjzs_vip_$months", price, 2, "$months",
            object : OrderHelper.IOrderListener {
                override fun onGenerateOrderSuccess(o: OrderBean?) {
                    order = o
                }
            })
        // After this wait the order is non-null, which makes the `!!` below hold.
        TestSupport.waitUntil("order created") { order != null }
        return order!!
    }

    /**
     * Carries the same extras the member centre sends: orderType 2 and the order under
     * "orderData". The first test asserts both.
     */
    private fun payScreenIntent(order: OrderBean) = Intent(RuntimeEnvironment.getApplication(), WaitToPaymentOrderActivity::class.java).putExtra("orderType", 2).putExtra("orderData", order)

    /**
     * Returns the time and price views of the plan row at index i, in the container's child order.
     */
    private fun plan(activity: MemberCenterActivity, i: Int): Pair<TextView, TextView> {
        val item = activity.binding.llMemberCenterContainer.getChildAt(i)
        return item.findViewById<TextView>(R.id.tvItemMemberCenterVipTime) to item.findViewById(R.id.tvItemMemberCenterVipPrice)
    }

    @Test
    fun memberCentreShowsPlansAsksVisitorToLogInAndBuysTheChosenPlan() {
        val visitor = Robolectric.buildActivity(MemberCenterActivity::class.java).setup().get()
        // The plans arrive asynchronously; four rows mean the whole list has been bound.
        TestSupport.waitUntil("VIP plans") { visitor.binding.llMemberCenterContainer.childCount == 4 }
        assertEquals(listOf("1个月 ￥38", "6个月 ￥128", "12个月 ￥198", "24个月 ￥298"),
            (0 until 4).map { plan(visitor, it).let { (t, p) -> "${t.text} ${p.text}" } })
        // Before any tap, only the third plan, the 12-month one, has white time text, which is how
        // a row shows it is selected.
        assertEquals(listOf(false, false, true, false), (0 until 4).map { plan(visitor, it).first.currentTextColor == Color.WHITE })
        // A visitor who presses buy gets a dialog, and confirming it must start LoginActivity
        // rather than create an order.
        visitor.binding.btnSureMemberCenter.performClick()
        Steps.confirmLatestDialog()
        assertEquals(LoginActivity::class.java.name, shadowOf(visitor).nextStartedActivity.component!!.className)

        Steps.registerAndLogin("15909010101")
        // After login, the centre is entered from the Me tab, and the intent that tab fired is
        // reused, so the centre gets the same extras the app gives it.
        val me = Steps.meTab(Steps.startMain().get())
        me.binding.itemViewMyVipCenter.performClick()
        val entry = shadowOf(me.requireActivity()).nextStartedActivity
        val centre = Robolectric.buildActivity(MemberCenterActivity::class.java, entry).setup().get()
        TestSupport.waitUntil("VIP plans") { centre.binding.llMemberCenterContainer.childCount == 4 }
        // Clears older toasts, so the toast checked next is the one this click raised.
        ShadowToast.reset()
        centre.binding.btnSureMemberCenter.performClick()
        // With the agreement box unchecked, the purchase stops at this toast and no order is made.
        assertEquals("请选择同意《会员协议》", Steps.toast())

        centre.binding.llMemberCenterContainer.getChildAt(0).performClick()
        // Tapping the first row moves the white highlight to it, away from the default third row.
        assertEquals(listOf(true, false, false, false), (0 until 4).map { plan(centre, it).first.currentTextColor == Color.WHITE })
        centre.binding.hyAgreement.isChecked = true
        centre.binding.btnSureMemberCenter.performClick()
        // Creating the order is asynchronous. peekNextStartedActivity waits without consuming the
        // intent, so nextStartedActivity can still read it below.
        TestSupport.waitUntil("pay screen") { shadowOf(centre).peekNextStartedActivity() != null }
        val next = shadowOf(centre).nextStartedActivity
        assertEquals(WaitToPaymentOrderActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("orderType", 0))
        val order = next.getSerializableExtra("orderData") as OrderBean
        // The order reflects the chosen row: 1 month at 38, type code wyjzcjzs_vip_1, status 0
        // (not yet paid).
        assertEquals(listOf("一级注册建筑师题库-1个月", "38", "1", "wyjzcjzs_vip_1", 0),
            listOf(order.orderTitle, order.amount, order.vipMonth, order.typeCode, order.status))
        // Checks from the server side that the purchase left exactly one unpaid order, this one.
        assertEquals(listOf(order.orderNo), serverOrders("0"))
    }

    @Test
    fun payScreenShowsOrderCopiesContactsAndBothRealSdksLeaveItUnpaid() {
        Steps.registerAndLogin("15909010111")
        val order = newOrder(6, "128")
        val pay = Robolectric.buildActivity(WaitToPaymentOrderActivity::class.java, payScreenIntent(order)).setup().get()
        val b = pay.binding
        // Every label is built from the order: title, price 128, order number, date, amount, and
        // "6月" from vipMonth 6.
        assertEquals(listOf("一级注册建筑师题库-6个月", "￥128", order.orderNo, "订单时间：${order.orderDate}", "订单金额：￥128", "订单有效期：6月", "确定支付￥128"),
            listOf(b.tvWaitToPaymentOrderCourseName, b.tvWaitToPaymentOrderCoursePrice, b.tvWaitToPaymentOrderNumber, b.tvWaitToPaymentOrderTime,
                b.tvWaitToPaymentOrderPrice, b.tvWaitToPaymentOrderValidTime, b.tvWaitToPaymentPaySure).map { it.text.toString() })

        b.tvWaitToPaymentOrderCopyOrderNumber.performClick()
        // The copy button puts the bare order number on the clipboard, as the next assertion reads
        // back.
        assertEquals("复制成功", Steps.toast())
        val clipboard = pay.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(order.orderNo, clipboard.primaryClip!!.getItemAt(0).text.toString())
        b.tvWaitToPaymentPayContactService.performClick()
        assertEquals(ContactServiceActivity::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)

        // Alipay (the default): the server's pay call, then the real PayTask, which has no Alipay to pay with here
        ShadowToast.reset()
        b.tvWaitToPaymentPaySure.performClick()
        // The default pay type asks the server first and then calls the pay SDK, which cannot pay
        // under the test; the wait ends on the first toast after the reset.
        TestSupport.waitUntil("Alipay outcome") { Steps.toast() != null }
        assertEquals("支付失败", Steps.toast())
        // A failed payment leaves the screen open, so the user can try again.
        assertFalse(pay.isFinishing)

        // WeChat: the server's pay call, then the real SDK's sendReq, which no WeChat app receives
        b.rbWaitToPaymentPayTypeWeiXin.performClick()
        b.tvWaitToPaymentPaySure.performClick()
        // No app takes the request, so the only sign that the request went out is the
        // "sendReq:false" log line under the tag "wyjzcjzs".
        TestSupport.waitUntil("WeChat request sent") { ShadowLog.getLogsForTag("wyjzcjzs").any { it.msg == "sendReq:false" } }
        assertFalse(pay.isFinishing)

        // Neither attempt changed anything: the order is still only in the unpaid list, the paid
        // list is empty, and the user is not VIP.
        assertEquals(listOf(order.orderNo), serverOrders("0"))
        assertEquals(emptyList<String>(), serverOrders("1"))
        assertFalse(prefs.isVip)
    }

    @Test
    fun successfulPaymentReachesTheWaitingScreenAndTheUserBecomesVip() {
        Steps.registerAndLogin("15909010121")
        val order = newOrder(12, "198")
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get()
        TestSupport.waitUntil("order list") { orders.adapter.data.size == 1 }
        // Paying from the list row starts the payment screen for a result, which is what lets the
        // list refresh after a payment below.
        orders.binding.rvMyOrder.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnItemOrderListPayment).performClick()
        val forResult = shadowOf(orders).nextStartedActivityForResult
        val pay = Robolectric.buildActivity(WaitToPaymentOrderActivity::class.java, forResult.intent).setup().get()

        // The billing service confirms the payment (the test's own call), and Alipay hands the app its success result
        TestSupport.server().markOrderPaid(order.orderNo)
        // handler is a private field, so it is reached by reflection. The message uses what 1 and
        // a result map with resultStatus, result and memo, standing in for the pay SDK's answer.
        val handler = WaitToPaymentOrderActivity::class.java.getDeclaredField("handler").apply { isAccessible = true }.get(pay) as Handler
        handler.sendMessage(Message.obtain(handler, 1, mapOf("resultStatus" to "9000", "result" to "", "memo" to "")))
        TestSupport.waitUntil("VIP after payment") { prefs.isVip }
        assertEquals("支付成功", Steps.toast())
        // On success the screen shows its success toast, finishes, and hands back RESULT_OK with
        // KEY_ORDER_PAYMENT_RESULT_FLAG set to true.
        assertTrue(pay.isFinishing)
        assertTrue(prefs.vipDueDateStr.isNotEmpty())
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        val result = shadowOf(pay).resultIntent
        assertTrue(result.getBooleanExtra(WaitToPaymentOrderActivity.KEY_ORDER_PAYMENT_RESULT_FLAG, false))

        // Results between activities built one by one are not handed over on their own, so the
        // list receives the payment screen's result by hand and must reload to show status 1.
        shadowOf(orders).receiveResult(forResult.intent, shadowOf(pay).resultCode, result)
        TestSupport.waitUntil("list refreshed") { orders.adapter.data.singleOrNull()?.status == 1 }
    }

    @Test
    fun myOrdersListsByTabPaysAnUnpaidOneAndCancelsAfterConfirm() {
        val main = Steps.startMain()
        val me = Steps.meTab(main.get())
        me.binding.itemViewMyOrder.performClick()
        // A visitor who taps 我的订单 is sent to LoginActivity first.
        assertEquals(LoginActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)

        Steps.registerAndLogin("15909010131")
        val paid = newOrder(1, "38")
        val unpaid = newOrder(24, "298")
        // Of the two orders, the first is made paid and the second stays unpaid, so each tab has
        // exactly one order to show.
        TestSupport.server().markOrderPaid(paid.orderNo)
        main.pause().resume()
        me.binding.itemViewMyOrder.performClick()
        val entry = shadowOf(main.get()).nextStartedActivity
        assertEquals(MyOrderActivity::class.java.name, entry.component!!.className)

        val orders = Robolectric.buildActivity(MyOrderActivity::class.java, entry).setup().get()
        fun shown() = orders.adapter.data.map { it.orderNo }
        // 全部 lists newest first: the unpaid 24-month order, made second, comes before the paid
        // one.
        TestSupport.waitUntil("全部") { shown() == listOf(unpaid.orderNo, paid.orderNo) }
        // Tab index 2 filters to paid orders and tab index 1 to unpaid ones; each selection loads
        // from the server again.
        orders.binding.tlMyOrder.getTabAt(2)!!.select()
        TestSupport.waitUntil("已支付") { shown() == listOf(paid.orderNo) }
        orders.binding.tlMyOrder.getTabAt(1)!!.select()
        TestSupport.waitUntil("待支付") { shown() == listOf(unpaid.orderNo) }

        val row = orders.binding.rvMyOrder.findViewHolderForAdapterPosition(0)!!.itemView
        row.findViewById<View>(R.id.btnItemOrderListPayment).performClick()
        // The row's pay button sends the order it shows, under the same extras the member centre
        // uses.
        val payIntent = shadowOf(orders).nextStartedActivityForResult.intent
        assertEquals(WaitToPaymentOrderActivity::class.java.name, payIntent.component!!.className)
        assertEquals(2, payIntent.getIntExtra("orderType", 0))
        assertEquals(unpaid.orderNo, (payIntent.getSerializableExtra("orderData") as OrderBean).orderNo)

        row.findViewById<View>(R.id.btnItemOrderListCancel).performClick()
        Steps.confirmLatestDialog()
        // After the dialog is confirmed, the cancelled order is gone from the server entirely, and
        // only the paid order is left under "-1".
        TestSupport.waitUntil("cancelled on the server") { serverOrders("-1") == listOf(paid.orderNo) }
        // The 待支付 tab reloads after the cancel, and with its only order gone it is empty.
        TestSupport.waitUntil("list reloaded") { shown().isEmpty() }
    }

    @Test
    fun aRowThatShowedACourseOrderShowsNoPictureForAVipOrder() {
        Steps.registerAndLogin("15909010141")
        // A paid VIP order is made first, so the course order below is the newer one.
        TestSupport.server().markOrderPaid(newOrder(1, "38").orderNo)
        var course: OrderBean? = null  // as CourseDetailActivity orders a course
        // A course order as made elsewhere in the app: order type 3, a picture URL on the server
        // address, and no month value.
        OrderHelper().generateOrder("建筑结构精讲班", RuntimeEnvironment.getApplication().getString(R.string.server_address) + "files/course_101.png", "101", "299", 3, null,
            object : OrderHelper.IOrderListener {
                override fun onGenerateOrderSuccess(o: OrderBean?) {
                    course = o
                }
            })
        TestSupport.waitUntil("course order created") { course != null }
        val orders = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get()
        fun picture() = orders.binding.rvMyOrder.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.ivItemOrderPicture).drawable
        // Newest first: the course order ("3") heads the list, and its row loads the picture
        // asserted next.
        TestSupport.waitUntil("全部") { orders.adapter.data.map { it.orderType } == listOf("3", "2") }
        assertNotNull(picture())
        orders.binding.tlMyOrder.getTabAt(2)!!.select()
        // Waiting for a single child ensures that row 0 is the row that showed the course, now
        // bound again with the VIP order.
        TestSupport.waitUntil("已支付") { orders.adapter.data.map { it.orderType } == listOf("2") && orders.binding.rvMyOrder.childCount == 1 }
        // Rebinding with a VIP order must clear the image, or the course picture would stay on the
        // reused row.
        assertNull(picture())
    }
}
