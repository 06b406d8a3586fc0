/*
 * Feeds a fixed list of tab fragments to a ViewPager2; createFragment returns the prebuilt
 * instance at each position instead of building a new one.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 首页底部Tab对应的页面
 */
class HomeTabPagerAdapter(fragmentActivity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
