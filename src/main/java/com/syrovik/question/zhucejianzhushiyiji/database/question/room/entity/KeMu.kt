/*
 * Room entity mapping one row of the kemu table, keyed by a Long id, with every other column a
 * nullable string.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Rows come back from KeMuDao's app_code query; parentId is stored as text, not as a Long like id.
 */
@Entity(tableName = "kemu")
data class KeMu (
    @PrimaryKey @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "type_code") val typeCode: String?,
    @ColumnInfo(name = "type_desc") val typeDesc: String?,
    @ColumnInfo(name = "parent_id") val parentId: String?,
    @ColumnInfo(name = "app_code") val appCode: String?
)
