/*
 * Maps a row of the Room table SPECIAL to an object, keyed by a primary key id that Room does not
 * generate, so each row must carry its own id.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The property typeName is stored in the column named title, so queries must use title.
 */
@Entity(tableName = "SPECIAL")
data class Special(
    @PrimaryKey
    var id: Long = 0,

    @ColumnInfo(name = "typeId")
    var typeId: String? = "",

    @ColumnInfo(name = "type_code")
    var typeCode: String? = "",

    @ColumnInfo(name = "title")
    var typeName: String = "",

    @ColumnInfo(name = "subjectNum")
    var subjectNum: Int = 0,
) {
    override fun toString(): String {
        return "Special(id=$id, typeId=$typeId, typeCode=$typeCode, typeName=$typeName, subjectNum=$subjectNum)"
    }
}
