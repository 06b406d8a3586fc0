/*
 * Dropdown popup listing second-level subjects to pick from, plus two actions: switching the
 * first-level subject and choosing more subjects. Callers build it with create, then chain
 * setListener and setData. Every click dismisses the popup before calling the listener. The
 * selected row, tracked in selectedIndex, is drawn in the highlight colour by the inner adapter,
 * which reads that field of the outer popup on every bind.
 */
package com.syrovik.question.zhucejianzhushiyiji.widget.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean
import com.syrovik.question.zhucejianzhushiyiji.utils.ResourceUtils

/**
 * 首页标题栏下拉的科目选择：已选的二级科目列表（高亮当前科目）、切换考试、更多科目
 */
class HomePageKeMuPopup private constructor(context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_home_page_ke_mu, null),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {
    companion object {
        @JvmStatic
        fun create(context: Context): HomePageKeMuPopup = HomePageKeMuPopup(context)
    }

    interface IKeMuSelectedListener {
        /** 切换一级科目（考试） */
        fun onSwitchFirstKeMu()

        /** 选择更多二级科目 */
        fun onSelectMoreSecondKeMu()

        /** 选中列表中的二级科目 */
        fun onSecondKeMuSelected(index: Int)
    }

    private var listener: IKeMuSelectedListener? = null
    private var selectedIndex = 0
    private val adapter = KeMuPopupAdapter()

    init {
        // A non-null background together with isOutsideTouchable true lets a touch outside the
        // popup dismiss it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        val rvKeMu = contentView.findViewById<RecyclerView>(R.id.rvKeMuPopup)
        rvKeMu.layoutManager = LinearLayoutManager(context)
        rvKeMu.adapter = adapter
        // selectedIndex is set and the adapter redrawn before dismissing, so the highlight is
        // already correct the next time the popup shows.
        adapter.setOnItemClickListener { _, _, position ->
            selectedIndex = position
            adapter.notifyDataSetChanged()
            dismiss()
            // listener stays null until setListener is called; until then a click only dismisses.
            listener?.onSecondKeMuSelected(position)
        }
        contentView.findViewById<View>(R.id.tvKeMuPopupSwitchFirst).setOnClickListener {
            dismiss()
            listener?.onSwitchFirstKeMu()
        }
        contentView.findViewById<View>(R.id.tvKeMuPopupMore).setOnClickListener {
            dismiss()
            listener?.onSelectMoreSecondKeMu()
        }
    }

    fun setListener(listener: IKeMuSelectedListener): HomePageKeMuPopup {
        this.listener = listener
        return this
    }

    /**
     * Replacing the list keeps selectedIndex: with index 2 selected and a new two-item list, no
     * row is highlighted until resetSelectedIndex is called.
     */
    fun setData(secondKeMuList: ArrayList<KeMuBean>): HomePageKeMuPopup {
        adapter.setList(secondKeMuList)
        return this
    }

    /**
     * 科目列表变化后，选中项回到第一个
     */
    fun resetSelectedIndex() {
        selectedIndex = 0
        adapter.notifyDataSetChanged()
    }

    private inner class KeMuPopupAdapter :
        BaseQuickAdapter<KeMuBean, BaseViewHolder>(R.layout.item_home_page_ke_mu_popup) {
        override fun convert(holder: BaseViewHolder, item: KeMuBean) {
            holder.setText(R.id.tvItemKeMuPopupName, item.typeDesc)
            // layoutPosition is compared with selectedIndex, so the highlight follows a list
            // position, not a particular subject.
            holder.setTextColor(
                R.id.tvItemKeMuPopupName,
                ResourceUtils.getColor(
                    if (holder.layoutPosition == selectedIndex) R.color.color_FE3E4F else R.color.color_333333
                )
            )
        }
    }
}
