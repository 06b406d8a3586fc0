package com.syrovik.question.zhucejianzhushiyiji.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 首页多类型条目：itemType 1 VIP条目，2 章节标题条目
 */
class HomePageMultiItem<T>(val data: T, override val itemType: Int) : MultiItemEntity
