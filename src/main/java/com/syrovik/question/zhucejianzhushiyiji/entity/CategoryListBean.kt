/*
 * Holds one category row; every field is required, with no defaults.
 */
package com.syrovik.question.zhucejianzhushiyiji.entity

data class CategoryListBean(
    var code: String,
    var title: String,
    var parentId: String,

    var typeCode: String,
    var typeId: String,
    var flag: Int,
    var subjectNum: Int,
)
