/*
 * A serializable subject descriptor; typeCode is non-null, while the other three fields accept
 * null.
 */
package com.syrovik.question.zhucejianzhushiyiji.entity

import java.io.Serializable

data class KeMuBean(
    var typeCode: String = "",
    var typeDesc: String? = "",
    var parentId: String? = "",
    var appCode: String? = ""
) : Serializable
