/*
 * Mutable data class whose properties all default: integers to zero, strings to empty.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.entity

data class VipBean(
    var id: Int = 0,
    var accessToken: String? = "",
    var versionNo: String? = "",
    var vipId: String = "",
    var vipMonth: Int = 0,
    var vipPrice: String = "",
    var defSelect: String? = "",
)
