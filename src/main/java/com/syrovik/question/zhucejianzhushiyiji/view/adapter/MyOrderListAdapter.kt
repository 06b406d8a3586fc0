/*
 * Binds each OrderBean into a recycled order-list row. Four text fields come straight from the
 * bean. The two action buttons follow the status, and the picture follows orderType. Each branch
 * sets every view it touches, so a reused row keeps nothing from the order it showed before.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.network.entity.OrderBean

class MyOrderListAdapter(layoutId: Int) : BaseQuickAdapter<OrderBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: OrderBean) {
        holder.setText(R.id.tvItemOrderListOrderNumber, item.orderNo)
        holder.setText(R.id.tvItemOrderListOrderTitle, item.orderTitle)
        holder.setText(R.id.tvItemOrderListOrderTime, item.orderDate)
        holder.setText(R.id.tvItemOrderListPrice, "合计：￥${item.amount}")
        // Status 1 hides both the cancel and payment buttons, and any other status shows them
        // again. Both calls run for every row.
        holder.setGone(R.id.btnItemOrderListCancel, item.status == 1)
        holder.setGone(R.id.btnItemOrderListPayment, item.status == 1)
        // orderType is compared as a string, so only the exact text "3" loads the order icon with
        // a placeholder.
        if (item.orderType == "3") {
            val ivItemOrderPicture = holder.getView<ImageView>(R.id.ivItemOrderPicture)
            Glide.with(context).load(item.orderIcon).placeholder(R.mipmap.order_picture).into(ivItemOrderPicture)
        } else {
            // 复用的行可能还显示着课程订单的图片
            val ivItemOrderPicture = holder.getView<ImageView>(R.id.ivItemOrderPicture)
            Glide.with(context).clear(ivItemOrderPicture)
            ivItemOrderPicture.setImageDrawable(null)
        }
    }
}
