/*
 * Maps rows of the Room table "app": a caller-supplied Long key with no default, plus two nullable
 * text columns.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "app")
data class App (
    @PrimaryKey @ColumnInfo(name = "id")val id: Long,
    @ColumnInfo(name = "app_code") val appCode: String?,
    @ColumnInfo(name = "update_time") val updateTime: String?
){}
