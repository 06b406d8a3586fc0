/*
 * Builds string form parameters from the order details and sends an order-creation request through
 * the shared NetworkRequestUtils service. The request uses that utility's scheduler transform. On
 * success, the raw response is parsed as JSON and its "obj" entry is passed to the optional
 * listener as an OrderBean. A failure shows the server message as a toast and does not reach the
 * listener.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.helper

import android.text.TextUtils
import com.google.gson.Gson
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.OrderBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import okhttp3.ResponseBody
import org.json.JSONObject
import java.util.HashMap

class OrderHelper {

    fun generateOrder(orderTitle: String, orderIcon: String, typeCode: String, price: String, orderType: Int, vipMonth: String?, orderListener: IOrderListener?){
        val params = HashMap<String, String>()
        params["orderTitle"] = orderTitle
        // A null or empty vipMonth is sent as "", so the key is always present. The !! runs only
        // when vipMonth is non-empty.
        params["vipMonth"] = if(TextUtils.isEmpty(vipMonth)) "" else vipMonth!!
        params["amount"] = if(TextUtils.isEmpty(price)) "" else price
        params["typeCode"] = typeCode
        params["orderIcon"] = orderIcon
        params["orderType"] = orderType.toString()
        params["appCode"] = "wyjzcjzs"
        NetworkRequestUtils.getInstance()
            .getService(APIService::class.java)
            .generateOrder(params)
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<ResponseBody>(){
                override fun onSuccess(data: ResponseBody) {
                    // The body is read before the listener null-check, so it is consumed even when
                    // no listener is set.
                    val body = data.string()
                    orderListener?.run {
                        val jsonObj = JSONObject(body)
                        // For example, {"obj":{...}} gives an OrderBean built from that inner
                        // object. A missing "obj", or one that is not an object, gives null.
                        jsonObj.optJSONObject("obj")
                            ?.let { order ->
                                onGenerateOrderSuccess(Gson().fromJson(order.toString(), OrderBean::class.java))
                            }
                            ?: kotlin.run {
                                onGenerateOrderSuccess(null)
                            }
                    }
                }

                // A null exception produces no toast.
                override fun onFail(e: HandleHttpException.ResponseException?) {
                    e?.let {
                        toast(it.msg)
                    }
                }
            }))
    }

    interface IOrderListener{
        fun onGenerateOrderSuccess(order: OrderBean?)
    }
}
