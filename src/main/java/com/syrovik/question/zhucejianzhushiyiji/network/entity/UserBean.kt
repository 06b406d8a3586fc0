/*
 * Mutable data class carrying a user's account fields; every property has a default, so it can be
 * built with no arguments.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.entity

data class UserBean(
    var token: String? = "",
    var nickName: String? = "",
    var phone: String = "",
    var id: String = "",
    var userName: String = "",
    var password: String? = "",
    var headImg: String? = "",
    var vipDueDateStr: String? = "",
    var isVip: Boolean = false,
    var typeCode: String = "",
) {
}
