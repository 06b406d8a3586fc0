/*
 * Room entity for a list table named by DatabaseConfig.ListTableName; every property has a
 * default, so Kotlin also emits a no-argument constructor.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The string template must be a compile-time constant for use in an annotation, so ListTableName
 * has to be a const val.
 */
@Entity(tableName = "${DatabaseConfig.ListTableName}")
data class ListBean(
    @PrimaryKey @ColumnInfo(name = "id") var id: Long = 0,
    @ColumnInfo(name = "code") var code: String = "",
    @ColumnInfo(name = "type_code") var typeCode: String = "",
    @ColumnInfo(name = "title") var title: String = "",
    @ColumnInfo(name = "parent_id") var parentId: String = "",
    @ColumnInfo(name = "type_id") var typeId: String = "",
    @ColumnInfo(name = "flag") var flag: Int = 0,
    @ColumnInfo(name = "subject_num") var subjectNum: Int = 0,
)
