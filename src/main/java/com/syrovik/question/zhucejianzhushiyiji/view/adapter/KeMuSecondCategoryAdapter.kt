/*
 * Shows KeMuBean categories with a selection icon and keeps the chosen ones in an internal list.
 * Each bind checks selection by typeCode. A click adds or removes the item, flips the icon and
 * then calls notifyDataSetChanged, which rebinds every row from the list. Callers read the list or
 * replace its contents through the getter and setter.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean

class KeMuSecondCategoryAdapter(layoutId: Int) : BaseQuickAdapter<KeMuBean, BaseViewHolder>(layoutId) {
    private val selectedKeMuList = ArrayList<KeMuBean>()

    override fun convert(holder: BaseViewHolder, item: KeMuBean) {
        holder.setText(R.id.tvItemKeMuCategoryName, "  ${item.typeDesc}")
        // The value is captured at bind time. The click handler relies on the rebind from
        // notifyDataSetChanged to refresh it after each toggle.
        var selected = isSelected(item)
        holder.setImageResource(R.id.ivItemKeMuCategoryIcon, if (selected) R.mipmap.ke_mu_selected else R.mipmap.ke_mu_un_selected)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (selected) {
                    selectedKeMuList.remove(item)
                } else {
                    selectedKeMuList.add(item)
                }
                // The icon is set to the opposite of the captured state before the full rebind
                // redraws it from the list.
                holder.setImageResource(R.id.ivItemKeMuCategoryIcon, if (selected) R.mipmap.ke_mu_un_selected else R.mipmap.ke_mu_selected)
                notifyDataSetChanged()
            }
        })
    }

    fun getSelectedKeMuList(): ArrayList<KeMuBean> {
        // Returns the live internal list, so changes a caller makes to it affect the adapter
        // directly.
        return selectedKeMuList
    }

    fun setSelectedKeMuList(arrayList: ArrayList<KeMuBean>) {
        // Copies the given entries but does not refresh rows, so icons update only on the next
        // bind.
        selectedKeMuList.clear()
        selectedKeMuList.addAll(arrayList)
    }

    private fun isSelected(item: KeMuBean): Boolean {
        var selected = false;
        for (i in 0 until selectedKeMuList.size) {
            // TextUtils.equals treats two null typeCodes as equal. An empty list leaves the result
            // false.
            if (TextUtils.equals(item.typeCode, selectedKeMuList[i].typeCode)) {
                selected = true;
                break
            }
        }
        return selected
    }
}
