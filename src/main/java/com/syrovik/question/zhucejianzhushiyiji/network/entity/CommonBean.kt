/*
 * Common data response; every property has an empty default, giving a no-argument constructor.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.entity

data class CommonBean(
    var aboutUs: String = "",
    var contactUs: String = "",
    var vips: List<VipBean> = ArrayList(),
    var updateTime: String = "",
    var dbAddress: String = "",
    var updateContent: String = ""
)
