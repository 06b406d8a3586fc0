/*
 * Lists orders fetched from the server, filtered by three tabs, and lets each row either open a
 * payment page or cancel its order. Every load goes through getOrderList, which sends the filter
 * held in defaultOrderType and passes the raw JSON body to setListData to fill the adapter. A tab
 * change, a successful cancel and a RESULT_OK return from the payment page each reload the list
 * with the current filter. initData must create the adapter before the first load, because
 * setListData writes into it.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.Intent
import android.view.LayoutInflater

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityMyOrderBinding
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.OrderBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.MyOrderListAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity

import okhttp3.ResponseBody

import org.json.JSONObject

/**
 * @Description: 我的订单
 */
class MyOrderActivity : BaseActivity<ActivityMyOrderBinding>(){

    /**
     * Set in initRecyclerView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var adapter:MyOrderListAdapter

    /**
     * Registered as a property initializer so it exists before the activity starts, as the result
     * API requires. Only a RESULT_OK return reloads the list; any other result code leaves it as
     * it is.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                // 退出当前页面的时候刷新data
                getOrderList()
            }
        }

    /**
     * onTabSelected maps tabs to filters by position, so these titles must stay in this order at
     * positions 0, 1 and 2.
     */
    private val titles = arrayListOf<String>("全部","待支付","已支付")
    /**
     * Sent with every list request; it starts at -1, so the first load shows all orders and
     * matches tab 0.
     */
    private var defaultOrderType:Int = TYPE_ORDER_ALL

    companion object{
        // 订单类型：-1：全部 0：待支付 1：已支付
        private const val TYPE_ORDER_ALL = -1
        private const val TYPE_ORDER_NO_PAYMENT = 0
        private const val TYPE_ORDER_PAYMENT = 1

    }

    override fun setLayoutViewBinding(): ActivityMyOrderBinding = ActivityMyOrderBinding.inflate(LayoutInflater.from(this))

    override fun initData() {
        initTitleBar("我的订单",true,false)
        initTab()
        initRecyclerView()
        getOrderList()
    }

    private fun initTab(){
        // Clearing first stops a repeat call from duplicating the tabs. The first tab added to an
        // empty layout becomes selected.
        getBinding().tlMyOrder.removeAllTabs()
        for (tabName in titles) {
            val tab = getBinding().tlMyOrder.newTab()
            tab.text = tabName
            getBinding().tlMyOrder.addTab(tab)
        }

        // Attached after the tabs are added, so the automatic selection of tab 0 does not fire it;
        // the first load comes from initData instead.
        getBinding().tlMyOrder.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // For example, position 1 sets filter 0 and position 2 sets filter 1. A null tab
                // leaves the filter unchanged but still reloads.
                when(tab?.position){
                    0 -> defaultOrderType = TYPE_ORDER_ALL
                    1->defaultOrderType = TYPE_ORDER_NO_PAYMENT
                    2->defaultOrderType = TYPE_ORDER_PAYMENT
                }
                getOrderList()
            }

            // Tapping the current tab again does not reload.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

        })
    }

    private fun initRecyclerView(){
        getBinding().rvMyOrder.layoutManager = LinearLayoutManager(this)
        adapter = MyOrderListAdapter(R.layout.item_my_order_list)
        adapter.addChildClickViewIds(R.id.btnItemOrderListPayment,R.id.btnItemOrderListCancel)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            var order = adapter.data[position]
            order as OrderBean
            when(view.id){
                R.id.btnItemOrderListPayment -> paymentOrder(order)
                R.id.btnItemOrderListCancel -> cancelOrder(order)
                else->{

                }
            }
        }
        getBinding().rvMyOrder.adapter = adapter
    }

    /**
     * 待支付
     */
    private fun paymentOrder(order: OrderBean){
        // Passing the launcher lets the payment page's result come back to activityResultLauncher
        // and trigger a reload.
        WaitToPaymentOrderActivity.skipToWaitToPaymentOrderPage(activityResultLauncher,this,order.orderType.toInt(),order)
    }

    /**
     * 取消订单
     */
    private fun cancelOrder(order: OrderBean){
        AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("是否取消该订单？")
            .setPositiveButton("确定"){ di, i ->
                adapter.remove(order)
                // The row is removed from the adapter before this request is sent. On success, the
                // whole list is fetched again with the current filter.
                NetworkRequestUtils.getInstance().getService(APIService::class.java)
                    .cancelOrder(order.orderNo)
                    .compose(NetworkRequestUtils.getInstance().schedulersTransform(object: BaseObserver<ResponseBody>(){
                        override fun onSuccess(data: ResponseBody) {
                            data.string()

                            getOrderList()
                        }

                        override fun onFail(e: HandleHttpException.ResponseException) {
                            var errorMsg = e.msg
                            toast(errorMsg)
                        }

                    }))
                di.dismiss()
            }
            .setNegativeButton("取消"){ di, i ->
                di.dismiss()
            }
            .create().show()

    }

    /**
     * 获取我的订单列表
     */
    fun getOrderList(){
        // The filter is read when the request is built, so a tab change made while a request is
        // running only affects the next call.
        NetworkRequestUtils.getInstance().getService(APIService::class.java)
            .getOrderList(defaultOrderType.toString()) // -1：全部 0：待支付 1：已支付
            .compose(NetworkRequestUtils.getInstance().schedulersTransform(object :
                BaseObserver<ResponseBody>() {
                override fun onSuccess(data: ResponseBody) {
                    // string() reads the body once, and the same text is both logged and parsed.
                    var orderListMessage = data.string()
                    LogUtils.logInfo("订单列表： $orderListMessage")
                    setListData(result = orderListMessage)
                }

                override fun onFail(e: HandleHttpException.ResponseException) {
                    var errorMsg = e.msg
                    toast(errorMsg)
                }

            }))
    }

    /**
     * 设置列表数据
     */
    private fun setListData(result:String){
        // Expects a body such as {"data":{"content":[...]}}. JSONObject throws JSONException if
        // the text is not a JSON object. If data or content is missing, the adapter keeps its old
        // rows.
        var dataJsonObject = JSONObject(result).optJSONObject("data")
        dataJsonObject?.let {
            var contentJsonArray = dataJsonObject.optJSONArray("content")
            contentJsonArray?.let {
                // TypeToken keeps the List<OrderBean> element type that erasure would lose, so
                // Gson builds OrderBean items rather than maps. An empty content array clears the
                // list.
                var list = Gson().fromJson<List<OrderBean>>(contentJsonArray.toString(),object : TypeToken<List<OrderBean>>(){}.type)
                adapter.setList(list)
            }
        }

    }

    override fun onBack() {
        super.onBack()
        finish()
    }
}
