/*
 * Pages question fragments through a FragmentStatePagerAdapter, with only the current fragment
 * resumed. Assigning fragments copies the list and makes every page be placed again. Pages still
 * in the list are kept alive rather than destroyed.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 答题页的题目页面
 */
class AnswerQuestionAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * 题目页面；保存一份副本，调用方之后清空/重填自己的列表不会影响当前显示
     */
    var fragments: List<Fragment>? = null
        set(value) {
            field = value?.let { ArrayList(it) }
            notifyDataSetChanged()
        }

    /**
     * Only reached when getCount is non-zero, which requires fragments to be set, so the !! holds.
     */
    override fun getItem(position: Int): Fragment = fragments!![position]

    override fun getCount(): Int = fragments?.size ?: 0

    // 题目页面只在第一次显示时加载（BaseLazyFragment），所以仍在题目中的页面保留，不随滑远而销毁
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (fragments?.contains(`object`) != true) super.destroyItem(container, position, `object`)
    }

    // 重新设置题目后重新摆放所有页面；不再在题目中的页面由 destroyItem 销毁
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
