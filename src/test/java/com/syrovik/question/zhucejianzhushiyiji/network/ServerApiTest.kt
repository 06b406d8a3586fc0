/*
 * Robolectric tests that send the app's Retrofit API calls, through the app's own network
 * utilities, to the stub server that TestSupport starts on the port of server_address. The await
 * helper composes a call with schedulersTransform and a BaseObserver that stores either the
 * response or the ResponseException, then runs the main looper until one of them arrives. Tests
 * cover visitor login, register and login, order creation, payment parameters and cancellation,
 * VIP status after a paid order, and the common data call.
 */
package com.syrovik.question.zhucejianzhushiyiji.network

import com.google.gson.Gson
import com.syrovik.question.zhucejianzhushiyiji.TestSupport
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.AppDataBaseDao
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.OrderBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's API calls, joined as the app joins them, against the server replacement on the server_address port. */
@RunWith(RobolectricTestRunner::class)
class ServerApiTest {

    /**
     * Holds whichever callback arrived, data on success or error on failure; done is the flag
     * waitUntil polls.
     */
    private class Answer<T> {
        var data: T? = null
        var error: HandleHttpException.ResponseException? = null
        var done = false
    }

    /**
     * A getter, so each use asks NetworkRequestUtils for the service again.
     */
    private val api get() = NetworkRequestUtils.getInstance().getService(APIService::class.java)

    @Before
    fun startServer() {
        // Starts the stub server only on first use; later tests reuse it.
        TestSupport.server()
    }

    /**
     * The transform comes from utils, so a call built from another utils object passes that same
     * object, as the common data test does.
     */
    private fun <T : Any> await(call: Observable<T>, utils: BaseNetworkRequestUtils = NetworkRequestUtils.getInstance()): Answer<T> {
        val answer = Answer<T>()
        call.compose(utils.schedulersTransform(object : BaseObserver<T>() {
            override fun onSuccess(t: T) {
                answer.data = t
                answer.done = true
            }

            override fun onFail(e: HandleHttpException.ResponseException) {
                answer.error = e
                answer.done = true
            }
        }))
        TestSupport.waitUntil("no answer from the server") { answer.done }
        return answer
    }

    private fun loginAs(phone: String) {
        // The register result is ignored, so calling this for a phone number that is already
        // registered still logs in.
        await(api.register(mutableMapOf("userName" to phone, "password" to "123456", "appCode" to "wyjzcjzs")))
        val user = await(api.login(mutableMapOf("userName" to phone, "password" to "123456", "appCode" to "wyjzcjzs"))).data!!.data
        // Later calls in the same test depend on this stored token.
        PreferenceUtils.getInstance().loginToken = user.token
    }

    private fun orders(status: String): List<OrderBean> {
        // The order list is read as a raw body: data.content is a JSON array, and each element is
        // converted to OrderBean with Gson.
        val body = JSONObject(await(api.getOrderList(status)).data!!.string())
        val content = body.getJSONObject("data").getJSONArray("content")
        return (0 until content.length()).map { Gson().fromJson(content.getJSONObject(it).toString(), OrderBean::class.java) }
    }

    @Test
    fun visitorLoginGivesOneIdPerDeviceAndItsTokenFindsTheUser() {
        val params = mutableMapOf("udid" to "device-1", "appCode" to "wyjzcjzs", "versionNo" to "wyjzcjzs_v1.0.0", "channelNo" to "")
        val visitor = await(api.loginByVisitor(params)).data!!.data
        // The same udid sent twice yields the same user id.
        assertEquals(visitor.id, await(api.loginByVisitor(params)).data!!.data.id)
        // toLong throws NumberFormatException unless the id is numeric, which fails the test.
        visitor.id.toLong()

        // Without a token, findById reaches onFail with code 401.
        assertEquals(401, await(api.findById()).error!!.code)
        PreferenceUtils.getInstance().loginToken = visitor.token
        val found = await(api.findById()).data!!.data
        assertEquals(visitor.id, found.id)
        assertEquals(false, found.isVip)
    }

    @Test
    fun registerThenLoginAndAWrongPasswordReachesOnFailWithTheServersMessage() {
        val account = mutableMapOf("userName" to "13800000001", "password" to "123456", "appCode" to "wyjzcjzs",
            "versionNo" to "wyjzcjzs_v1.0.0", "channelNo" to "")
        assertTrue(await(api.register(account)).data!!.success)
        // A second register with the same phone number reaches onFail carrying the server's
        // message text.
        assertEquals("该手机号已注册", await(api.register(account)).error!!.msg)

        val login = mutableMapOf("userName" to "13800000001", "password" to "123456", "appCode" to "wyjzcjzs")
        val first = await(api.login(login)).data!!.data
        val second = await(api.login(login)).data!!.data
        assertEquals(first.id, second.id)
        // Two logins return one user but a fresh token each time.
        assertTrue(first.token != second.token)

        login["password"] = "654321"
        assertEquals("密码错误", await(api.login(login)).error!!.msg)
    }

    @Test
    fun orderIsListedUnpaidStaysUnpaidWhenPayParametersAreFetchedAndIsCancelled() {
        loginAs("13800000002")
        val params = hashMapOf("orderTitle" to "会员12个月", "vipMonth" to "12", "amount" to "198", "typeCode" to "wyjzcjzs_vip_12",
            "orderIcon" to "", "orderType" to "2", "appCode" to "wyjzcjzs")
        val body = await(api.generateOrder(params)).data!!.string()
        // The created order sits under the body's obj key, not under data.
        val order = Gson().fromJson(JSONObject(body).optJSONObject("obj")!!.toString(), OrderBean::class.java)

        // Exactly this order is listed for status "0", since no other test uses this phone number.
        assertEquals(listOf(order.orderNo), orders("0").map { it.orderNo })
        val pay = JSONObject(await(api.performAliPayment(mutableMapOf("orderNo" to order.orderNo, "appCode" to "wyjzcjzs",
            "versionNo" to "wyjzcjzs_v1.0.0"))).data!!.string())
        // Fetching Alipay parameters returns a non-empty alipayInfo but does not move the order
        // into the status "1" list.
        assertTrue(pay.getJSONObject("data").getString("alipayInfo").isNotEmpty())
        assertEquals(emptyList<OrderBean>(), orders("1"))

        await(api.cancelOrder(order.orderNo)).data!!.string()
        // After cancelling, the list for status "-1" is still empty.
        assertEquals(emptyList<OrderBean>(), orders("-1"))
    }

    @Test
    fun aPaidVipOrderMakesFindByIdReportTheUserVip() {
        loginAs("13800000003")
        val params = hashMapOf("orderTitle" to "会员1个月", "vipMonth" to "1", "amount" to "38", "typeCode" to "wyjzcjzs_vip_1",
            "orderIcon" to "", "orderType" to "2", "appCode" to "wyjzcjzs")
        val orderNo = JSONObject(await(api.generateOrder(params)).data!!.string()).getJSONObject("obj").getString("orderNo")

        // Marks the order paid directly on the stub server, without any payment call.
        TestSupport.server().markOrderPaid(orderNo)
        val user = await(api.findById()).data!!.data
        assertTrue(user.isVip)
        assertEquals("wyjzcjzs_vip_1", user.typeCode)
        // The due date is one month after today's local date, computed with LocalDate.plusMonths,
        // which falls back to the last day of a shorter month.
        assertEquals(java.time.LocalDate.now().plusMonths(1).toString(), user.vipDueDateStr)
    }

    @Test
    fun commonDataHasTheVipPlansAndANewerBankThanTheBundledOne() {
        val common = CommonNetworkRequestUtils.getInstance()
        // CommonNetworkRequestUtils supplies the service, its own version string and the
        // transform.
        val data = await(common.getService(APIService::class.java).getCommonData("wyjzcjzs", common.networkRequestInfo.version), common).data!!.data
        val database = DatabaseUtils.getInstance().getDatabase(RuntimeEnvironment.getApplication())

        assertTrue(data.vips.size >= 3)
        // The server's updateTime must differ from the one stored in the bundled database's app
        // version row.
        assertNotEquals(AppDataBaseDao.getInstance().getLocationAppVersion(database).updateTime, data.updateTime)
        assertTrue(data.dbAddress.endsWith("/files/wyjzcjzs.zip"))
    }
}
